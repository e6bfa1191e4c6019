/*
 * Hosts the cart fragment full screen under a title bar whose back button closes the activity.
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
import com.melbevik.zyjx.fragment.GouwucheFragment;

/**
 * The cart on a page of its own: the title bar with a back button over GouwucheFragment.
 */
public class GouwucheActivity extends FragmentActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Makes the status bar transparent over content laid out beneath it, and applies this
        // before setContentView.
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
        setContentView(R.layout.activity_gouwuche);

        initView();
    }

    private void initView() {
        findViewById(R.id.top_nomal_layout_back_ll).setOnClickListener(this);
        TextView name_tv = findViewById(R.id.top_nomal_layout_name_tv);
        name_tv.setText("购物车");
        // After recreation the fragment manager has already restored the fragment into this
        // container during super.onCreate, so adding one only when none is found keeps a single
        // cart. commitNow attaches it synchronously, before initView returns.
        if (getSupportFragmentManager().findFragmentById(R.id.activity_gouwuche_fl) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.activity_gouwuche_fl, new GouwucheFragment()).commitNow();
        }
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
