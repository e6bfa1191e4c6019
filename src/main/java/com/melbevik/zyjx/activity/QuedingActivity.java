/*
 * A confirm prompt whose text and OK action depend on the int extra "type". Type 1 asks to open a
 * shop and OK opens KaidianActivity. Type 2 asks the member to sign in and OK opens LogInActivity.
 * Type 3 says the order is closed and OK only closes. Both buttons finish this screen.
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

/** The confirm prompt: type 1 no shop yet (OK opens the open-shop form), 2 not signed in (OK signs in), 3 order closed. */
public class QuedingActivity extends Activity implements View.OnClickListener {
    private int type;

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
        setContentView(R.layout.activity_queding);

        Intent intent = getIntent();
        // Defaults to 0 when absent. 0, or any value other than 1 to 3, leaves the layout's own
        // text and makes OK just finish.
        type = intent.getIntExtra("type", 0);

        initView();
    }

    private void initView() {
        TextView content_tv = findViewById(R.id.activity_queding_content_tv);
        if (type == 1) {
            content_tv.setText("您还没有店铺，是否去开店？");
        } else if (type == 2) {
            content_tv.setText("您还没有登录，请先登录");
        } else if (type == 3) {
            content_tv.setText("订单已关闭");
        }
        // Both buttons route through onClick; neither returns a result to the caller.
        findViewById(R.id.activity_queding_quxiao_tv).setOnClickListener(this);
        findViewById(R.id.activity_queding_queding_tv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_queding_quxiao_tv:
                finish();
                break;
            case R.id.activity_queding_queding_tv:
                // The next screen is started before finish, so it opens on top of the caller.
                // Types 3 and unknown types start nothing.
                if (type == 1) {
                    startActivity(new Intent(QuedingActivity.this, KaidianActivity.class));
                } else if (type == 2) {
                    startActivity(new Intent(QuedingActivity.this, LogInActivity.class));
                }
                finish();
                break;
        }
    }
}
