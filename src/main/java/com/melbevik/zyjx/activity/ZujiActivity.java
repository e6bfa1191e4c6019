/*
 * Shows the list titled 足迹 for the logged-in member, loaded once when the screen opens. initView
 * sets up the RecyclerView, its adapter and the empty-state image, and then getDatas posts
 * member_id to footprintList. A recode 400 reply hides the image and fills the adapter; any other
 * code shows the image. There is no paging or refresh, so the list changes only when the screen is
 * opened again.
 */
package com.melbevik.zyjx.activity;

import android.app.Activity;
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
import com.melbevik.zyjx.adapter.ZujiListAdapter;
import com.melbevik.zyjx.bean.ZujiListBean;
import com.melbevik.zyjx.utils.Contact;
import com.melbevik.zyjx.utils.JsonUtil;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 足迹
 */
public class ZujiActivity extends Activity implements View.OnClickListener {

    private static final String TAG = ZujiActivity.class.getSimpleName();
    private RecyclerView rv;
    private ZujiListAdapter adapter;
    /**
     * Image shown instead of the list when the reply's recode is not 400.
     */
    private ImageView no_iv;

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
        setContentView(R.layout.activity_zuji);

        initView();
        // getDatas has to run after initView, because its callback uses adapter and no_iv. It runs
        // only in onCreate, so coming back from another screen does not reload the list.
        getDatas();
    }

    private void initView() {
        findViewById(R.id.top_nomal_layout_back_ll).setOnClickListener(this);
        TextView name_tv = findViewById(R.id.top_nomal_layout_name_tv);
        name_tv.setText("足迹");
        no_iv = findViewById(R.id.activity_zuji_no_iv);
        rv = findViewById(R.id.activity_zuji_rv);
        rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new ZujiListAdapter(this);
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setAdapter(adapter);
    }

    private void getDatas() {
        // If no member_id is stored, an empty string is posted.
        String member_id = getSharedPreferences("user", MODE_PRIVATE).getString("member_id", "");
        RequestParams params = new RequestParams(Contact.addressurl + "api/member/footprintList");
        params.addBodyParameter("member_id", member_id);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.e(TAG, "=========足迹=======" + s);
                ZujiListBean b = JsonUtil.json2Bean(s, ZujiListBean.class);
                // A 400 reply hides the image even when its data list is empty. Any other code
                // shows the image but leaves the adapter's rows as they were.
                if (b.getRecode() == 400) {
                    no_iv.setVisibility(View.GONE);
                    adapter.setDatas(b.getData());
                    adapter.notifyDataSetChanged();
                } else {
                    no_iv.setVisibility(View.VISIBLE);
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
        }
    }
}
