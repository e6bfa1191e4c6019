/*
 * Collects a consignee name, phone number, street address and a province/city/district choice,
 * then posts them as a new address for the member whose member_id is stored in the "user"
 * preferences. On creation, initView wires the views and parseData fetches the full region tree.
 * Its callback fills options1Items, options2Items and options3Items, which are aligned by index:
 * province, then city, then district. The region row opens the picker only once those lists are
 * non-empty, and the picker's callback writes the chosen ids into province_code, city_code and
 * district_code. The save button checks the text fields, then tijiao sends them together with
 * those codes.
 */
package com.melbevik.zyjx.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.melbevik.zyjx.R;
import com.melbevik.zyjx.bean.CityBean;
import com.melbevik.zyjx.bean.DistrictBean;
import com.melbevik.zyjx.bean.ShengBean;
import com.melbevik.zyjx.bean.ShengshiquBean;
import com.melbevik.zyjx.utils.Contact;
import com.melbevik.zyjx.utils.JsonUtil;
import com.melbevik.zyjx.utils.LoadingDialogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class BianjidizhiActivity extends Activity implements View.OnClickListener {
    private TextView name_tv;
    private TextView button_tv;
    private EditText ren_et;
    private EditText tel_et;
    private EditText dizhi_et;
    private TextView shengshiqu_tv;
    /**
     * Read from the launching intent's "type" extra, defaulting to 0 when the extra is absent.
     */
    private int type;
    private Dialog loadingDialog;
    /**
     * Ids of the picked region, sent with the save request; they remain 0 until onOptionsSelect
     * has run at least once.
     */
    private int province_code;
    private int city_code;
    private int district_code;
    private static final String TAG = BianjidizhiActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // On Lollipop and later the status bar is made transparent and content is laid out behind
        // it; the second setSystemUiVisibility call replaces the first, so the final flags are
        // layout-fullscreen plus light status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS); // 清除透明状态栏
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS); // 添加Flag把状态栏设为可绘制模式
            window.setStatusBarColor(Color.TRANSPARENT); // 设置状态栏颜色为透明
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bianjidizhi);
        type = getIntent().getIntExtra("type", 0);
        initView();
    }

    private void initView() {
        findViewById(R.id.top_nomal_layout_back_ll).setOnClickListener(this);
        findViewById(R.id.activity_bianjidizhi_shengshiqu_ll).setOnClickListener(this);
        ren_et = findViewById(R.id.activity_bianjidizhi_ren_et);
        tel_et = findViewById(R.id.activity_bianjidizhi_tel_et);
        dizhi_et = findViewById(R.id.activity_bianjidizhi_dizhi_et);
        shengshiqu_tv = findViewById(R.id.activity_bianjidizhi_shengshiqu_tv);
        name_tv = findViewById(R.id.top_nomal_layout_name_tv);
        name_tv.setText("添加收货地址");
        button_tv = findViewById(R.id.button_blue_layout_tv);
        button_tv.setText("保存并使用");
        button_tv.setOnClickListener(this);
        // Starting the region request here gives it time to finish before the user reaches the
        // region row.
        parseData();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_nomal_layout_back_ll:
                finish();
                break;
            case R.id.activity_bianjidizhi_shengshiqu_ll:
                // The keyboard is hidden first so it does not cover the bottom picker that may
                // open next.
                InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                // The picker opens once the region list has arrived.
                if (!options1Items.isEmpty()) {
                    showPickerView();
                }
                break;
            case R.id.button_blue_layout_tv:
                String ren = ren_et.getText().toString();
                String tel = tel_et.getText().toString();
                String dizhi = dizhi_et.getText().toString();
                // Each of the three fields must be non-empty; a field the user left blank yields
                // "" from getText().toString(), which shows the toast.
                if (ren.equals("") || ren == null || tel.equals("") || tel == null || dizhi.equals("") || dizhi == null) {
                    Toast.makeText(this, "信息不完整", Toast.LENGTH_SHORT).show();
                } else {
                    // Only the length is checked: an 11-character entry is submitted, while a 10-
                    // or 12-character one shows the phone toast instead.
                    if (tel.length() == 11) {
                        tijiao(ren, tel, dizhi);
                    } else {
                        Toast.makeText(this, "手机号不正确", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    /**
     * Shows the loading dialog and posts the form with the stored member_id, which is an empty
     * string if none was saved. Only a response whose recode is 400 closes the screen; any other
     * recode, or a body that fails to parse, leaves the form open for another try.
     */
    private void tijiao(final String ren, final String tel, final String dizhi) {
        final SharedPreferences sharedPreferences = getSharedPreferences("user", MODE_PRIVATE);
        final String member_id = sharedPreferences.getString("member_id", "");
        showLoadingDialog();
        String url = Contact.addressurl + "api/member/addressInsert";

        RequestParams params = new RequestParams(url);
        params.addBodyParameter("member_id", member_id);
        params.addBodyParameter("consigner", ren);
        params.addBodyParameter("province", province_code + "");
        params.addBodyParameter("city", city_code + "");
        params.addBodyParameter("district", district_code + "");
        params.addBodyParameter("address", dizhi);
        params.addBodyParameter("mobile", tel);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // getInt throws JSONException when "recode" is missing or not numeric, which
                    // the catch below absorbs.
                    int recode = jsonObject.getInt("recode");
                    if (recode == 400) {
                        if (type == 1) {
                            finish();
                        } else {
                            finish();
                        }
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
                // onFinished follows success, error and cancellation alike, so the dialog opened
                // in tijiao is dismissed on every path.
                dismissLoadingDialog();
            }
        });
    }

    /**
     * The dialog is created once and reused; the isShowing guard stops repeated taps from stacking
     * a second show.
     */
    public void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialogUtils.createLoadingDialog(this, "正在加载...");
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * The null check covers a dismiss that arrives before any dialog was ever created.
     */
    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Starts empty so the check in onClick holds off the picker until parseData replaces it with
     * the loaded provinces.
     */
    private List<ShengBean> options1Items = new ArrayList<>();

    /**
     * options2Items.get(p) holds the cities of province p, and options3Items.get(p).get(c) holds
     * the districts of city c in that province; both must stay index-aligned with options1Items or
     * the picker lookups go out of range.
     */
    private ArrayList<ArrayList<CityBean>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<DistrictBean>>> options3Items = new ArrayList<>();

    /**
     * Called once, from initView, with no request parameters. The success path converts the nested
     * response beans into ShengBean/CityBean/DistrictBean trees, then derives the two lower picker
     * lists from them. Each run appends to options2Items and options3Items rather than replacing
     * them.
     */
    private void parseData() {
        String url = Contact.addressurl + "api/Address/getAddressList";
        RequestParams params = new RequestParams(url);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.e(TAG, s);
//解析省市区
                final ShengshiquBean shengshiquBean = JsonUtil.json2Bean(s, ShengshiquBean.class);
                shengList = new ArrayList<>();
                List<ShengshiquBean.DataBean> shList = shengshiquBean.getData();
                for (int i = 0; i < shList.size(); i++) {
                    ShengBean shengBean = new ShengBean();
                    shengBean.setProvince_id(shList.get(i).getProvince_id());
                    shengBean.setProvince_name(shList.get(i).getProvince_name());

                    List<ShengshiquBean.DataBean.CityBean> shiList = shList.get(i).getCity();
                    List<CityBean> cityBeans = new ArrayList<>();
                    for (int j = 0; j < shiList.size(); j++) {
                        CityBean shiBean = new CityBean();
                        shiBean.setCity_id(shiList.get(j).getCity_id());
                        shiBean.setCity_name(shiList.get(j).getCity_name());

                        // Reads the same district list as shiList.get(j) would, by walking again
                        // from the province.
                        List<ShengshiquBean.DataBean.CityBean.DistrictBean> quList = shList.get(i).getCity().get(j).getDistrict();
                        List<DistrictBean> districtBeans = new ArrayList<>();
                        for (int k = 0; k < quList.size(); k++) {
                            DistrictBean districtBean = new DistrictBean();
                            districtBean.setDistrict_id(quList.get(k).getDistrict_id());
                            districtBean.setDistrict_name(quList.get(k).getDistrict_name());
                            districtBeans.add(districtBean);
                        }
                        shiBean.setDistrict(districtBeans);
                        cityBeans.add(shiBean);
                    }
                    shengBean.setCity(cityBeans);
                    shengList.add(shengBean);
                }

                // options1Items now refers to shengList itself, so the picker's first wheel shows
                // these ShengBean objects directly.
                options1Items = shengList;
                // Example: a province with two cities that have 3 and 5 districts adds one list of
                // 2 CityBean copies, holding only name and id, to options2Items. It also adds one
                // list of two district lists, sized 3 and 5, to options3Items.
                for (int i = 0; i < shengList.size(); i++) {//遍历省份
                    ArrayList<CityBean> cityList = new ArrayList<>();
                    ArrayList<ArrayList<DistrictBean>> areaList = new ArrayList<>();//该省的所有地区列表（第三极）

                    for (int c = 0; c < shengList.get(i).getCity().size(); c++) {//遍历该省份的所有城市
                        CityBean shi = new CityBean();
                        ArrayList<DistrictBean> city_AreaList = new ArrayList<>();//该城市的所有地区列表

                        shi.setCity_name(shengList.get(i).getCity().get(c).getCity_name());
                        shi.setCity_id(shengList.get(i).getCity().get(c).getCity_id());
                        cityList.add(shi);
                        city_AreaList.addAll(shengList.get(i).getCity().get(c).getDistrict());
                        areaList.add(city_AreaList);//添加该省所有地区数据
                    }

                    /**
                     * 添加城市数据
                     */
                    options2Items.add(cityList);

                    /**
                     * 添加地区数据
                     */
                    options3Items.add(areaList);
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

    /**
     * Filled by the parseData success callback; it is null until that callback runs.
     */
    List<ShengBean> shengList;

    /**
     * Builds a fresh picker on every tap, so the three wheels always reflect the current option
     * lists.
     */
    private void showPickerView() {// 弹出选择器
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = options1Items.get(options1).getProvince_name()
                        + options2Items.get(options1).get(options2).getCity_name()
                        + options3Items.get(options1).get(options2).get(options3).getDistrict_name();
                // The names are joined with no separator, for example province + city + district
                // shown as one string.
                shengshiqu_tv.setText(tx);
                province_code = options1Items.get(options1).getProvince_id();
                city_code = options2Items.get(options1).get(options2).getCity_id();
                district_code = options3Items.get(options1).get(options2).get(options3).getDistrict_id();

            }
        })
                .setTitleText("城市选择")
                .setDividerColor(ContextCompat.getColor(this, R.color.dizhi_text_color))
                .setTextColorCenter(ContextCompat.getColor(this, R.color.dizhi_text_color))
                .setContentTextSize(20)
                .build();
        // Passing all three lists makes the second and third wheels follow the selected province
        // and city indices.
        pvOptions.setPicker(options1Items, options2Items, options3Items);
        pvOptions.show();
    }

}
