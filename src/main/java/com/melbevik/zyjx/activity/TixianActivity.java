/*
 * First step of a withdrawal. It reads the chosen payout account (logo, name, number, id), the
 * withdrawable balance and a type from the intent extras, shows them, and takes an amount.
 * Confirming forwards type, amount and id to QuerentixianActivity and closes this screen. No
 * request is sent from here.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melbevik.zyjx.R;

//提现
public class TixianActivity extends Activity implements View.OnClickListener {

    private TextView biaoti_tv;
    private ImageView iv;
    private TextView name_tv;
    private TextView num_tv;
    private EditText et;
    private TextView jine_tv;
    /**
     * Passed straight through to the confirm screen; -1 when absent.
     */
    private int type;
    private String logo;
    private String name;
    private String number;
    /**
     * Account id, passed through to the confirm screen; -1 when absent.
     */
    private int id;
    /**
     * Text shown after the "可提现金额" label exactly as received.
     */
    private String withdraw_balance;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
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
        setContentView(R.layout.activity_tixian);
        Intent intent=getIntent();
        type=intent.getIntExtra("type",-1);
        logo=intent.getStringExtra("logo");
        name=intent.getStringExtra("name");
        number=intent.getStringExtra("number");
        id=intent.getIntExtra("id",-1);
        withdraw_balance=intent.getStringExtra("withdraw_balance");
        initView();
    }

    private void initView() {
        findViewById(R.id.top_nomal_with_word_layout_back_ll).setOnClickListener(this);
        biaoti_tv = (TextView) findViewById(R.id.top_nomal_with_word_layout_name_tv);
        biaoti_tv.setText("提现");
        findViewById(R.id.top_nomal_with_word_layout_more_ll).setVisibility(View.GONE);
        findViewById(R.id.activity_tixian_queding_tv).setOnClickListener(this);

        iv = (ImageView) findViewById(R.id.activity_tixian_iv);
        name_tv = (TextView) findViewById(R.id.activity_tixian_name_tv);
        num_tv = (TextView) findViewById(R.id.activity_tixian_num_tv);
        // logo and name must be present, because equals is called on them. The value "zhifubao"
        // selects the bundled image, and any other value is given to Glide to load.
        if (logo.equals("zhifubao")){
            Glide.with(this).load(R.drawable.tixian_zhifubao_image).into(iv);
        }else {
            Glide.with(this).load(logo).into(iv);
        }
        name_tv.setText(name);
        // For "支付宝" the number is shown as is. Any other account name wraps it as "尾号" + number +
        // "储蓄卡", so for number 1234 the label reads 尾号1234储蓄卡.
        if (name.equals("支付宝")){
            num_tv.setText(number);
        }else{
            num_tv.setText("尾号"+number+"储蓄卡");
        }
        et = (EditText) findViewById(R.id.activity_tixian_et);

        jine_tv = (TextView) findViewById(R.id.activity_tixian_jine_tv);
        jine_tv.setText("可提现金额  "+withdraw_balance);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_nomal_with_word_layout_back_ll:
                finish();
                break;
            case R.id.activity_tixian_queding_tv:
                // The amount is forwarded as raw text with no check here, so empty or non-numeric
                // input reaches the confirm screen.
                String cash = et.getText().toString();
                Intent intent=new Intent(this,QuerentixianActivity.class);
                intent.putExtra("type",type);
                intent.putExtra("cash",cash);
                intent.putExtra("id",id);
                startActivity(intent);
                // Finishing removes this screen from the back stack, so going back from the
                // confirm screen does not return here.
                finish();
                break;
        }
    }

}
