/*
 * Shows the member's saved invoice details. onCreate sets up the status bar and the layout, then
 * initView binds the views and at once calls getFapiaoDatas. That request posts the stored
 * member_id, and when the reply's recode is 400 it writes the returned name and tax number into
 * the title and tax-number views. Any other reply, and any failure, leaves the views as the layout
 * defines them.
 */
package com.melbevik.zyjx.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.melbevik.zyjx.R;
import com.melbevik.zyjx.bean.FapiaoxinxiBean;
import com.melbevik.zyjx.utils.Contact;
import com.melbevik.zyjx.utils.JsonUtil;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class FapiaoqiangqingActivity extends Activity implements View.OnClickListener {
    private TextView name_tv;
    private TextView content_tv;
    private TextView taitou_tv;
    private TextView shibiehao_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Same transparent status bar setup as the other screens, applied only on API 21 and
        // above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // Translucent status bar
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            // This call replaces the earlier flag set, leaving full-screen layout with dark
            // status-bar icons.
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fapiaoqiangqing);
        initView();
    }

    private void initView() {
        findViewById(R.id.top_nomal_layout_back_ll).setOnClickListener(this);
        name_tv = (TextView) findViewById(R.id.top_nomal_layout_name_tv);
        name_tv.setText("发票详情");
        content_tv = (TextView) findViewById(R.id.activity_fapiaoqiangqing_content_tv);
        taitou_tv = (TextView) findViewById(R.id.activity_fapiaoqiangqing_taitou_tv);
        shibiehao_tv = (TextView) findViewById(R.id.activity_fapiaoqiangqing_shibiehao_tv);
        // The invoice is fetched once, when the screen is created, and is not refreshed
        // afterwards.
        getFapiaoDatas();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_nomal_layout_back_ll:
                finish();
                break;
        }
    }

    private void getFapiaoDatas() {
        // member_id is "" when the "user" preferences hold none, and it is sent as-is.
        SharedPreferences sp = getSharedPreferences("user", Context.MODE_PRIVATE);
        String member_id = sp.getString("member_id", "");
        String url = Contact.addressurl + "api/Invoice/queryInvoice";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("member_id", member_id);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                FapiaoxinxiBean bean = JsonUtil.json2Bean(result, FapiaoxinxiBean.class);
                // Only recode 400 fills the views, from the nested data object's name and tax_no
                // fields.
                if (bean.getRecode() == 400) {
                    taitou_tv.setText(bean.getData().getName());
                    shibiehao_tv.setText(bean.getData().getTax_no());
                }
            }

            // Errors and cancellations are silent, and no loading dialog is used, so there is
            // nothing to dismiss.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }
}
