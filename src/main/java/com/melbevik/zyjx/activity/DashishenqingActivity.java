/*
 * Collects an application form (name, phone, SMS verification code and a province/city choice) and
 * posts it to the server. The list of items shown comes from the "content" intent extra split on
 * underscores. On creation the full address list is fetched and turned into parallel per-level
 * lists for a two-level picker. Choosing in the picker sets province_id and city_id, which stay 0
 * until then and block submission. Requesting a code starts a countdown that a background thread
 * drives through the handler, keeping the button disabled for about 60 seconds.
 */
package com.melbevik.zyjx.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.melbevik.zyjx.adapter.FuwuAdapter;
import com.melbevik.zyjx.bean.CityBean;
import com.melbevik.zyjx.bean.DistrictBean;
import com.melbevik.zyjx.bean.ShengBean;
import com.melbevik.zyjx.bean.ShengshiquBean;
import com.melbevik.zyjx.utils.Contact;
import com.melbevik.zyjx.utils.JsonUtil;
import com.melbevik.zyjx.utils.LoadingDialogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class DashishenqingActivity extends Activity implements View.OnClickListener {
    private static final String TAG = DashishenqingActivity.class.getSimpleName();
    private TextView name_tv;
    private RecyclerView rv;
    private LinearLayoutManager mLayoutManager;
    private FuwuAdapter adapter;
    private EditText name_et;
    private EditText tel_et;
    private EditText yanzhengma_et;
    private TextView yanzhengma_tv;
    private TextView address_tv;
    /**
     * Province tree built from the address reply, in which each province holds its cities and each
     * city holds its districts.
     */
    List<ShengBean> shengList;
    /**
     * Picker data kept in parallel lists: options2Items.get(i) holds the cities of
     * options1Items.get(i), and options3Items.get(i).get(c) holds the districts of city c in that
     * province.
     */
    private List<ShengBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<CityBean>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<DistrictBean>>> options3Items = new ArrayList<>();
    private String content;
    /**
     * Zero means not chosen yet. Submission is refused while either id is 0, and only a picker
     * selection sets them.
     */
    private int province_id;
    private int city_id;
    private Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The later setSystemUiVisibility call overrides the earlier one, leaving only the
        // light-status-bar and full-screen layout flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = DashishenqingActivity.this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashishenqing);
        // The activity needs a "content" extra, and initView splits it, so callers must supply it.
        content = getIntent().getStringExtra("content");
        initView();
    }

    private void initView() {
        findViewById(R.id.top_nomal_layout_back_ll).setOnClickListener(this);
        name_tv = (TextView) findViewById(R.id.top_nomal_layout_name_tv);
        name_tv.setText("申请成为宣传大使");

        // Each underscore-separated piece becomes one row, so "a_b_c" gives the three rows a, b
        // and c. split drops trailing empty pieces, so "a_b_" gives two rows.
        String[] split = content.split("_");
        List<String> list = Arrays.asList(split);
        rv = (RecyclerView) findViewById(R.id.activity_dashishenqing_rv);
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rv.setLayoutManager(mLayoutManager);
        adapter = new FuwuAdapter(DashishenqingActivity.this);
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setAdapter(adapter);
        adapter.setDatas(list);

        name_et = (EditText) findViewById(R.id.activity_dashishenqing_name_et);
        tel_et = (EditText) findViewById(R.id.activity_dashishenqing_tel_et);
        yanzhengma_et = (EditText) findViewById(R.id.activity_dashishenqing_yanzhengma_et);
        yanzhengma_tv = (TextView) findViewById(R.id.activity_dashishenqing_yanzhengma_tv);
        yanzhengma_tv.setOnClickListener(this);
        findViewById(R.id.activity_dashishenqing_address_ll).setOnClickListener(this);
        address_tv = (TextView) findViewById(R.id.activity_dashishenqing_address_tv);
        findViewById(R.id.activity_dashishenqing_tijiao_tv).setOnClickListener(this);

        // Both ids start at 0, so submission stays blocked until the picker is used.
        province_id = 0;
        city_id = 0;
        parseData();
    }

    /**
     * Fetches the whole province/city/district list in one request. The first pass copies the
     * reply into ShengBean, CityBean and DistrictBean objects. The second pass derives the
     * per-level picker lists from that tree with aligned indexes, so picker positions map straight
     * back to entries. Until this reply arrives the lists are empty, and the picker's guard relies
     * on that.
     */
    private void parseData() {
        String url = Contact.addressurl + "api/Address/getAddressList";
        RequestParams params = new RequestParams(url);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.e(TAG, s);
                ShengshiquBean bean = JsonUtil.json2Bean(s, ShengshiquBean.class);
                shengList = new ArrayList<>();
                List<ShengshiquBean.DataBean> shList = bean.getData();
                for (int i = 0; i < shList.size(); i++) {//(1)得到省的数据
                    ShengBean shengBean = new ShengBean();
                    shengBean.setProvince_id(shList.get(i).getProvince_id());
                    shengBean.setProvince_name(shList.get(i).getProvince_name());
                    List<ShengshiquBean.DataBean.CityBean> shiList = shList.get(i).getCity();
                    List<CityBean> cityBeans = new ArrayList<>();
                    for (int j = 0; j < shiList.size(); j++) {//（2）得到市的数据
                        CityBean shiBean = new CityBean();
                        shiBean.setCity_id(shiList.get(j).getCity_id());
                        shiBean.setCity_name(shiList.get(j).getCity_name());
                        List<ShengshiquBean.DataBean.CityBean.DistrictBean> quList = shList.get(i).getCity().get(j).getDistrict();
                        List<DistrictBean> districtBeans = new ArrayList<>();
                        for (int k = 0; k < quList.size(); k++) {//（3）得到区的数据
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
                // options1Items now refers to the same list object as shengList rather than to a
                // copy.
                options1Items = shengList;
                /**
                 * 添加城市数据
                 */
                for (int i = 0; i < shengList.size(); i++) {//遍历省份
                    ArrayList<CityBean> cityList = new ArrayList<>();// 该省的城市列表（第二级）
                    ArrayList<ArrayList<DistrictBean>> areaList = new ArrayList<>();// 该省的所有地区列表（第三极）

                    // For example, a province with cities A and B adds [A, B] to options2Items and
                    // [[districts of A], [districts of B]] to options3Items, both at that
                    // province's index.
                    for (int c = 0; c < shengList.get(i).getCity().size(); c++) {//遍历该省份的所有城市
                        // A new CityBean that carries only the name and id; that city's districts
                        // go into areaList instead.
                        CityBean shi = new CityBean();
                        ArrayList<DistrictBean> city_AreaList = new ArrayList<>();//该城市的所有地区列表
                        shi.setCity_name(shengList.get(i).getCity().get(c).getCity_name());
                        shi.setCity_id(shengList.get(i).getCity().get(c).getCity_id());
                        cityList.add(shi);

                        city_AreaList.addAll(shengList.get(i).getCity().get(c).getDistrict());
                        areaList.add(city_AreaList);//添加该城市所有地区数据
                    }

                    options2Items.add(cityList);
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

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_nomal_layout_back_ll:
                finish();
                break;
            case R.id.activity_dashishenqing_yanzhengma_tv:
                // Requires a non-empty number exactly 11 characters long. Only the length is
                // checked, not whether the characters are digits.
                String tel = tel_et.getText().toString();
                if (tel.equals("") || tel == null) {
                    Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    if (tel.length() == 11) {
                        // The button is greyed and disabled before the countdown thread starts, so
                        // repeat taps cannot send a second request; the handler re-enables it.
                        yanzhengma_tv.setTextColor(ContextCompat.getColor(DashishenqingActivity.this, R.color.yanzhengma_yidian));
                        getAuthentication(tel);
                        yanzhengma_tv.setEnabled(false);
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Sends 61 messages, counting from 60 down to 0 one second apart,
                                // so the last one arrives about 60 seconds after the tap.
                                for (int i = 60; i >= 0; i--) {
                                    handler.sendEmptyMessage(i);
                                    try {
                                        Thread.sleep(1000);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }).start();
                    } else {
                        Toast.makeText(this, "手机号不正确", Toast.LENGTH_SHORT).show();

                    }
                }
                break;
            case R.id.activity_dashishenqing_address_ll:
                // Hides the keyboard before the picker opens so the keyboard does not cover the
                // wheels.
                InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                showPickerView();
                break;
            case R.id.activity_dashishenqing_tijiao_tv:
                // Submission needs all three text fields non-empty, both ids chosen and an
                // 11-character mobile number. Each failed check only shows a toast.
                String retail_name = name_et.getText().toString();
                String mobile = tel_et.getText().toString();
                String checkcode = yanzhengma_et.getText().toString();

                if (retail_name.equals("") || retail_name == null || mobile.equals("") || mobile == null || checkcode.equals("") || checkcode == null || province_id == 0 || city_id == 0) {
                    Toast.makeText(this, "数据不完整", Toast.LENGTH_SHORT).show();
                } else {
                    if (mobile.length() != 11) {
                        Toast.makeText(this, "手机号不正确", Toast.LENGTH_SHORT).show();
                    } else {
                        //提交数据
                        tijiao(retail_name, mobile, checkcode, province_id, city_id);
                    }
                }
                break;
        }
    }

    /**
     * Posts the form together with member_id from the "user" preferences, sending the ids as
     * decimal strings. The loading dialog shown first is dismissed in onFinished, which runs after
     * success, error and cancel alike.
     */
    private void tijiao(String retail_name, String mobile, String checkcode, int province_id, int city_id) {
        showLoadingDialog();
        SharedPreferences sp = getSharedPreferences("user", MODE_PRIVATE);
        String member_id = sp.getString("member_id", "");
        String url = Contact.addressurl + "api/retail/addAgent";//定义请求路径
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("member_id", member_id);
        params.addBodyParameter("mobile", mobile);
        params.addBodyParameter("checkcode", checkcode);
        params.addBodyParameter("province_id", province_id + "");
        params.addBodyParameter("city_id", city_id + "");
        params.addBodyParameter("retail_name", retail_name);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.e(TAG, "=====================" + s);
                try {
                    JSONObject object = new JSONObject(s);
                    // The server's reinfo message is shown whatever the outcome, and only a recode
                    // of 400 closes the screen.
                    Toast.makeText(DashishenqingActivity.this, object.getString("reinfo"), Toast.LENGTH_SHORT).show();
                    if (object.getInt("recode") == 400) {
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Toast.makeText(DashishenqingActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {
                dismissLoadingDialog();
            }
        });
    }

    /**
     * 正在加载dailog
     */
    public void showLoadingDialog() {
        // The dialog is created once and then reused, so repeated calls never stack dialogs.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialogUtils.createLoadingDialog(this, "正在加载...");
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    /**
     * Builds a new picker on each call with only the province and city levels. The selection reads
     * positions back through the same indexes into options1Items and options2Items.
     */
    private void showPickerView() {// 弹出选择器
        OptionsPickerView pvOptions = new OptionsPickerBuilder(DashishenqingActivity.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                // the lists stay empty until the address list has arrived
                if (options1Items.size() == 0) return;
                // The province and city names are joined with no separator, so province X and city
                // Y show as "XY".
                String tx = options1Items.get(options1).getProvince_name()
                        + options2Items.get(options1).get(options2).getCity_name();

                address_tv.setText(tx);
                province_id = options1Items.get(options1).getProvince_id();
                city_id = options2Items.get(options1).get(options2).getCity_id();


            }
        })
                .setTitleText("城市选择")
                .setDividerColor(ContextCompat.getColor(this, R.color.dizhi_text_color))
                .setTextColorCenter(ContextCompat.getColor(this, R.color.dizhi_text_color)) //设置选中项文字颜色
                .setContentTextSize(20)
                .build();

        pvOptions.setPicker(options1Items, options2Items);//二级选择器

        pvOptions.show();

    }

    /**
     * Asks the server to send a code to the given number and shows the reinfo text from the reply.
     * It does not touch the countdown, which runs whatever the outcome.
     */
    private void getAuthentication(String tel) {
        String url = Contact.addressurl + "api/retail/getRetailMobileCheckcode";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("mobile", tel);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    Log.e(TAG, "==============" + params);
                    Log.e(TAG, "==============" + s);
                    JSONObject object = new JSONObject(s);
                    Toast.makeText(DashishenqingActivity.this, object.getString("reinfo"), Toast.LENGTH_LONG).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Toast.makeText(DashishenqingActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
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
     * Bound to the main thread because the activity is constructed there. Each message's what
     * value is the seconds remaining: 60 shows "59s" and 1 shows "0s". Message 0 briefly sets
     * "-1s" before the label is reset to the prompt text, the default color is restored and the
     * button is re-enabled.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            yanzhengma_tv.setText(msg.what - 1 + "s");
            if (msg.what == 0) {
                yanzhengma_tv.setEnabled(true);
                yanzhengma_tv.setText("获取验证码");
                yanzhengma_tv.setTextColor(ContextCompat.getColor(DashishenqingActivity.this, R.color.yanzhengma_moren));
            }
        }
    };
}
