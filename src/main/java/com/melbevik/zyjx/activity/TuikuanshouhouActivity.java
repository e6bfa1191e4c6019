/*
 * Shows the refund/after-sales list screen. initView wires the back button and the title, builds a
 * vertical RecyclerView with a ShouhouListAdapter, and then calls getDatas to fill it with two
 * items built in code. No network call or Intent extra feeds the list, so it looks the same every
 * time the screen opens.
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
import com.melbevik.zyjx.adapter.ShouhouListAdapter;
import com.melbevik.zyjx.bean.ShouhouListBean;

import java.util.ArrayList;
import java.util.List;

public class TuikuanshouhouActivity extends Activity implements View.OnClickListener {
    //标题
    private TextView name_tv;
    //recyclerview
    private RecyclerView rv;
    //RecyclerViews 线性列表布局管理器
    private LinearLayoutManager mLayoutManager;
    //适配器
    private ShouhouListAdapter adapter;
    //数据
    private List<ShouhouListBean> datas;

    //装载Activity
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This is the same status-bar setup as on the refund screen: a transparent bar with
        // content laid out under it and dark icons, where the later flag call overrides the first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            /**
             * 取消半透明状态栏
             */
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            /**
             * 定义一个全屏的结构
             */
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

            /**
             * 设置状态栏的颜色
             */
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            // 浅色状态栏（深色文字和图标）
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tuikuanshouhou);
        initView();
    }

    //初始化视图
    private void initView() {
        findViewById(R.id.top_nomal_layout_back_ll).setOnClickListener(this);
        name_tv = (TextView) findViewById(R.id.top_nomal_layout_name_tv);
        name_tv.setText("退款/售后");
        rv = (RecyclerView) findViewById(R.id.activity_tuikuanshouhou_rv);
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rv.setLayoutManager(mLayoutManager);
        // The adapter is attached while still empty, and getDatas runs only after setAdapter so
        // that the data swap reaches an adapter that is already bound.
        adapter = new ShouhouListAdapter(this);

        //为RecyclerView添加动画
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setAdapter(adapter);
        getDatas();
    }

    //设置示例数据
    private void getDatas() {
        // A new list is built on each call, so a repeat call replaces the items instead of
        // appending. The two entries share company, name, type and price 450000 and differ only in
        // quantity, 2 and 6.
        datas = new ArrayList<>();
        ShouhouListBean bean1 = new ShouhouListBean();
        bean1.setCompany("长江液压工程有限公司");
        bean1.setName("履带式机械挖掘机 动力系统内 汽油发动机,燃气发动机");
        bean1.setPrice(450000);
        bean1.setType("黄色小松 型号：小松200-8挖掘机");
        bean1.setNumber(2);
        datas.add(bean1);

        ShouhouListBean bean2 = new ShouhouListBean();
        bean2.setCompany("长江液压工程有限公司");
        bean2.setName("履带式机械挖掘机 动力系统内 汽油发动机,燃气发动机");
        bean2.setPrice(450000);
        bean2.setType("黄色小松 型号：小松200-8挖掘机");
        bean2.setNumber(6);
        datas.add(bean2);
        adapter.setDatas(datas);
        // Tells the already attached RecyclerView to rebind now that the adapter holds the new
        // list.
        adapter.notifyDataSetChanged();
    }

    //点击事件的处理
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_nomal_layout_back_ll:
                finish();
                break;
        }
    }
}
