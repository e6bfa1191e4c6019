/*
 * Lets the user pick a province, city and district from a three-level picker, type a street and
 * post them. The post is a shop address change, or a new shop application with name and phone when
 * kaidian is true. onCreate chooses the layout and title by kaidian, takes the current address and
 * region ids from the intent and starts getDatas, which fills the three index-aligned option lists
 * the picker needs. onClick validates the form and calls tijiao, which picks the endpoint by
 * kaidian. On a 400 answer tijiao finishes the screen, first opening KidianzhifuActivity with the
 * returned apply_id in the application case.
 */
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
 * Edits the shop's region and street; KaidianActivity uses it for the shop application, with the shop's name and phone.
 */
public class DianpudizhiActivity extends Activity implements View.OnClickListener {
    // Set by KaidianActivity: the form applies for a shop, and its fee is then paid on KidianzhifuActivity
    protected boolean kaidian;
    private EditText name_et, tel_et;
    private String shop_address, shengshiqu;
    /**
     * Region ids sent with the form; they start from the intent (-1 when absent) and each picker
     * choice replaces them.
     */
    private int province_id, city_id, district_id;
    private TextView shengshiqu_tv;
    private EditText dizhi_et;
    /**
     * Parallel picker data: for province i, options2Items.get(i) holds its cities and
     * options3Items.get(i).get(j) holds the districts of its city j, so all three lists must be
     * built in the same order.
     */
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
        // kaidian is read here, before any view exists, so it must already be set when onCreate
        // runs; it also decides which of the two layouts supplies the shared view ids.
        setContentView(kaidian ? R.layout.activity_kaidian : R.layout.activity_dianpudizhi);

        Intent intent = getIntent();
        shop_address = intent.getStringExtra("shop_address");
        shengshiqu = intent.getStringExtra("shengshiqu");
        province_id = intent.getIntExtra("province_id", -1);
        city_id = intent.getIntExtra("city_id", -1);
        district_id = intent.getIntExtra("district_id", -1);

        initView();
        // Started after initView so the views exist; nothing in onCreate waits for it to finish.
        getDatas();
    }

    private void initView() {
        findViewById(R.id.top_nomal_layout_back_ll).setOnClickListener(this);
        TextView name_tv = findViewById(R.id.top_nomal_layout_name_tv);
        name_tv.setText(kaidian ? "开店" : "店铺地址");
        findViewById(R.id.activity_dianpudizhi_shengshiqu_ll).setOnClickListener(this);
        shengshiqu_tv = findViewById(R.id.activity_dianpudizhi_shengshiqu_tv);
        shengshiqu_tv.setText(shengshiqu);
        dizhi_et = findViewById(R.id.activity_dianpudizhi_dizhi_et);
        dizhi_et.setText(shop_address);
        findViewById(R.id.button_blue_layout_tv).setOnClickListener(this);
        // The name and phone fields exist only in the application layout, so they are looked up
        // only when kaidian is true, and every later use of them is guarded by kaidian as well.
        if (kaidian) {
            name_et = findViewById(R.id.activity_kaidian_name_et);
            tel_et = findViewById(R.id.activity_kaidian_tel_et);
            ((TextView) findViewById(R.id.button_blue_layout_tv)).setText("提交申请");
        }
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
                    // options1Items is replaced, while the city and district lists are appended
                    // to, one entry per province in the same loop order, which keeps the three
                    // lists aligned.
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
                // the lists stay empty until the address list has arrived
                if (options1Items.isEmpty()) return;
                // The picker indexes are resolved on the beans themselves: province 2, city 0,
                // district 3 reads the fourth district of the first city of the third province.
                ShengBean sheng = options1Items.get(options1);
                CityBean city = sheng.getCity().get(options2);
                DistrictBean district = city.getDistrict().get(options3);
                // The shown text joins the three names with no separator.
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

    private void tijiao() {
        // If no member_id is stored, an empty string is sent.
        String member_id = getSharedPreferences("user", MODE_PRIVATE).getString("member_id", "");
        // The application and edit endpoints share the region and street fields; only the
        // application adds name and phone.
        RequestParams params = new RequestParams(Contact.addressurl + (kaidian ? "api/Shop/shopApply" : "api/shop/editShopAddress"));
        params.addBodyParameter("member_id", member_id);
        if (kaidian) {
            params.addBodyParameter("shop_name", name_et.getText().toString().trim());
            params.addBodyParameter("shop_phone", tel_et.getText().toString().trim());
        }
        params.addBodyParameter("province_id", province_id + "");
        params.addBodyParameter("city_id", city_id + "");
        params.addBodyParameter("district_id", district_id + "");
        params.addBodyParameter("shop_address", dizhi_et.getText().toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject object = new JSONObject(s);
                    // The server's reinfo message is shown for every parsed answer, success or
                    // not.
                    Toast.makeText(DianpudizhiActivity.this, object.getString("reinfo"), Toast.LENGTH_SHORT).show();
                    if (object.getInt("recode") == 400) {
                        if (kaidian) {
                            Intent intent = new Intent(DianpudizhiActivity.this, KidianzhifuActivity.class);
                            // apply_id is read as a string from data; if it is absent the
                            // JSONException skips both startActivity and finish, so the form stays
                            // open.
                            intent.putExtra("apply_id", object.getJSONObject("data").getString("apply_id"));
                            startActivity(intent);
                        }
                        finish();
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
            case R.id.activity_dianpudizhi_shengshiqu_ll:
                // The picker opens once the region list has arrived.
                if (!options1Items.isEmpty()) {
                    showPickerView();
                }
                break;
            case R.id.button_blue_layout_tv:
                // Checks run in order and stop at the first failure. For an application, an empty
                // name, an empty street or no chosen district (id 0 or below) comes first, then a
                // phone that is not 11 characters. The street check then applies to both modes, so
                // an address edit with a blank street gets only the street message.
                if (kaidian && (name_et.getText().toString().trim().equals("") || dizhi_et.getText().toString().trim().equals("") || district_id <= 0)) {
                    Toast.makeText(this, "数据不完整", Toast.LENGTH_SHORT).show();
                } else if (kaidian && tel_et.getText().toString().trim().length() != 11) {
                    Toast.makeText(this, "手机号不正确", Toast.LENGTH_SHORT).show();
                } else if (dizhi_et.getText().toString().trim().equals("")) {
                    Toast.makeText(this, "请填写详细地址", Toast.LENGTH_SHORT).show();
                } else {
                    tijiao();
                }
                break;
        }
    }
}
