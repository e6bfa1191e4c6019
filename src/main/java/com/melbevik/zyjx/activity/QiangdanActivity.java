/*
 * Hosts two tabs over one fragment container. Tapping a tab marks it selected, clears the other,
 * and replaces the container with a newly built fragment, so each switch reloads that tab.
 * initView fires a click on the first tab, so the screen opens on QiangdanFragment.
 */
package com.melbevik.zyjx.activity;

import android.support.v4.app.FragmentActivity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.melbevik.zyjx.R;
import com.melbevik.zyjx.fragment.DingdanFragment;
import com.melbevik.zyjx.fragment.QiangdanFragment;

/**
 * Order-grab centre of the member's shop: tab 抢单 (the orders sent to the shop, to accept) and tab 订单 (the accepted
 * ones, to deliver and complete); each tab is loaded afresh when chosen.
 */
public class QiangdanActivity extends FragmentActivity implements View.OnClickListener {
    private TextView qiangdan_tv, dingdan_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window setup runs before super.onCreate: a transparent status bar drawn by the app,
        // with content under it. The final flags are light status bar plus layout fullscreen,
        // because the second call overwrites the first.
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
        setContentView(R.layout.activity_qiangdan);

        initView();
    }

    private void initView() {
        findViewById(R.id.top_nomal_layout_back_ll).setOnClickListener(this);
        TextView name_tv = findViewById(R.id.top_nomal_layout_name_tv);
        name_tv.setText("抢单");
        qiangdan_tv = findViewById(R.id.activity_qiangdan_qiangdan_tv);
        dingdan_tv = findViewById(R.id.activity_qiangdan_dingdan_tv);
        qiangdan_tv.setOnClickListener(this);
        dingdan_tv.setOnClickListener(this);
        // performClick goes through onClick, which both selects the tab and commits the first
        // fragment; without it the container would start empty.
        qiangdan_tv.performClick();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_nomal_layout_back_ll:
                finish();
                break;
            case R.id.activity_qiangdan_qiangdan_tv:
            case R.id.activity_qiangdan_dingdan_tv:
                // Selection is derived from the clicked view, so after any tap exactly one tab is
                // selected.
                qiangdan_tv.setSelected(v == qiangdan_tv);
                dingdan_tv.setSelected(v == dingdan_tv);
                // replace drops the current fragment and builds a new one, even when the same tab
                // is tapped again. No back-stack entry is added, so Back leaves the activity
                // rather than the tab.
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.activity_qiangdan_fl, v == qiangdan_tv ? new QiangdanFragment() : new DingdanFragment())
                        .commit();
                break;
        }
    }
}
