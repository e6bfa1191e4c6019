/*
 * Shows the member's bonus balance and the list of withdrawal records, and offers a withdraw
 * button. onResume fires two independent POSTs: getJiangjin reads data.bonus into withdraw_balance
 * and the amount label, while getDatas parses the withdrawal list into a bean and hands its rows
 * to the adapter, toggling the empty-state image. The withdraw button passes the last loaded
 * balance on to the bank card list screen. Because both requests repeat on every resume, the
 * balance and list are reloaded each time this screen comes back to the front.
 */
package com.melbevik.zyjx.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.melbevik.zyjx.R;
import com.melbevik.zyjx.adapter.WodejiangjinListAdapter;
import com.melbevik.zyjx.bean.WodejiangjinListBean;
import com.melbevik.zyjx.utils.Contact;
import com.melbevik.zyjx.utils.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 我的奖金: the bonus balance and its withdrawals by month
 */
public class WodejiangjinActivity extends Activity implements View.OnClickListener {

    private static final String TAG = WodejiangjinActivity.class.getSimpleName();
    /**
     * Shows the bonus text exactly as the server returned it; it is only updated when the reply's
     * recode is 400.
     */
    private TextView jine_tv;
    private RecyclerView rv;
    private WodejiangjinListAdapter adapter;
    /**
     * Empty-state image, shown whenever the withdrawal list reply is not a success.
     */
    private ImageView no_iv;
    /**
     * Holds the data.bonus text from the last successful getBonus reply. It stays null until that
     * reply arrives, and a null is what gets passed on if the withdraw button is tapped first.
     */
    private String withdraw_balance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Transparent status bar with the content laid out beneath it, set before super.onCreate;
        // the light-status-bar flag in the second call replaces the flags of the first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wodejiangjin);

        initView();
    }

    private void initView() {
        findViewById(R.id.top_nomal_layout_back_ll).setOnClickListener(this);
        TextView name_tv = findViewById(R.id.top_nomal_layout_name_tv);
        name_tv.setText("我的奖金");
        findViewById(R.id.activity_wodejiangjin_tixian_tv).setOnClickListener(this);
        jine_tv = findViewById(R.id.activity_wodejiangjin_jine_tv);
        no_iv = findViewById(R.id.activity_wodejiangjin_no_iv);
        rv = findViewById(R.id.activity_wodejiangjin_rv);
        // A vertical list that is not reversed, so the first record returned is drawn at the top.
        rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new WodejiangjinListAdapter(this);
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A withdrawal made on the screens this one opens shows on return
        getJiangjin();
        // The two requests do not depend on each other and may complete in either order.
        getDatas();
    }

    private void getJiangjin() {
        String member_id = getSharedPreferences("user", MODE_PRIVATE).getString("member_id", "");
        RequestParams params = new RequestParams(Contact.addressurl + "api/Retailreport/getBonus");
        params.addBodyParameter("member_id", member_id);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.e(TAG, "=========奖金=======" + s);
                try {
                    JSONObject jo = new JSONObject(s);
                    if (jo.getInt("recode") == 400) {
                        // getString turns a numeric bonus into its text form, for example 12.5
                        // becomes "12.5".
                        withdraw_balance = jo.getJSONObject("data").getString("bonus");
                        jine_tv.setText(withdraw_balance);
                    }
                } catch (JSONException e) {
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

    private void getDatas() {
        String member_id = getSharedPreferences("user", MODE_PRIVATE).getString("member_id", "");
        RequestParams params = new RequestParams(Contact.addressurl + "api/Retailreport/withDrawList");
        params.addBodyParameter("member_id", member_id);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.e(TAG, "=========提现记录=======" + s);
                // Parsing goes through the JsonUtil helper into WodejiangjinListBean, with recode
                // and data read from the bean rather than from raw JSON.
                WodejiangjinListBean bean = JsonUtil.json2Bean(s, WodejiangjinListBean.class);
                if (bean.getRecode() == 400) {
                    no_iv.setVisibility(View.GONE);
                    adapter.setDatas(bean.getData());
                    adapter.notifyDataSetChanged();
                } else {
                    // On a non-400 recode the image is shown, but the adapter keeps whatever rows
                    // it was given earlier.
                    no_iv.setVisibility(View.VISIBLE);
                }
            }

            // Failures leave the previous balance and rows on screen with no message.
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
            case R.id.activity_wodejiangjin_tixian_tv:
                // type 2: the withdrawal goes to api/Retailreport/submitWithDraw (QuerentixianActivity)
                Intent intent = new Intent(this, YinhangkaListActivity.class);
                intent.putExtra("type", 2);
                // The balance travels as a String extra, so it may be null as noted on
                // withdraw_balance.
                intent.putExtra("withdraw_balance", withdraw_balance);
                startActivity(intent);
                break;
        }
    }
}
