/*
 * Shows an order confirmation screen for a single product variant and submits it as an order. The
 * product JSON, variant JSON, unit price, address, shop and variant ids and starting quantity come
 * in as Intent extras. The address and, when the invoice flag is on, the invoice details are
 * loaded from the server. The total is kept as unit price times quantity plus shipping fee,
 * recomputed on every quantity change. Confirming posts an order and, once the server accepts it,
 * opens the checkout screen for payment. A successful return from checkout closes this screen; the
 * address picker's result reloads the address.
 */
package com.melbevik.zyjx.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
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
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.melbevik.zyjx.R;
import com.melbevik.zyjx.bean.ChanpinListBean;
import com.melbevik.zyjx.bean.DizhiDetailBean;
import com.melbevik.zyjx.bean.FapiaoxinxiBean;
import com.melbevik.zyjx.utils.Contact;
import com.melbevik.zyjx.utils.JsonUtil;
import com.melbevik.zyjx.utils.LoadingDialogUtils;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
* 确认订单页
*/

public class QuerendingdanActivity extends Activity implements View.OnClickListener {

    private static final String TAG = QuerendingdanActivity.class.getSimpleName();
    private TextView name_tv;
    private TextView jine_zong_tv;
    private int address_id;
    private String sku_id;
    private int shop_id;
    /**
     * Unit price as a decimal string; every total builds a BigDecimal from it, so it must parse as
     * a plain number.
     */
    private String jine;
    /**
     * Product JSON from the caller, mapped to ChanpinListBean in getDatas for the shop, image,
     * name and shipping fee.
     */
    private String neirong;
    /**
     * Variant JSON whose "data" object supplies sku_name and price for the variant rows.
     */
    private String sku_str;
    private TextView dizhi_name_tv;
    private TextView dizhi_tel_tv;
    private TextView dizhi_address_tv;
    private ImageView gongsilogo_iv;
    private TextView gongsiname_tv;
    private ImageView shangpinImg_iv;
    private TextView shangpinmsg_tv;
    private TextView shangpintype_tv;
    private TextView shangpin_price_tv;
    private TextView peisong_tv;
    private EditText shangpin_shuliang_et;
    private EditText dingdanbeizhu_et;
    /**
     * Current quantity: starts from the "num" extra (-1 if absent), then follows the plus/minus
     * buttons and the typed text; it is what the order sends.
     */
    private int shuliang;
    /**
     * Stays null until getDatas runs; every total calculation dereferences it, so quantity changes
     * must come after getDatas.
     */
    private String shipping_fee;
    private TextView shuliang_zong_tv;

    private Dialog loadingDialog;
    private LinearLayout fapiaoxinxi_ll;

    /**
     * Request code for the checkout screen; RESULT_OK from it closes this screen.
     */
    private static final int REQUEST_CODE_FK = 2;


    /**
     * Request code for the address picker; its result carries the newly chosen address_id.
     */
    private static final int REQUEST_CODE = 1;
    private TextView kaijufapiao_tv;
    private TextView fapiaotaitou_tv;
    private TextView fapiaohao_tv;
    /**
     * Invoice record id sent with the order; 0 whenever onResume finds invoicing switched off.
     */
    private int invoice_id;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //沉浸式状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            Window window = getWindow();

            // Clear translucent status bar
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // This flag set is replaced by the setSystemUiVisibility call below, which drops
            // LAYOUT_STABLE and keeps the light status bar and full-screen layout flags.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);


            // Finally, you need to tell the system bars to be drawn with a transparent background :
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);

            // When you do so, brightly coloured icons can be invisible on a transparent background.
            // As such, you need to inform the system which areas are really important
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_querendingdan);
        Intent intent = getIntent();
        // Missing extras fall back to -1, and those values are sent to the server as they are.
        address_id = intent.getIntExtra("id", -1);
        sku_id = intent.getStringExtra("sku_id");
        shop_id = intent.getIntExtra("shop_id", -1);
        jine = intent.getStringExtra("jine");
        neirong = intent.getStringExtra("neirong");
        sku_str = intent.getStringExtra("sku_str");
        shuliang = intent.getIntExtra("num", -1);
        Log.e(TAG, "=========shuliang=======" + shuliang);
        initView();

    }

    private void initView() {

        findViewById(R.id.top_nomal_layout_back_ll).setOnClickListener(this);
        findViewById(R.id.activity_querendingdan_queren_tv).setOnClickListener(this);
        findViewById(R.id.activity_querendingdan_dizhi_ll).setOnClickListener(this);
        findViewById(R.id.activity_querendingdan_kaijufapiao_ll).setOnClickListener(this);

        name_tv = (TextView) findViewById(R.id.top_nomal_layout_name_tv);
        name_tv.setText("确认订单");

        dizhi_name_tv = (TextView) findViewById(R.id.activity_querendingdan_dizhi_name_tv);
        dizhi_tel_tv = (TextView) findViewById(R.id.activity_querendingdan_dizhi_tel_tv);
        dizhi_address_tv = (TextView) findViewById(R.id.activity_querendingdan_dizhi_address_tv);

        gongsilogo_iv = (ImageView) findViewById(R.id.activity_querendingdan_gongsilogo_iv);
        gongsiname_tv = (TextView) findViewById(R.id.activity_querendingdan_gongsiname_tv);
        shangpinImg_iv = (ImageView) findViewById(R.id.activity_querendingdan_shangpinImg_iv);
        shangpinmsg_tv = (TextView) findViewById(R.id.activity_querendingdan_shangpinmsg_tv);
        shangpintype_tv = (TextView) findViewById(R.id.activity_querendingdan_shangpintype_tv);
        shangpin_price_tv = (TextView) findViewById(R.id.activity_querendingdan_shangpin_price_tv);
        peisong_tv = (TextView) findViewById(R.id.activity_querendingdan_peisong_tv);

        findViewById(R.id.activity_querendingdan_shangpin_shuliang_jian_tv).setOnClickListener(this);
        findViewById(R.id.activity_querendingdan_shangpin_shuliang_jia_tv).setOnClickListener(this);
        shangpin_shuliang_et = (EditText) findViewById(R.id.activity_querendingdan_shangpin_shuliang_et);
        // This text is set before the watcher is attached, so it does not fire it. The watcher
        // uses shuliang_zong_tv (bound below) and shipping_fee (set in getDatas), so
        // moving this line below addTextChangedListener would run the watcher while both are still
        // null.
        shangpin_shuliang_et.setText("" + shuliang);
        shangpin_shuliang_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field skips the update, so shuliang and the totals keep their last
                // values while the user clears the field to retype.
                if ((!shangpin_shuliang_et.getText().toString().equals("")) && shangpin_shuliang_et.getText().toString() != null) {
                    shuliang = Integer.parseInt(shangpin_shuliang_et.getText().toString().trim());
                    shuliang_zong_tv.setText("共" + shuliang + "件");
                    // Worked total: jine "12.50" and quantity 3 give 12.50 × 3.0 = 37.500; a fee
                    // of "5.00" makes 42.500, shown as "￥42.5" because doubleValue drops trailing
                    // zeros.
                    BigDecimal b1 = new BigDecimal(jine);
                    BigDecimal b2 = new BigDecimal(Double.toString(shuliang));
                    // Free shipping is detected by exact text; a fee written "0" takes the else
                    // branch but adds zero, so the total is the same.
                    if (shipping_fee.equals("0.00")) {
                        jine_zong_tv.setText("￥" + b1.multiply(b2).doubleValue());
                    } else {
                        BigDecimal b3 = new BigDecimal(shipping_fee);
                        jine_zong_tv.setText("￥" + b3.add(b1.multiply(b2)).doubleValue());
                    }
                }
            }
        });
        shuliang_zong_tv = (TextView) findViewById(R.id.activity_querendingdan_shuliang_zong_tv);
        jine_zong_tv = (TextView) findViewById(R.id.activity_querendingdan_jine_zong_tv);
        shuliang_zong_tv.setText("共" + shuliang + "件");
        dingdanbeizhu_et = (EditText) findViewById(R.id.activity_querendingdan_dingdanbeizhu_et);
        fapiaoxinxi_ll = (LinearLayout) findViewById(R.id.activity_querendingdan_fapiaoxinxi_ll);
        kaijufapiao_tv = (TextView) findViewById(R.id.activity_querendingdan_kaijufapiao_tv);
        fapiaotaitou_tv = (TextView) findViewById(R.id.activity_querendingdan_fapiaotaitou_tv);
        fapiaohao_tv = (TextView) findViewById(R.id.activity_querendingdan_fapiaohao_tv);

        // The address request and the product fill-in run independently; the address rows stay
        // empty until the reply arrives.
        getAddress(address_id);
        getDatas();


    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs after onCreate and each time the screen returns to the front, for example
        // from the invoice screen opened with startActivity. The "fapiao" flag in the "user"
        // preferences is therefore reread here, not in onCreate.
        boolean fapiao = getSharedPreferences("user", MODE_PRIVATE).getBoolean("fapiao", false);
        if (fapiao) {
            kaijufapiao_tv.setText("本次开具发票  >");
            fapiaoxinxi_ll.setVisibility(View.VISIBLE);
            getFapiaoDatas();
        } else {
            // Clearing invoice_id means an order placed with invoicing off sends 0 even if invoice
            // details were loaded earlier.
            invoice_id = 0;
            kaijufapiao_tv.setText("本次不开具发票  >");
            fapiaoxinxi_ll.setVisibility(View.GONE);
        }
    }

    private void getFapiaoDatas() {
        // member_id defaults to an empty string when no user is stored; it is posted as it is.
        String member_id = getSharedPreferences("user", MODE_PRIVATE).getString("member_id", "");
        String path = Contact.addressurl + "api/Invoice/queryInvoice";
        RequestParams params = new RequestParams(path);
        params.addBodyParameter("member_id", member_id);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e(TAG, "============发票信息=========" + result);
                FapiaoxinxiBean fapiaoxinxiBean = JsonUtil.json2Bean(result, FapiaoxinxiBean.class);
                // json2Bean's result is used directly, so the reply must map to FapiaoxinxiBean
                // with a data object whenever recode is 400.
                int recode = fapiaoxinxiBean.getRecode();

                // recode 400 is the success code for this API. On any other code, invoice_id keeps
                // its previous value (0 once invoicing is switched off).
                if (recode == 400) {
                    invoice_id = fapiaoxinxiBean.getData().getId();
                    fapiaotaitou_tv.setText(fapiaoxinxiBean.getData().getName());
                    fapiaohao_tv.setText(fapiaoxinxiBean.getData().getTax_no());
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

    private void getDatas() {

        try {
            // A malformed sku_str is only logged, which leaves the variant name and price rows
            // blank while the rest of the screen still fills.
            JSONObject jsonObject = new JSONObject(sku_str);
            shangpintype_tv.setText(jsonObject.getJSONObject("data").getString("sku_name"));
            shangpin_price_tv.setText("￥" + jsonObject.getJSONObject("data").getString("price"));

        } catch (JSONException e) {
            e.printStackTrace();
        }


        ChanpinListBean chanpinListBean = JsonUtil.json2Bean(neirong, ChanpinListBean.class);
        Glide.with(this).load(chanpinListBean.getData().getShop().getShop_avatar())
                .into(gongsilogo_iv);
        gongsiname_tv.setText(chanpinListBean.getData().getShop().getShop_name());
        // Only the first product image is shown, so the image list must not be empty.
        Glide.with(this).load(chanpinListBean.getData().getImage().get(0))
                .into(shangpinImg_iv);
        shangpinmsg_tv.setText(chanpinListBean.getData().getGoods_name());
        // The fee is stored here for reuse by the watcher, the plus/minus buttons and the order
        // submission.
        shipping_fee = chanpinListBean.getData().getShipping_fee();
        if (shipping_fee.equals("0.00")) {
            peisong_tv.setText("快递 免邮  >");
        } else {
            peisong_tv.setText("运费：" + shipping_fee + "  >");
        }

        // Initial total for the starting quantity, using the same formula as the quantity
        // handlers.
        BigDecimal b1 = new BigDecimal(jine);
        BigDecimal b2 = new BigDecimal(Double.toString(shuliang));
        if (shipping_fee.equals("0.00")) {
            jine_zong_tv.setText("￥" + b1.multiply(b2).doubleValue());
        } else {
            BigDecimal b3 = new BigDecimal(shipping_fee);
            jine_zong_tv.setText("￥" + b3.add(b1.multiply(b2)).doubleValue());
        }

    }

    /**
     * Called with the address id from the launching Intent, and again with the id the address
     * picker returns.
     */
    private void getAddress(int address_id) {
        String member_id = getSharedPreferences("user", MODE_PRIVATE).getString("member_id", "");
        String path = Contact.addressurl + "api/member/getMemberExpressAddressDetail";
        RequestParams params = new RequestParams(path);
        params.addBodyParameter("member_id", member_id);
        params.addBodyParameter("address_id", address_id + "");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e(TAG, "===================" + result);
                DizhiDetailBean dizhiDetailBean = JsonUtil.json2Bean(result, DizhiDetailBean.class);
                // A reply without an address (id -1, an error) leaves the address rows as they are.
                if (dizhiDetailBean.getData() == null) {
                    return;
                }
                dizhi_name_tv.setText(dizhiDetailBean.getData().getConsigner());
                dizhi_tel_tv.setText(dizhiDetailBean.getData().getMobile());
                // Province, city, district and street are concatenated without separators into one
                // line.
                dizhi_address_tv.setText(dizhiDetailBean.getData().getProvince_name() + dizhiDetailBean.getData().getCity_name()
                        + dizhiDetailBean.getData().getDistrict_name() + dizhiDetailBean.getData().getAddress());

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
     * The plus and minus buttons change shuliang directly (minus stops at 1). The confirm button
     * sends shuliang, the count the totals show.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.top_nomal_layout_back_ll:
                // Finishing returns to the previous screen without creating an order.
                finish();
                break;
            case R.id.activity_querendingdan_queren_tv:
                String num = shuliang + "";
                // The buyer note is sent as typed and may be empty.
                String beizhu = dingdanbeizhu_et.getText().toString();
                tijiaodingdan(num, beizhu);

                break;
            case R.id.activity_querendingdan_dizhi_ll:
                Intent intent = new Intent(this, PeisongdizhiActivity.class);
                // type 1 is passed to the address list, which is started for a result carrying
                // "address_id".
                intent.putExtra("type", 1);
                startActivityForResult(intent, REQUEST_CODE);
                break;
            case R.id.activity_querendingdan_kaijufapiao_ll:
                Intent fapiaoIntent = new Intent(this, KaijufapiaoActivity.class);
                startActivity(fapiaoIntent);
                break;
            case R.id.activity_querendingdan_shangpin_shuliang_jian_tv:
                // The minus button does nothing at 1 or below, so the quantity never goes under 1
                // this way.
                if (shuliang <= 1) {
                    break;
                }
                shuliang--;
                // setText also fires the text watcher, which computes the same count and total
                // again from the new shuliang.
                shangpin_shuliang_et.setText("" + shuliang);
                shuliang_zong_tv.setText("共" + shuliang + "件");
                BigDecimal b1 = new BigDecimal(jine);
                BigDecimal b2 = new BigDecimal(Double.toString(shuliang));
                if (shipping_fee.equals("0.00")) {
                    jine_zong_tv.setText("￥" + b1.multiply(b2).doubleValue());
                } else {
                    BigDecimal b3 = new BigDecimal(shipping_fee);
                    jine_zong_tv.setText("￥" + b3.add(b1.multiply(b2)).doubleValue());
                }
                break;
            case R.id.activity_querendingdan_shangpin_shuliang_jia_tv:
                // The plus button has no upper limit.
                shuliang++;
                shangpin_shuliang_et.setText("" + shuliang);
                shuliang_zong_tv.setText("共" + shuliang + "件");
                BigDecimal b4 = new BigDecimal(jine);
                BigDecimal b5 = new BigDecimal(Double.toString(shuliang));
                if (shipping_fee.equals("0.00")) {
                    jine_zong_tv.setText("￥" + b4.multiply(b5).doubleValue());
                } else {
                    BigDecimal b6 = new BigDecimal(shipping_fee);
                    jine_zong_tv.setText("￥" + b6.add(b4.multiply(b5)).doubleValue());
                }

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            // A result without "address_id" gives -1, which is then requested from the server.
            address_id = data.getIntExtra("address_id", -1);
            Log.e(TAG, "=========onActivityResult=====" + address_id);
            getAddress(address_id);
        } else if (requestCode == REQUEST_CODE_FK && resultCode == RESULT_OK) {
            // Checkout reported success, so this screen closes and the order cannot be submitted
            // again from it.
            finish();
        }
    }

    private void tijiaodingdan(String num, String beizhu) {
        // The dialog is dismissed in onFinished, which xUtils calls after success, error or
        // cancellation, so it does not stay up after a failed request.
        showLoadingDialog();
        String member_id = getSharedPreferences("user", MODE_PRIVATE).getString("member_id", "");
        String path = Contact.addressurl + "api/Order/orderCreate";
        final RequestParams params = new RequestParams(path);

        Log.e(TAG, "================" + member_id + "=====" + sku_id + "=========" + shop_id);
        params.addBodyParameter("member_id", member_id);
        // Each list is sent as "id:value" pairs, e.g. "1024:2" for sku 1024 and two items.
        params.addBodyParameter("goods_sku_list_str", sku_id + ":" + num);
        // The shop entry pairs the shop id with 0, e.g. "37:0".
        params.addBodyParameter("shop_id_str", shop_id + ":0");
        // The assemble fields are always sent as 0 for this single-product order.
        params.addBodyParameter("assemble_group_id", "0");
        params.addBodyParameter("is_assemble", "0");
        // invoice_id is sent even when the invoice section is hidden (then 0).
        params.addBodyParameter("invoice_id", invoice_id+"");
        params.addBodyParameter("address_id", address_id + "");
        params.addBodyParameter("buyer_message_str", beizhu);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e(TAG, "++++=================" + params);
                Log.e(TAG, "++++=================" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);

                    // The server's reinfo message is shown for every reply, whether it reports
                    // success or failure.
                    Toast.makeText(QuerendingdanActivity.this, jsonObject.getString("reinfo"), Toast.LENGTH_LONG).show();
                    if (jsonObject.getInt("recode") == 400) {
                        double tv_jine = Double.valueOf(jine.toString());
                        double jiner;

                        // The amount passed to checkout is recomputed from the current shuliang
                        // with the same formula as the on-screen total, so the two match.
                        BigDecimal b1 = new BigDecimal(jine);
                        BigDecimal b2 = new BigDecimal(Double.toString(shuliang));
                        if (shipping_fee.equals("0.00")) {
                            jiner = b1.multiply(b2).doubleValue();
                        } else {
                            BigDecimal b3 = new BigDecimal(shipping_fee);
                            jiner = b3.add(b1.multiply(b2)).doubleValue();

                        }

                        Intent intent = new Intent(QuerendingdanActivity.this, ShouyintaiActivity.class);
                        intent.putExtra("amount", jiner);
                        // Reading data.order_sn throws a JSONException if it is missing, which the
                        // catch below only logs, so checkout does not open.
                        intent.putExtra("order_sn", jsonObject.getJSONObject("data").getString("order_sn"));
                        intent.putExtra("state", 1);
                        // Started for a result with REQUEST_CODE_FK so that a successful payment
                        // closes this screen in onActivityResult.
                        startActivityForResult(intent, REQUEST_CODE_FK);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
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
                dismissLoadingDialog();
            }
        });
    }

    /**
     * The dialog is created once and reused; the isShowing check keeps repeated calls from showing
     * it twice.
     */
    public void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialogUtils.createLoadingDialog(this, "正在加载...");
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void dismissLoadingDialog() {
        // Safe to call before any dialog exists or after it is already hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

}
