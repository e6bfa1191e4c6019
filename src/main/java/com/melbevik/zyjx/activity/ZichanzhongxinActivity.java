/*
 * Asset center screen: it shows the shop account's balance and its account records, and starts a
 * withdrawal through the bank card list. Both requests run in onResume, so every return to the
 * screen reloads them. getYue stores the balance text in withdraw_balance and shows it; getDatas
 * replaces the adapter's records. The withdraw button does nothing until a balance has arrived,
 * because it passes withdraw_balance on to YinhangkaListActivity together with type 1.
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
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.melbevik.zyjx.R;
import com.melbevik.zyjx.adapter.ZichanzhongxinListAdapter;
import com.melbevik.zyjx.bean.DianpuzichanListBean;
import com.melbevik.zyjx.utils.Contact;
import com.melbevik.zyjx.utils.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.ArrayList;

public class ZichanzhongxinActivity extends Activity implements View.OnClickListener {
    private TextView yue_tv;
    /**
     * Balance text from the last shopAccount reply with recode 400, passed on unchanged as a
     * string. It stays null until such a reply arrives, and onClick checks it before starting a
     * withdrawal.
     */
    private String withdraw_balance;
    private ZichanzhongxinListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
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
        setContentView(R.layout.activity_zichanzhongxin);

        initView();
    }

    /**
     * Nothing is loaded here; onResume runs after onCreate and makes the first requests.
     */
    private void initView() {
        findViewById(R.id.top_nomal_layout_back_ll).setOnClickListener(this);
        TextView name_tv = findViewById(R.id.top_nomal_layout_name_tv);
        name_tv.setText("资产中心");
        yue_tv = findViewById(R.id.activity_zichanzhongxin_yue_tv);
        findViewById(R.id.activity_zichanzhongxin_tixian_tv).setOnClickListener(this);
        RecyclerView rv = findViewById(R.id.activity_zichanzhongxin_rv);
        rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new ZichanzhongxinListAdapter(this);
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every return, so a withdrawal shows in the balance and the records
        getYue();
        getDatas();
    }

    /**
     * Posts member_id to the shopAccount endpoint and reads data.balance from the reply with
     * org.json.
     */
    private void getYue() {
        String member_id = getSharedPreferences("user", MODE_PRIVATE).getString("member_id", "");
        RequestParams params = new RequestParams(Contact.addressurl + "zyadmin/Acount/shopAccount");
        params.addBodyParameter("member_id", member_id);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject object = new JSONObject(s);
                    // Only recode 400 updates the balance. With any other code, both the shown
                    // text and withdraw_balance keep their previous values, which are null and the
                    // layout's text on the first load. getString also accepts a numeric balance
                    // and returns its text form.
                    if (object.getInt("recode") == 400) {
                        withdraw_balance = object.getJSONObject("data").getString("balance");
                        yue_tv.setText(withdraw_balance);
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
        RequestParams params = new RequestParams(Contact.addressurl + "zyadmin/Acount/accountRecords");
        params.addBodyParameter("member_id", member_id);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                DianpuzichanListBean bean = JsonUtil.json2Bean(s, DianpuzichanListBean.class);
                // A reply that is not recode 400 swaps in an empty list, so the screen shows no
                // records instead of stale ones. The list is then redrawn as a whole.
                adapter.setDatas(bean.getRecode() == 400 ? bean.getData() : new ArrayList<DianpuzichanListBean.DataBean>());
                adapter.notifyDataSetChanged();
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
            case R.id.activity_zichanzhongxin_tixian_tv:
                // Before the first balance arrives, a tap is ignored, so the next screen never
                // receives a null balance.
                if (withdraw_balance != null) {
                    Intent intent = new Intent(this, YinhangkaListActivity.class);
                    intent.putExtra("type", 1);
                    intent.putExtra("withdraw_balance", withdraw_balance);
                    startActivity(intent);
                }
                break;
        }
    }
}
