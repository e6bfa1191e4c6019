/*
 * Lets the member choose whether this order gets an invoice and, if it does, enter a title and tax
 * number. On create, the saved choice sets the two markers through xuanze, and queryInvoice is
 * posted to fill the fields with the member's stored details. The confirm button either stores "no
 * invoice" at once and closes, or needs a title and posts saveInvoice. In that case the flag
 * becomes true only when the server answers recode 400. A failed or cancelled request leaves the
 * screen as it was.
 */
package com.melbevik.zyjx.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melbevik.zyjx.R;
import com.melbevik.zyjx.bean.FapiaoxinxiBean;
import com.melbevik.zyjx.utils.Contact;
import com.melbevik.zyjx.utils.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Invoice or none for this order. The choice goes to the boolean "fapiao" in the "user"
 * preferences, which the confirm screens and the shop checkout read in onResume; with an invoice,
 * its title and tax number are saved for the member (queryInvoice reads them back).
 */
public class KaijufapiaoActivity extends Activity implements View.OnClickListener {
    private static final String TAG = KaijufapiaoActivity.class.getSimpleName();
    /**
     * The two markers are only ever set by xuanze, which keeps their selected states opposite;
     * onClick reads bukai_iv to learn the choice.
     */
    private ImageView kai_iv;
    private ImageView bukai_iv;
    /**
     * Container of the title and tax number inputs, visible only while the invoice marker is
     * selected.
     */
    private LinearLayout fapiaoxinxi_ll;
    private EditText taitou_et;
    private EditText shuihao_et;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // From API 21 the status bar is made transparent and the layout is drawn under it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            // setSystemUiVisibility replaces the whole flag value, so the final flags are dark
            // status-bar icons (effective from API 23) plus layout-fullscreen.
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kaijufapiao);

        initView();
    }

    private void initView() {
        findViewById(R.id.top_nomal_layout_back_ll).setOnClickListener(this);
        findViewById(R.id.activity_kaijufapiao_kai_ll).setOnClickListener(this);
        findViewById(R.id.activity_kaijufapiao_bukai_ll).setOnClickListener(this);
        findViewById(R.id.button_blue_layout_tv).setOnClickListener(this);
        TextView name_tv = findViewById(R.id.top_nomal_layout_name_tv);
        name_tv.setText("开具发票");
        kai_iv = findViewById(R.id.activity_kaijufapiao_kai_iv);
        bukai_iv = findViewById(R.id.activity_kaijufapiao_bukai_iv);
        fapiaoxinxi_ll = findViewById(R.id.activity_kaijufapiao_fapiaoxinxi_ll);
        taitou_et = findViewById(R.id.activity_kaijufapiao_taitou_et);
        shuihao_et = findViewById(R.id.activity_kaijufapiao_shuihao_et);
        // On first use the default false selects "no invoice", so the info block starts hidden.
        xuanze(getSharedPreferences("user", MODE_PRIVATE).getBoolean("fapiao", false));
        // The fields are filled even while "no invoice" is chosen, so switching to invoice shows
        // the stored title straight away.
        getDatas();
    }

    /**
     * Until the confirm button is pressed, the markers' selected states are the only record of the
     * choice.
     */
    private void xuanze(boolean fapiao) {
        kai_iv.setSelected(fapiao);
        bukai_iv.setSelected(!fapiao);
        fapiaoxinxi_ll.setVisibility(fapiao ? View.VISIBLE : View.GONE);
    }

    private void getDatas() {
        // With no login this sends an empty member_id.
        String member_id = getSharedPreferences("user", MODE_PRIVATE).getString("member_id", "");
        RequestParams params = new RequestParams(Contact.addressurl + "api/Invoice/queryInvoice");
        params.addBodyParameter("member_id", member_id);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.e(TAG, "============发票信息=========" + s);
                FapiaoxinxiBean bean = JsonUtil.json2Bean(s, FapiaoxinxiBean.class);
                // Only recode 400 fills the fields; any other code leaves whatever is in them.
                if (bean.getRecode() == 400) {
                    taitou_et.setText(bean.getData().getName());
                    shuihao_et.setText(bean.getData().getTax_no());
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_nomal_layout_back_ll:
                finish();
                break;
            case R.id.activity_kaijufapiao_kai_ll:
                xuanze(true);
                break;
            case R.id.activity_kaijufapiao_bukai_ll:
                xuanze(false);
                break;
            case R.id.button_blue_layout_tv:
                // "No invoice" needs no request: false is stored and the screen closes.
                if (bukai_iv.isSelected()) {
                    getSharedPreferences("user", MODE_PRIVATE).edit().putBoolean("fapiao", false).apply();
                    finish();
                } else if (taitou_et.getText().toString().trim().equals("")) {
                    Toast.makeText(this, "请填写发票抬头", Toast.LENGTH_SHORT).show();
                } else {
                    tijiao(taitou_et.getText().toString().trim(), shuihao_et.getText().toString().trim());
                }
                break;
        }
    }

    /**
     * Posts the trimmed title and tax number under the member's id. Only recode 400 sets the flag
     * and closes the screen; otherwise the screen stays open with the server's message shown.
     */
    private void tijiao(String name, String tax_no) {
        final SharedPreferences sharedPreferences = getSharedPreferences("user", MODE_PRIVATE);
        RequestParams params = new RequestParams(Contact.addressurl + "api/Invoice/saveInvoice");
        params.addBodyParameter("member_id", sharedPreferences.getString("member_id", ""));
        params.addBodyParameter("name", name);
        params.addBodyParameter("tax_no", tax_no);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // The reinfo message is shown for every answer that parses, whether it
                    // succeeded or not.
                    Toast.makeText(KaijufapiaoActivity.this, jsonObject.getString("reinfo"), Toast.LENGTH_SHORT).show();
                    if (jsonObject.getInt("recode") == 400) {
                        // apply updates the in-memory preferences at once, so the screen that
                        // resumes after finish already reads true.
                        sharedPreferences.edit().putBoolean("fapiao", true).apply();
                        finish();
                    }
                } catch (JSONException e) {
                    // If the body isn't JSON or lacks reinfo or recode, the exception lands here
                    // and nothing is stored.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
