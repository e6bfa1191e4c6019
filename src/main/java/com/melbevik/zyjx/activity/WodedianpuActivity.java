/*
 * Hub screen for the member's store. Each row opens a separate activity (store info, products,
 * orders, funds, repair, repair orders, rental orders) through one click handler, and the back row
 * finishes this screen. It has no state of its own beyond the title view.
 */
package com.melbevik.zyjx.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.melbevik.zyjx.R;

/**
 * All clickable rows share this activity as their listener, and onClick tells them apart by view
 * id.
 */
public class WodedianpuActivity extends Activity implements View.OnClickListener {

    private TextView name_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 设置全透明状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            );
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            // This replaces the flags set above, leaving LAYOUT_FULLSCREEN with a light status
            // bar.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wodedianpu);
        initView();
    }

    private void initView() {

        // Each id registered here needs a matching case in onClick. An id without one is ignored
        // when clicked.
        findViewById(R.id.top_nomal_layout_back_ll).setOnClickListener(this);
        findViewById(R.id.activity_wodedianpu_dianpu_ll).setOnClickListener(this);
        findViewById(R.id.activity_wodedianpu_chanpin_ll).setOnClickListener(this);
        findViewById(R.id.activity_wodedianpu_dingdan_ll).setOnClickListener(this);
        findViewById(R.id.activity_wodedianpu_zijin_ll).setOnClickListener(this);
        findViewById(R.id.activity_wodedianpu_weixiu_ll).setOnClickListener(this);
        findViewById(R.id.activity_wodedianpu_weixiu_dingdan_ll).setOnClickListener(this);
        findViewById(R.id.activity_wodedianpu_zulin_dingdan_ll).setOnClickListener(this);

        name_tv = (TextView) findViewById(R.id.top_nomal_layout_name_tv);
        name_tv.setText("我的店铺");
    }

    @Override
    public void onClick(View v) {
        // A single Intent variable serves every case. Any id not listed falls through without
        // starting anything.
        Intent intent;
        switch (v.getId()) {
            case R.id.top_nomal_layout_back_ll:
                finish();
                break;
            case R.id.activity_wodedianpu_dianpu_ll:
                intent = new Intent(this, DianpuxinxiActivity.class);
                startActivity(intent);
                break;
            case R.id.activity_wodedianpu_chanpin_ll:
                // Opens the product list screen, which reloads its goods each time it resumes.
                intent = new Intent(this, WodechanpinActivity.class);
                startActivity(intent);
                break;
            case R.id.activity_wodedianpu_dingdan_ll:
                intent = new Intent(this, DingdanzhongxinActivity.class);
                startActivity(intent);
                break;
            case R.id.activity_wodedianpu_zijin_ll:
                intent = new Intent(this, ZichanzhongxinActivity.class);
                startActivity(intent);
                break;
            case R.id.activity_wodedianpu_weixiu_ll:
                intent = new Intent(this, WodedianpuWeixiuActivity.class);
                startActivity(intent);
                break;
            case R.id.activity_wodedianpu_weixiu_dingdan_ll:
                intent = new Intent(this, WodedianpuWeixiuDingdanActivity.class);
                startActivity(intent);
                break;
            case R.id.activity_wodedianpu_zulin_dingdan_ll:
                intent = new Intent(this, WodedianpuZulinDingdanActivity.class);
                startActivity(intent);
                break;
        }
    }
}
