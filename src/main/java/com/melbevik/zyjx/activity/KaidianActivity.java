package com.melbevik.zyjx.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melbevik.zyjx.R;
import com.melbevik.zyjx.bean.CityBean;
import com.melbevik.zyjx.bean.DistrictBean;
import com.melbevik.zyjx.bean.ShengBean;
import com.melbevik.zyjx.utils.Contact;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

/**
 * The application to open a shop; once sent, its fee is paid on KidianzhifuActivity.
 */
public class KaidianActivity extends Activity implements View.OnClickListener {
    private EditText name_et, tel_et, dizhi_et;
    private TextView shengshiqu_tv;
    private int province_id, city_id, district_id;
    private List<ShengBean> options1Items = new ArrayList<>();
    private List<List<CityBean>> options2Items = new ArrayList<>();
    private List<List<List<DistrictBean>>> options3Items = new ArrayList<>();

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
        setContentView(R.layout.activity_kaidian);

        initView();
        getDatas();
    }

    private void initView() {
        findViewById(R.id.top_nomal_layout_back_ll).setOnClickListener(this);
        TextView name_tv = findViewById(R.id.top_nomal_layout_name_tv);
        name_tv.setText("开店");
        name_et = findViewById(R.id.activity_kaidian_name_et);
        tel_et = findViewById(R.id.activity_kaidian_tel_et);
        findViewById(R.id.activity_kaidian_shengshiqu_ll).setOnClickListener(this);
        shengshiqu_tv = findViewById(R.id.activity_kaidian_shengshiqu_tv);
        dizhi_et = findViewById(R.id.activity_kaidian_dizhi_et);
        TextView button_tv = findViewById(R.id.button_blue_layout_tv);
        button_tv.setText("提交申请");
        button_tv.setOnClickListener(this);
    }

    /**
     * 省市区
     */
    private void getDatas() {
        RequestParams params = new RequestParams(Contact.addressurl + "api/Address/getAddressList");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    options1Items = new Gson().fromJson(new JSONObject(s).getJSONArray("data").toString(), new TypeToken<List<ShengBean>>() {
                    }.getType());
                    for (ShengBean sheng : options1Items) {
                        options2Items.add(sheng.getCity());
                        List<List<DistrictBean>> areaList = new ArrayList<>();
                        for (CityBean city : sheng.getCity()) {
                            areaList.add(city.getDistrict());
                        }
                        options3Items.add(areaList);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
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

    private void showPickerView() {
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                ShengBean sheng = options1Items.get(options1);
                CityBean city = sheng.getCity().get(options2);
                DistrictBean district = city.getDistrict().get(options3);
                shengshiqu_tv.setText(sheng.getProvince_name() + city.getCity_name() + district.getDistrict_name());
                province_id = sheng.getProvince_id();
                city_id = city.getCity_id();
                district_id = district.getDistrict_id();
            }
        })
                .setTitleText("城市选择")
                .setDividerColor(ContextCompat.getColor(this, R.color.dizhi_text_color))
                .setTextColorCenter(ContextCompat.getColor(this, R.color.dizhi_text_color))
                .setContentTextSize(20)
                .build();
        pvOptions.setPicker(options1Items, options2Items, options3Items);
        pvOptions.show();
    }

    private void tijiao(String shop_name, String shop_phone, String shop_address) {
        String member_id = getSharedPreferences("user", MODE_PRIVATE).getString("member_id", "");
        RequestParams params = new RequestParams(Contact.addressurl + "api/Shop/shopApply");
        params.addBodyParameter("member_id", member_id);
        params.addBodyParameter("shop_name", shop_name);
        params.addBodyParameter("shop_phone", shop_phone);
        params.addBodyParameter("province_id", province_id + "");
        params.addBodyParameter("city_id", city_id + "");
        params.addBodyParameter("district_id", district_id + "");
        params.addBodyParameter("shop_address", shop_address);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject object = new JSONObject(s);
                    if (object.getInt("recode") == 400) {
                        Intent intent = new Intent(KaidianActivity.this, KidianzhifuActivity.class);
                        intent.putExtra("apply_id", object.getJSONObject("data").getString("apply_id"));
                        startActivity(intent);
                        finish();
                    } else {
                        Toast.makeText(KaidianActivity.this, object.getString("reinfo"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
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
            case R.id.activity_kaidian_shengshiqu_ll:
                showPickerView();
                break;
            case R.id.button_blue_layout_tv:
                String shop_name = name_et.getText().toString().trim();
                String shop_phone = tel_et.getText().toString().trim();
                String shop_address = dizhi_et.getText().toString().trim();
                if (shop_name.equals("") || shop_address.equals("") || district_id == 0) {
                    Toast.makeText(this, "数据不完整", Toast.LENGTH_SHORT).show();
                } else if (shop_phone.length() != 11) {
                    Toast.makeText(this, "手机号不正确", Toast.LENGTH_SHORT).show();
                } else {
                    tijiao(shop_name, shop_phone, shop_address);
                }
                break;
        }
    }
}
