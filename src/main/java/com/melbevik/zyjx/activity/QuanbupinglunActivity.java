/*
 * Lists all reviews of one goods. The goods_id extra is posted to api/Comment/goodsCommentList,
 * and on recode 400 the returned list is handed to a vertical WeixiuAnliPinglunListAdapter. The
 * adapter is a field because the async callback fills it after initView has returned.
 */
package com.melbevik.zyjx.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.melbevik.zyjx.R;
import com.melbevik.zyjx.adapter.WeixiuAnliPinglunListAdapter;
import com.melbevik.zyjx.bean.WeixiuAnliPinglunListBean;
import com.melbevik.zyjx.utils.Contact;
import com.melbevik.zyjx.utils.JsonUtil;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * All reviews of a goods, newest first (reviewer's picture, name and text).
 */
public class QuanbupinglunActivity extends Activity implements View.OnClickListener {
    /**
     * This is read with getStringExtra, so the caller must put it as a String; the details screen
     * sends goods_id + "".
     */
    private String goods_id;
    private WeixiuAnliPinglunListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Status bar styling must run before super.onCreate. It ends with light status bar and
        // layout fullscreen, since the second setSystemUiVisibility replaces the first.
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
        setContentView(R.layout.activity_quanbupinglun);

        Intent intent = getIntent();
        goods_id = intent.getStringExtra("goods_id");

        initView();
    }

    private void initView() {
        findViewById(R.id.top_nomal_layout_back_ll).setOnClickListener(this);
        TextView name_tv = findViewById(R.id.top_nomal_layout_name_tv);
        name_tv.setText("全部评论");

        RecyclerView rv = findViewById(R.id.activity_quanbupinglun_rv);
        // A vertical, non-reversed list, so reviews appear in the order the server returns them.
        rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new WeixiuAnliPinglunListAdapter(this);
        rv.setAdapter(adapter);

        // The list stays empty until this request's onSuccess fills it. A failed request or a
        // non-400 code leaves it blank, because the other callbacks do nothing.
        getDatas();
    }

    private void getDatas() {
        RequestParams params = new RequestParams(Contact.addressurl + "api/Comment/goodsCommentList");
        // The only parameter is the goods id; the reply is not filtered or sorted on the client.
        params.addBodyParameter("goods_id", goods_id);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                WeixiuAnliPinglunListBean bean = JsonUtil.json2Bean(s, WeixiuAnliPinglunListBean.class);
                // 400 is the code treated as success; no message is shown for any other code.
                if (bean.getRecode() == 400) {
                    // The adapter receives the parsed list directly, and notifyDataSetChanged
                    // redraws every row.
                    adapter.setDatas(bean.getData());
                    adapter.notifyDataSetChanged();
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
