/*
 * Shows the signed-in member's shop name, full address and phone, loaded from the server with the
 * member_id kept in the "user" preferences, and routes taps to address, phone and
 * withdrawal-password screens. The shop record is fetched again on every onResume. Its response
 * fills both the text views and the fields that the click handler later puts into intent extras.
 * So the extras carry whatever the latest finished response held, and until one arrives the ints
 * are 0 and the strings null. The password row sends its own request first and lets the reply
 * decide which of two screens to open.
 */
package com.melbevik.zyjx.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.melbevik.zyjx.R;
import com.melbevik.zyjx.bean.DianpuxinxiBean;
import com.melbevik.zyjx.utils.Contact;
import com.melbevik.zyjx.utils.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class DianpuxinxiActivity extends Activity implements View.OnClickListener {

    private static final String TAG = DianpuxinxiActivity.class.getSimpleName();

    private TextView name_tv;
    private TextView com_name_tv;
    private TextView dizhi_tv;
    private TextView tel_tv;

    /**
     * Copied from the latest shop response and reused as extras in onClick; the three region names
     * are also joined with shop_address for the address text.
     */
    private int shop_id;
    private String tel;
    private int province_id;
    private int city_id;
    private int district_id;
    private String province_name;
    private String city_name;
    private String district_name;
    private String shop_address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // 透明状态栏，内容延伸到状态栏下方
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // The later setSystemUiVisibility call replaces these flags rather than adding to
            // them, so the window ends with LAYOUT_FULLSCREEN and LIGHT_STATUS_BAR only.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            //设置状态栏字体颜色为黑色 android 6.0以上
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dianpuxinxi);
        initView();
    }

    private void initView() {
        findViewById(R.id.top_nomal_layout_back_ll).setOnClickListener(this);
        findViewById(R.id.activity_dianpuxinxi_dizhi_ll).setOnClickListener(this);
        findViewById(R.id.activity_dianpuxinxi_shoujihao_ll).setOnClickListener(this);
        findViewById(R.id.activity_dianpuxinxi_mima_ll).setOnClickListener(this);
        name_tv = findViewById(R.id.top_nomal_layout_name_tv);
        name_tv.setText("店铺信息");
        com_name_tv = findViewById(R.id.activity_dianpuxinxi_com_name_tv);
        dizhi_tv = findViewById(R.id.activity_dianpuxinxi_dizhi_tv);
        tel_tv = findViewById(R.id.activity_dianpuxinxi_tel_tv);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate makes the shown values follow the server record
        // each time the activity returns to the front, including after a screen it opened is
        // closed.
        getDatas();
    }

    private void getDatas() {
        SharedPreferences sharedPreferences = getSharedPreferences("user", Context.MODE_PRIVATE);
        // Falls back to an empty string when nothing is stored, and that empty value is still
        // posted.
        final String member_id = sharedPreferences.getString("member_id", "");

        String url = Contact.addressurl + "api/shop/myshopinfo";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("member_id", member_id);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.e(TAG, "================" + s);
                // Every value below is read from the data object of the parsed response; no result
                // code is checked first.
                DianpuxinxiBean bean = JsonUtil.json2Bean(s, DianpuxinxiBean.class);
                shop_id = bean.getData().getShop_id();
                tel = bean.getData().getShop_phone();
                shop_address = bean.getData().getShop_address();

                province_name = bean.getData().getProvince_name();
                city_name = bean.getData().getCity_name();
                district_name = bean.getData().getDistrict_name();

                province_id = bean.getData().getProvince_id();
                city_id = bean.getData().getCity_id();
                district_id = bean.getData().getDistrict_id();

                com_name_tv.setText(bean.getData().getShop_name());
                // Parts are joined with no separator, e.g. "P" + "C" + "D" + "12 Road" shows
                // "PCD12 Road"; a null part appears as the text "null".
                dizhi_tv.setText(province_name + city_name + district_name + shop_address);
                tel_tv.setText(bean.getData().getShop_phone());
            }

            // Failures, cancellation and completion are ignored, so a failed load leaves the
            // previous or layout text in place.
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
            case R.id.activity_dianpuxinxi_dizhi_ll:
                Intent intentdizhi = new Intent(DianpuxinxiActivity.this, DianpudizhiActivity.class);
                intentdizhi.putExtra("shop_address", shop_address);
                // Sends the region names pre-joined in the same order as the address text, with
                // the separate ids alongside; before the first response this string is
                // "nullnullnull" and the ids are 0.
                intentdizhi.putExtra("shengshiqu", province_name + city_name + district_name);
                intentdizhi.putExtra("province_id", province_id);
                intentdizhi.putExtra("city_id", city_id);
                intentdizhi.putExtra("district_id", district_id);
                startActivity(intentdizhi);
                break;
            case R.id.activity_dianpuxinxi_shoujihao_ll:
                Intent intenttel = new Intent(DianpuxinxiActivity.this, DianpushoujihaoActivity.class);
                intenttel.putExtra("shop_id", shop_id);
                intenttel.putExtra("tel", tel);
                startActivity(intenttel);
                break;
            case R.id.activity_dianpuxinxi_mima_ll:
                // No screen opens here directly; the choice waits for the server reply in panduan.
                panduan();
                break;
        }
    }

    /**
     * Asks the server whether the member already has a withdrawal password and opens the matching
     * screen from the callback: a value of 0 opens the setup screen with type 2, any other value
     * opens the change screen.
     */
    private void panduan() {
        SharedPreferences sharedPreferences = getSharedPreferences("user", Context.MODE_PRIVATE);
        String member_id = sharedPreferences.getString("member_id", "");

        String url = Contact.addressurl + "zyadmin/Acount/isWithdrawPassword";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("member_id", member_id);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e(TAG, "===============是否=====" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A missing data object or key throws JSONException, caught below, and then no
                    // screen opens.
                    int isWithdrawPassword = jsonObject.getJSONObject("data").getInt("isWithdrawPassword");
                    if (isWithdrawPassword == 0) {
                        Intent intent = new Intent(DianpuxinxiActivity.this, ShezhitixianmimaActivity.class);
                        intent.putExtra("type", 2);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(DianpuxinxiActivity.this, XiugaitixianmimaActivity.class);
                        startActivity(intent);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            // Request failures are silent, so the tap simply has no visible effect.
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

}
