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
 * Refund and return form screen. The chosen reason comes back from TuihuoyuanyinActivity via
 * onActivityResult.
 */
public class TuihuotuikuanActivity extends Activity implements View.OnClickListener {
    private TextView name_tv;
    private static final int REQUEST_CODE_YUANYIN = 1;
    private TextView yuanyin_tv;
    private int refund_reason;//退货原因类型

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Status bar setup runs before super.onCreate and only on API 21 and above. The second
        // setSystemUiVisibility call replaces the first, so the final flags are fullscreen layout
        // plus a light status bar.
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
        setContentView(R.layout.activity_tuihuotuikuan);

        initView();

    }

    private void initView() {
        findViewById(R.id.top_nomal_layout_back_ll).setOnClickListener(this);
        findViewById(R.id.activity_tuihuotuikuan_yuanyin_ll).setOnClickListener(this);
        findViewById(R.id.activity_tuihuotuikuan_shangpin_ll).setOnClickListener(this);
        findViewById(R.id.activity_tuihuotuikuan_tijiao_tv).setOnClickListener(this);

        name_tv = (TextView) findViewById(R.id.top_nomal_layout_name_tv);
        name_tv.setText("退货退款");

        yuanyin_tv = (TextView) findViewById(R.id.activity_tuihuotuikuan_yuanyin_tv);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_nomal_layout_back_ll:
                finish();
                break;
            case R.id.activity_tuihuotuikuan_yuanyin_ll:
                Intent intent = new Intent(TuihuotuikuanActivity.this, TuihuoyuanyinActivity.class);
                // The request code must match the check in onActivityResult, or the chosen reason
                // is never shown.
                startActivityForResult(intent, REQUEST_CODE_YUANYIN);
                break;
            case R.id.activity_tuihuotuikuan_shangpin_ll:
                break;
            case R.id.activity_tuihuotuikuan_tijiao_tv:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (REQUEST_CODE_YUANYIN == requestCode && Activity.RESULT_OK == resultCode) {
            // A RESULT_OK reply is expected to carry an intent with a "name" extra. If
            // "refund_reason" is missing it falls back to -1.
            yuanyin_tv.setText(data.getStringExtra("name"));
            refund_reason = data.getIntExtra("refund_reason", -1);
        }
    }
}
