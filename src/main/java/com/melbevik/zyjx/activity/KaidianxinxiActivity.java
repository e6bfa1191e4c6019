/*
 * Shows the shop of the signed-in member. getDatas posts the stored member id to
 * api/shop/myshopinfo and fills the shop name, address and phone, and the button opens
 * WodedianpuActivity.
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
import com.melbevik.zyjx.bean.DianpuxinxiBean;
import com.melbevik.zyjx.utils.Contact;
import com.melbevik.zyjx.utils.JsonUtil;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * The shop of a member who has opened one (from the home tab's open-shop entry).
 */
public class KaidianxinxiActivity extends Activity implements View.OnClickListener {
    /**
     * Filled only by getDatas's reply; until it arrives they show the layout's text.
     */
    private TextView dianpu_tv, dizhi_tv, tel_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // From Lollipop on, the status bar is transparent with dark icons. The second
        // setSystemUiVisibility call replaces the first set of flags.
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
        setContentView(R.layout.activity_kaidianxinxi);

        initView();
        // initView must come first, because the reply writes into the views it looks up.
        getDatas();
    }

    private void initView() {
        findViewById(R.id.top_nomal_layout_back_ll).setOnClickListener(this);
        TextView name_tv = findViewById(R.id.top_nomal_layout_name_tv);
        name_tv.setText("开店信息");
        dianpu_tv = findViewById(R.id.activity_kaidianxinxi_dianpu_tv);
        dizhi_tv = findViewById(R.id.activity_kaidianxinxi_dizhi_tv);
        tel_tv = findViewById(R.id.activity_kaidianxinxi_tel_tv);
        TextView button_tv = findViewById(R.id.button_blue_layout_tv);
        // The shared blue button is relabelled to enter the shop, and onClick handles it.
        button_tv.setText("进入我的店铺");
        button_tv.setOnClickListener(this);
    }

    private void getDatas() {
        // The member id comes from the "user" preferences, and is an empty string when none is
        // stored.
        String member_id = getSharedPreferences("user", MODE_PRIVATE).getString("member_id", "");
        RequestParams params = new RequestParams(Contact.addressurl + "api/shop/myshopinfo");
        params.addBodyParameter("member_id", member_id);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                DianpuxinxiBean.DataBean data = JsonUtil.json2Bean(s, DianpuxinxiBean.class).getData();
                // A reply without data or without a shop name leaves all three fields unchanged;
                // network errors and cancels leave them unchanged too.
                if (data != null && data.getShop_name() != null) {
                    dianpu_tv.setText(data.getShop_name());
                    // Province, city, district and street are joined with no separator.
                    dizhi_tv.setText(data.getProvince_name() + data.getCity_name() + data.getDistrict_name() + data.getShop_address());
                    tel_tv.setText(data.getShop_phone());
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_nomal_layout_back_ll:
                finish();
                break;
            case R.id.button_blue_layout_tv:
                // Opens WodedianpuActivity with no extras.
                startActivity(new Intent(this, WodedianpuActivity.class));
                break;
        }
    }
}
