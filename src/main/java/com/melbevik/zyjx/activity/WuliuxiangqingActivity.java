/*
 * Shows a list of logistics entries, each an address text with a time, in a vertical RecyclerView.
 * onCreate styles the window and sets the layout. initView then wires the back and copy views,
 * sets the header title and installs the adapter before getDatas runs. getDatas builds the list in
 * code, with no network request, and hands it to the adapter.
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
import com.melbevik.zyjx.adapter.WuliuxiangqingAdapter;
import com.melbevik.zyjx.bean.WuliuBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 物流信息
 */

public class WuliuxiangqingActivity extends Activity implements View.OnClickListener {

    private RecyclerView rv;
    private LinearLayoutManager mLayoutManager;
    private WuliuxiangqingAdapter adapter;
    /**
     * Entries handed to the adapter. The list is rebuilt on each getDatas call.
     */
    private List<WuliuBean> datas;


    /**
     * Title view of the shared top bar layout, set to the screen's heading.
     */
    private TextView name_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // On Lollipop and later the layout extends under a transparent status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            // This call replaces the flags set above, leaving a light status bar plus fullscreen
            // layout.
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wuliuxiangqing);
        initView();
    }

    private void initView() {

        findViewById(R.id.top_nomal_layout_back_ll).setOnClickListener(this);
        findViewById(R.id.activity_wuliuxiangqing_fuzhi_tv).setOnClickListener(this);

        name_tv = findViewById(R.id.top_nomal_layout_name_tv);
        name_tv.setText("物流详情");

        rv = findViewById(R.id.activity_wuliuxiangqing_rv);
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rv.setLayoutManager(mLayoutManager);

        // The adapter must be created and attached before getDatas, since getDatas passes the list
        // to it.
        adapter = new WuliuxiangqingAdapter(this);
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setAdapter(adapter);

        getDatas();

    }

    //获取列表数据
    private void getDatas() {
        // Builds nine WuliuBean entries, all with the same address text and time, in list order.
        // It then gives the list to the adapter and redraws.
        datas = new ArrayList<>();

        WuliuBean bean1 = new WuliuBean();
        bean1.setAddress("我是物流公司给的物流信息");
        bean1.setTime("2019-11-25 14:50:03");
        datas.add(bean1);
        WuliuBean bean2 = new WuliuBean();
        bean2.setAddress("我是物流公司给的物流信息");
        bean2.setTime("2019-11-25 14:50:03");
        datas.add(bean2);
        WuliuBean bean3 = new WuliuBean();
        bean3.setAddress("我是物流公司给的物流信息");
        bean3.setTime("2019-11-25 14:50:03");
        datas.add(bean3);
        WuliuBean bean4 = new WuliuBean();
        bean4.setAddress("我是物流公司给的物流信息");
        bean4.setTime("2019-11-25 14:50:03");
        datas.add(bean4);
        WuliuBean bean5 = new WuliuBean();
        bean5.setAddress("我是物流公司给的物流信息");
        bean5.setTime("2019-11-25 14:50:03");
        datas.add(bean5);
        WuliuBean bean6 = new WuliuBean();
        bean6.setAddress("我是物流公司给的物流信息");
        bean6.setTime("2019-11-25 14:50:03");
        datas.add(bean6);
        WuliuBean bean7 = new WuliuBean();
        bean7.setAddress("我是物流公司给的物流信息");
        bean7.setTime("2019-11-25 14:50:03");
        datas.add(bean7);
        WuliuBean bean8 = new WuliuBean();
        bean8.setAddress("我是物流公司给的物流信息");
        bean8.setTime("2019-11-25 14:50:03");
        datas.add(bean8);
        WuliuBean bean9 = new WuliuBean();
        bean9.setAddress("我是物流公司给的物流信息");
        bean9.setTime("2019-11-25 14:50:03");
        datas.add(bean9);
        // notifyDataSetChanged makes the RecyclerView rebind its rows from the new list.
        adapter.setDatas(datas);
        adapter.notifyDataSetChanged();

    }

    @Override
    public void onClick(View view) {
        // Only the back view is handled here, and it closes the screen.
        switch (view.getId()) {
            case R.id.top_nomal_layout_back_ll:
                finish();
                break;
        }
    }
}
