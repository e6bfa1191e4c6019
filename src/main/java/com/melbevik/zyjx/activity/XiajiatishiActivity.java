/*
 * Shows a confirmation message built from a fixed prefix and the "name" intent extra, with one
 * button that closes the screen.
 */
package com.melbevik.zyjx.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.melbevik.zyjx.R;

/**
 * 下架提示
 */

public class XiajiatishiActivity extends Activity implements View.OnClickListener {

    /**
     * Text from the "name" intent extra. If the extra is absent, string concatenation shows the
     * word null in its place.
     */
    private String name;

    private TextView name_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // On Lollipop and later the layout extends under a transparent status bar with dark icons.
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
        setContentView(R.layout.activity_xiajiatishi);

        name = getIntent().getStringExtra("name");

        findViewById(R.id.activity_xiajiatishi_queding_tv).setOnClickListener(this);

        name_tv = findViewById(R.id.activity_xiajiatishi_name_tv);

        // The extra is appended directly after the fixed prefix, with no separator.
        name_tv.setText("您已成功将该商品" + name);
    }


    @Override
    public void onClick(View view) {
        // Only the confirm view is wired, and it finishes the activity.
        switch (view.getId()) {
            case R.id.activity_xiajiatishi_queding_tv:
                finish();
                break;
        }
    }
}
