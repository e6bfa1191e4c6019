/*
 * Shows a confirmation screen for a rental order and submits it. onCreate reads the item list as
 * JSON, the item position, the address, shop, goods and quantity, and the start and end dates from
 * the launching Intent, then counts the rental days inclusively. initView wires the views, fetches
 * the delivery address from the server and fills the item details and total from the JSON. The
 * quantity field, the plus and minus buttons and the address picker's result all update the shared
 * fields num and address_id. Confirming posts the order and, when the server answers with code
 * 400, opens the cashier screen with the payment amount and order number.
 */
package com.melbevik.zyjx.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melbevik.zyjx.R;
import com.melbevik.zyjx.bean.DizhiDetailBean;
import com.melbevik.zyjx.bean.ZulinDianpuListBean;
import com.melbevik.zyjx.bean.ZulinDingdanBean;
import com.melbevik.zyjx.utils.Contact;
import com.melbevik.zyjx.utils.JsonUtil;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Acts as its own click listener, so every clickable view registered in initView is dispatched
 * through onClick by view id.
 */
public class ZulinQuerendingdanActivity extends Activity implements View.OnClickListener {

    private TextView name_tv;
    private TextView dizhi_name_tv;
    private TextView dizhi_tel_tv;
    private TextView dizhi_address_tv;
    private LinearLayout fapiaoxinxi_ll;
    private ImageView gongsilogo_iv;
    private TextView gongsiname_tv;
    private ImageView shangpinImg_iv;
    private TextView shangpinmsg_tv;
    private TextView shangpintype_tv;
    private TextView shangpin_price_tv;
    private TextView yajin_tv;
    private TextView time_tv;
    private Dialog loadingDialog;
    private TextView shuliang_zong_tv;
    private TextView jine_zong_tv;
    private EditText dingdanbeizhu_et;
    private static final String TAG = ZulinQuerendingdanActivity.class.getSimpleName();
    private EditText shangpin_shuliang_et;
    //选择地址的返回码
    private static final int REQUEST_CODE = 1;
    private static final int REQUEST_CODE_FK = 2;
    private TextView peisong_tv;
    /**
     * Item list parsed from data; only the entry at position is read in this class.
     */
    private List<ZulinDianpuListBean.DataBean> datas;
    //传过来的参数
    private String data;
    /**
     * Index into the parsed item list; -1 when the Intent lacks it.
     */
    private int position;
    private int address_id;
    private int shop_id;
    private int good_id;
    /**
     * Current quantity, shared by the text watcher, the plus and minus buttons and the order
     * request.
     */
    private int num;
    private String time_qi;
    private String time_zhi;
    /**
     * Inclusive day count of the rental period; stays 0 if either date fails to parse, which drops
     * the rent term from every total.
     */
    private int days;
    /**
     * Daily rent, per-unit deposit and freight are decimal strings taken from the item JSON in
     * getDatas; every total recalculation reads them, so they must be set before any quantity
     * change.
     */
    private String jine;
    private String yajin;
    private String shipping_fee;
    private int invoice_id;
    private String neirong;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 透明状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            //取消设置透明状态栏,使 ContentView 内容不再覆盖状态栏
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // setSystemUiVisibility replaces rather than merges flags, so the later call at the
            // end of this block overrides this one, leaving layout-fullscreen with a light status
            // bar.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            //需要设置这个 flag 才能调用 setStatusBarColor 来设置状态栏颜色
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //设置状态栏颜色
            window.setStatusBarColor(Color.TRANSPARENT);
            //设置状态栏字体颜色为黑色
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zulin_querendingdan);
        Intent i = this.getIntent();
        data = i.getStringExtra("data");
        position = i.getIntExtra("position", -1);
        address_id = i.getIntExtra("address_id", -1);
        shop_id = i.getIntExtra("shop_id", -1);
        good_id = i.getIntExtra("good_id", -1);
        num = i.getIntExtra("num", -1);
        time_qi = i.getStringExtra("time_qi");
        time_zhi = i.getStringExtra("time_zhi");
        try {
            // Adds one so both end dates count: start and end on the same day give 0 from
            // daysBetween and 1 here; an end three days after the start gives 4.
            days = daysBetween(time_qi, time_zhi) + 1;
            Log.e(TAG,"======================天数=============="+days);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        initView();
    }

    private void initView() {
        findViewById(R.id.top_nomal_layout_back_ll).setOnClickListener(this);
        findViewById(R.id.activity_zulin_querendingdan_queren_tv).setOnClickListener(this);
        findViewById(R.id.activity_zulin_querendingdan_dizhi_ll).setOnClickListener(this);
        name_tv = (TextView) findViewById(R.id.top_nomal_layout_name_tv);
        name_tv.setText("确认订单");
        dizhi_name_tv = (TextView) findViewById(R.id.activity_zulin_querendingdan_dizhi_name_tv);
        dizhi_tel_tv = (TextView) findViewById(R.id.activity_zulin_querendingdan_dizhi_tel_tv);
        dizhi_address_tv = (TextView) findViewById(R.id.activity_zulin_querendingdan_dizhi_address_tv);
        gongsilogo_iv = (ImageView) findViewById(R.id.activity_zulin_querendingdan_gongsilogo_iv);
        gongsiname_tv = (TextView) findViewById(R.id.activity_zulin_querendingdan_gongsiname_tv);
        shangpinImg_iv = (ImageView) findViewById(R.id.activity_zulin_querendingdan_shangpinImg_iv);
        shangpinmsg_tv = (TextView) findViewById(R.id.activity_zulin_querendingdan_shangpinmsg_tv);
        shangpintype_tv = (TextView) findViewById(R.id.activity_zulin_querendingdan_shangpintype_tv);
        shangpin_price_tv = (TextView) findViewById(R.id.activity_zulin_querendingdan_shangpin_price_tv);
        yajin_tv = (TextView) findViewById(R.id.activity_zulin_querendingdan_yajin_tv);
        time_tv = (TextView) findViewById(R.id.activity_zulin_querendingdan_time_tv);
        time_tv.setText(time_qi + " - " + time_zhi);
        peisong_tv = (TextView) findViewById(R.id.activity_zulin_querendingdan_peisong_tv);
        findViewById(R.id.activity_zulin_querendingdan_shangpin_shuliang_jian_tv).setOnClickListener(this);
        findViewById(R.id.activity_zulin_querendingdan_shangpin_shuliang_jia_tv).setOnClickListener(this);
        shangpin_shuliang_et = (EditText) findViewById(R.id.activity_zulin_querendingdan_shangpin_shuliang_et);
        // The text is set before the watcher is attached, so this initial value does not trigger a
        // recalculation while shuliang_zong_tv and the price strings are still null.
        shangpin_shuliang_et.setText("" + num);
        shangpin_shuliang_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text leaves num unchanged, so clearing the field keeps the last total on
                // screen until a number is entered.
                if (shangpin_shuliang_et.getText().toString().equals("") || shangpin_shuliang_et.getText().toString() == null) {

                } else {
                    num = Integer.parseInt(shangpin_shuliang_et.getText().toString().trim());
                    shuliang_zong_tv.setText("共" + num + "件");
                    // With rent 10.00, deposit 200.00, quantity 2 and 4 days the total is 200×2 +
                    // 10×2×4 = 480, shown as ￥480.0 because the double value is printed, not the
                    // scaled decimal; freight is added once per order, not per unit.
                    BigDecimal rental = new BigDecimal(jine);
                    BigDecimal deposit = new BigDecimal(yajin);
                    BigDecimal quantity = new BigDecimal(Double.toString(num));
                    BigDecimal dayCount = new BigDecimal(Double.toString(days));
                    // Only the exact string 0.00 counts as free shipping; any other text,
                    // including 0 or 0.0, goes to the branch that parses it and adds it.
                    if (shipping_fee.equals("0.00")) {
                        jine_zong_tv.setText("￥" + (deposit.multiply(quantity).add(rental.multiply(quantity).multiply(dayCount)).doubleValue()));
                    } else {
                        BigDecimal freight = new BigDecimal(shipping_fee);//运费
                        jine_zong_tv.setText("￥" + (freight.add(deposit.multiply(quantity).add(rental.multiply(quantity).multiply(dayCount))).doubleValue()));
                    }
                }
            }
        });
        // These views are looked up after the watcher is registered; the watcher reads them only
        // on later user edits, by which point they are set.
        shuliang_zong_tv = (TextView) findViewById(R.id.activity_zulin_querendingdan_shuliang_zong_tv);
        jine_zong_tv = (TextView) findViewById(R.id.activity_zulin_querendingdan_jine_zong_tv);
        shuliang_zong_tv.setText("共" + num + "件");
        dingdanbeizhu_et = (EditText) findViewById(R.id.activity_zulin_querendingdan_dingdanbeizhu_et);
        // The address request is asynchronous, so the address views fill in after getDatas has
        // already shown the item and total.
        getAddress(address_id);
        getDatas();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    // The address picked in PeisongdizhiActivity replaces the shown one
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The data parameter shadows the JSON field of the same name; only results from the
        // address picker are handled.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            // Keeps the current id if the picker returns no address_id extra.
            address_id = data.getIntExtra("address_id", address_id);
            getAddress(address_id);
        }
    }

    private void getDatas() {
        // Expects data to be valid JSON whose list has an entry at position with at least one
        // image; the first image is shown both as the logo and as the item picture.
        ZulinDianpuListBean bean = JsonUtil.json2Bean(data, ZulinDianpuListBean.class);
        datas = bean.getData();
        Glide.with(this)
                .load(bean.getData().get(position).getImage().get(0).getPic_cover())
                .into(gongsilogo_iv);
        gongsiname_tv.setText(bean.getData().get(position).getGoods_name());
        Glide.with(this)
                .load(bean.getData().get(position).getImage().get(0).getPic_cover())
                .into(shangpinImg_iv);
        shangpinmsg_tv.setText(bean.getData().get(position).getGoods_name());
        shangpintype_tv.setText(bean.getData().get(position).getGoods_name());
        jine = bean.getData().get(position).getRental();
        yajin = bean.getData().get(position).getDeposit();
        shangpin_price_tv.setText("￥" + bean.getData().get(position).getRental() + "/天");
        yajin_tv.setText("￥" + bean.getData().get(position).getDeposit() + "/台");
        shipping_fee = bean.getData().get(position).getFreight();
        if (shipping_fee.equals("0.00")) {
            peisong_tv.setText("快递 免邮  >");
        } else {
            peisong_tv.setText("运费：" + shipping_fee + "  >");
        }
        //用 BigDecimal 计算总价：押金*数量 + 租金*数量*天数（+ 运费）
        BigDecimal rental = new BigDecimal(jine);
        BigDecimal deposit = new BigDecimal(yajin);
        // Quantity and days go through Double.toString, so a quantity of 2 becomes 2.0 and each
        // product carries an extra decimal place.
        BigDecimal quantity = new BigDecimal(Double.toString(num));
        BigDecimal dayCount = new BigDecimal(Double.toString(days));
        if (shipping_fee.equals("0.00")) {
            jine_zong_tv.setText("￥" + (deposit.multiply(quantity).add(rental.multiply(quantity).multiply(dayCount)).doubleValue()));
        } else {
            BigDecimal freight = new BigDecimal(shipping_fee);//运费
            jine_zong_tv.setText("￥" + (freight.add(deposit.multiply(quantity).add(rental.multiply(quantity).multiply(dayCount))).doubleValue()));
        }
    }

    private void getAddress(int id) {
        // member_id comes from the user preferences; when the key is absent the default is sent as
        // is.
        final SharedPreferences pf = getSharedPreferences("user", Context.MODE_PRIVATE);
        String member_id = pf.getString("member_id", "");
        String url = Contact.addressurl + "api/member/getMemberExpressAddressDetail";
        final RequestParams params = new RequestParams(url);
        params.addBodyParameter("member_id", member_id);
        params.addBodyParameter("address_id", id + "");
        // Errors and cancellations are ignored, so a failed request leaves the previously shown
        // address in place.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e(TAG, "===================" + result);
                DizhiDetailBean dzxq = JsonUtil.json2Bean(result, DizhiDetailBean.class);
                dizhi_name_tv.setText(dzxq.getData().getConsigner());
                dizhi_tel_tv.setText(dzxq.getData().getMobile());
                // Province, city, district and street are joined with no separator.
                dizhi_address_tv.setText(dzxq.getData().getProvince_name() + dzxq.getData().getCity_name() + dzxq.getData().getDistrict_name() + dzxq.getData().getAddress());
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_zulin_querendingdan_dizhi_ll:
                Intent dizhiIntent = new Intent(this, PeisongdizhiActivity.class);
                dizhiIntent.putExtra("type", 1);
                // The picker's answer arrives in onActivityResult under REQUEST_CODE.
                startActivityForResult(dizhiIntent, REQUEST_CODE);
                break;
            case R.id.activity_zulin_querendingdan_queren_tv:
                String beizhu = dingdanbeizhu_et.getText().toString();
                tijiaodingdan(beizhu);
                break;
            case R.id.top_nomal_layout_back_ll:
                this.finish();
                break;
            case R.id.activity_zulin_querendingdan_shangpin_shuliang_jian_tv:
                // Minus stops at 1; the plus branch below has no upper bound.
                if (num > 1) {
                    num--;
                    // Setting the text also fires the TextWatcher, which parses the same number
                    // back and recomputes the same total a second time.
                    shangpin_shuliang_et.setText("" + num);
                    shuliang_zong_tv.setText("共" + num + "件");
                    BigDecimal rental = new BigDecimal(jine);
                    BigDecimal deposit = new BigDecimal(yajin);
                    BigDecimal quantity = new BigDecimal(Double.toString(num));
                    BigDecimal dayCount = new BigDecimal(Double.toString(days));
                    if (shipping_fee.equals("0.00")) {
                        jine_zong_tv.setText("￥" + (deposit.multiply(quantity).add(rental.multiply(quantity).multiply(dayCount)).doubleValue()));
                    } else {
                        BigDecimal freight = new BigDecimal(shipping_fee);//运费
                        jine_zong_tv.setText("￥" + (freight.add(deposit.multiply(quantity).add(rental.multiply(quantity).multiply(dayCount))).doubleValue()));
                    }
                }
                break;
            case R.id.activity_zulin_querendingdan_shangpin_shuliang_jia_tv:
                num++;
                shangpin_shuliang_et.setText("" + num);
                shuliang_zong_tv.setText("共" + num + "件");
                BigDecimal rental = new BigDecimal(jine);
                BigDecimal deposit = new BigDecimal(yajin);
                BigDecimal quantity = new BigDecimal(Double.toString(num));
                BigDecimal dayCount = new BigDecimal(Double.toString(days));
                if (shipping_fee.equals("0.00")) {
                    jine_zong_tv.setText("￥" + (deposit.multiply(quantity).add(rental.multiply(quantity).multiply(dayCount)).doubleValue()));
                } else {
                    BigDecimal freight = new BigDecimal(shipping_fee);//运费
                    jine_zong_tv.setText("￥" + (freight.add(deposit.multiply(quantity).add(rental.multiply(quantity).multiply(dayCount))).doubleValue()));
                }
                break;
        }

    }

    /**
     * Uses the shared fields as they stand when the user confirms, so the address and quantity
     * reflect any picker result or quantity change made on this screen.
     */
    private void tijiaodingdan(String note) {
        SharedPreferences pf = getSharedPreferences("user", Context.MODE_PRIVATE);
        String member_id = pf.getString("member_id", "");
        String url = Contact.addressurl + "api/rentorder/orderCreate";
        final RequestParams params = new RequestParams(url);
        params.addBodyParameter("member_id", member_id);
        params.addBodyParameter("shop_ids", shop_id + "");
        // Goods are packed as id:quantity:start:end; goods 15 with quantity 2 becomes 15:2:
        // followed by the two date strings separated by a colon.
        params.addBodyParameter("goods_id_str", good_id + ":" + num + ":" + time_qi + ":" + time_zhi);
        params.addBodyParameter("address_id", address_id + "");
        params.addBodyParameter("note", note);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e(TAG, "++++=================" + String.valueOf(params));
                Log.e(TAG, "++++=================" + result);
                ZulinDingdanBean dingdanBean = JsonUtil.json2Bean(result, ZulinDingdanBean.class);
                // Only recode 400 proceeds to the cashier screen; for any other code the user
                // stays here with no message.
                if (dingdanBean.getRecode() == 400) {
                    Intent shouyintaiIntent = new Intent(ZulinQuerendingdanActivity.this, ZulinShouyintaiActivity.class);
                    shouyintaiIntent.putExtra("type",1);
                    shouyintaiIntent.putExtra("amount",dingdanBean.getData().getPay_amount());
                    shouyintaiIntent.putExtra("pay_order_sn",dingdanBean.getData().getPay_order_sn());
                    // This screen is not finished, so going back from the cashier returns to the
                    // confirmation.
                    startActivity(shouyintaiIntent);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
    /**
     * Parses both dates as yyyy-MM-dd in the default time zone, divides the millisecond difference
     * by one day and truncates toward zero; the result is negative when bdate is before smdate,
     * and a ParseException goes to the caller.
     */
    public static int daysBetween(String smdate,String bdate) throws ParseException{
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal = Calendar.getInstance();
        cal.setTime(sdf.parse(smdate));
        long time1 = cal.getTimeInMillis();
        cal.setTime(sdf.parse(bdate));
        long time2 = cal.getTimeInMillis();
        // 1000*3600*24 is 86,400,000, well within int range, so the int product does not overflow
        // before the long division.
        long between_days=(time2-time1)/(1000*3600*24);

        // Converts the long to int through its text form; a day count beyond int range would throw
        // NumberFormatException.
        return Integer.parseInt(String.valueOf(between_days));
    }
}
