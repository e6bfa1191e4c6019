/*
 * Shows a coupon list that is built in memory rather than loaded. initView sets up the
 * RecyclerView and adapter, then getDatas makes five YouhuiquanBean entries, each with price 10.0,
 * and hands them to the adapter. The screen makes no network call, and the back button is its only
 * action.
 */
package com.melbevik.zyjx.activity;

import android.app.Activity;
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
import com.melbevik.zyjx.adapter.YouhuiquanAdapter;
import com.melbevik.zyjx.bean.YouhuiquanBean;

import java.util.ArrayList;
import java.util.List;

public class YouhuiquanActivity extends Activity implements View.OnClickListener{

    private TextView name_tv;

    private List<YouhuiquanBean> datas;

    private RecyclerView rv;
    private LinearLayoutManager mLayoutManager;
    private YouhuiquanAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The status bar setup matches the other screens; the second setSystemUiVisibility call
        // replaces the flags set by the first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            //两个 flag 加起来就可以实现沉浸的效果
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            // 需要设置这个 flag 才能设置状态栏颜色
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // 设置状态栏颜色
            window.setStatusBarColor(Color.TRANSPARENT);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youhuiquan);
        initView();
    }

    /**
     * The adapter must be set before getDatas runs, because getDatas writes straight into it.
     */
    private void initView() {
        findViewById(R.id.top_nomal_layout_back_ll).setOnClickListener(this);
        name_tv = (TextView) findViewById(R.id.top_nomal_layout_name_tv);
        name_tv.setText("优惠券");

        rv = (RecyclerView) findViewById(R.id.activity_youhuiquan_rv);
        mLayoutManager = new LinearLayoutManager(this,RecyclerView.VERTICAL,false);
        rv.setLayoutManager(mLayoutManager);
        adapter = new YouhuiquanAdapter(this);
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setAdapter(adapter);

        getDatas();
    }

    /**
     * Each call builds a new five-item list; only the price is set on each entry, so every other
     * field keeps the bean's defaults.
     */
    private void getDatas() {
        datas = new ArrayList<>();
        YouhuiquanBean bean1 = new YouhuiquanBean();
        bean1.setPrice(10.0);
        datas.add(bean1);
        YouhuiquanBean bean2 = new YouhuiquanBean();
        bean2.setPrice(10.0);
        datas.add(bean2);
        YouhuiquanBean bean3 = new YouhuiquanBean();
        bean3.setPrice(10.0);
        datas.add(bean3);
        YouhuiquanBean bean4 = new YouhuiquanBean();
        bean4.setPrice(10.0);
        datas.add(bean4);
        YouhuiquanBean bean5 = new YouhuiquanBean();
        bean5.setPrice(10.0);
        datas.add(bean5);

        // notifyDataSetChanged after setDatas makes the RecyclerView redraw with the new list.
        adapter.setDatas(datas);
        adapter.notifyDataSetChanged();

    }

    /**
     * Only the back row is handled; clicks on any other view fall through the switch.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_nomal_layout_back_ll:
                finish();
                break;
        }
    }
}
