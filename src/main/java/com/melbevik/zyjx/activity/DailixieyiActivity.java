/*
 * Shows the agent agreement page from the server in a WebView and keeps the next button disabled
 * until the read row is toggled on. Pressing next opens DailifukuanActivity and closes this
 * screen, so going back from payment skips the agreement.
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
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.melbevik.zyjx.R;
import com.melbevik.zyjx.utils.Contact;

public class DailixieyiActivity extends Activity implements View.OnClickListener {

    private WebView wv;
    private ImageView yidu_iv;
    private TextView xiayibu_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Same status-bar setup as the payment screen: it runs before super.onCreate, and the last
        // setSystemUiVisibility call decides the final flags.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            //设置透明状态栏
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dailixieyi);
        initView();
    }

    private void initView() {
        findViewById(R.id.activity_dailixieyi_back_ll).setOnClickListener(this);
        wv = (WebView) findViewById(R.id.activity_dailixieyi_wv);
        // Not focusable, so the page does not take focus away from the controls below.
        wv.setFocusable(false);
        wv.loadUrl(Contact.addressurl+"api/login/xieyi");
        wv.getSettings().setJavaScriptEnabled(true);
        findViewById(R.id.activity_dailixieyi_yidu_ll).setOnClickListener(this);
        yidu_iv = (ImageView) findViewById(R.id.activity_dailixieyi_yidu_iv);
        xiayibu_tv = (TextView) findViewById(R.id.activity_dailixieyi_xiayibu_tv);
        xiayibu_tv.setOnClickListener(this);
        // Starts grey, not clickable and not focusable, matching the unselected read icon, so the
        // first toggle turns it on.
        xiayibu_tv.setBackgroundColor(Color.parseColor("#eaeaea"));
        xiayibu_tv.setClickable(false);
        xiayibu_tv.setFocusable(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.activity_dailixieyi_back_ll:
                DailixieyiActivity.this.finish();
                break;
            case R.id.activity_dailixieyi_yidu_ll:
                // Each tap flips the read icon and switches the next button between the grey
                // disabled look and the blue clickable one.
                if(yidu_iv.isSelected()){
                    yidu_iv.setSelected(false);
                    xiayibu_tv.setBackgroundColor(Color.parseColor("#eaeaea"));
                    xiayibu_tv.setClickable(false);
                    xiayibu_tv.setFocusable(false);
                }else{
                    yidu_iv.setSelected(true);
                    xiayibu_tv.setBackgroundResource(R.drawable.button_blue_21_shape);
                    xiayibu_tv.setClickable(true);
                    xiayibu_tv.setFocusable(true);
                }
                break;
            case R.id.activity_dailixieyi_xiayibu_tv:
                Intent intent = new Intent(DailixieyiActivity.this,DailifukuanActivity.class);
                startActivity(intent);
                // Closed after starting payment, so pressing back on the payment screen skips this
                // agreement page.
                DailixieyiActivity.this.finish();
                break;
        }
    }
}
