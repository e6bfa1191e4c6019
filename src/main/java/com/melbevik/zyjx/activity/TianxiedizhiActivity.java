/*
 * Screen titled "填写地址" (fill in address) with a back row and one button. The button opens
 * BianjidizhiActivity with type 1 and then finishes this screen, so going back from the editor
 * skips this screen.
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

public class TianxiedizhiActivity extends Activity implements View.OnClickListener {
    private TextView name_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //android5.0以上的写法
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            //去除半透明状态栏
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //区域颜色改变
            window.setStatusBarColor(Color.TRANSPARENT);
            //状态栏图标改为深色
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tianxiedizhi);
        initView();
    }

    private void initView() {
        findViewById(R.id.top_nomal_layout_back_ll).setOnClickListener(this);
        findViewById(R.id.activity_tianxiedizhi_button).setOnClickListener(this);
        name_tv = (TextView) findViewById(R.id.top_nomal_layout_name_tv);
        name_tv.setText("填写地址");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.top_nomal_layout_back_ll:
                finish();
                break;
            case R.id.activity_tianxiedizhi_button:
                Intent intent=new Intent(this,BianjidizhiActivity.class);
                // Type 1 tells the editor which mode to open in; the value's meaning is read by
                // BianjidizhiActivity.
                intent.putExtra("type",1);
                startActivity(intent);
                // Finishing right after startActivity removes this screen from the back stack.
                finish();
                break;
        }
    }
}
