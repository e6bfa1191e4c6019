/*
 * Confirms a points exchange of one SKU before it is sent. onCreate reads the goods, SKU, count,
 * points price and address id from the Intent extras. initView fills the goods part from the
 * neirong and sku_str JSON, and getAddress fetches the delivery address shown above it. Tapping
 * the address opens PeisongdizhiActivity; the picked address id comes back through
 * onActivityResult, replaces id and reloads the address. Submitting posts api/Order/orderCreate
 * with that id under a loading dialog, and the screen closes only when the reply's recode is 400.
 */
package com.melbevik.zyjx.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.melbevik.zyjx.R;
import com.melbevik.zyjx.bean.ChanpinListBean;
import com.melbevik.zyjx.bean.DizhiDetailBean;
import com.melbevik.zyjx.utils.Contact;
import com.melbevik.zyjx.utils.JsonUtil;
import com.melbevik.zyjx.utils.LoadingDialogUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 确认订单 of a points or fuel-card exchange: paid with points, so no cashier follows
 */
public class JifenQuerendingdanActivity extends Activity implements View.OnClickListener {
    /**
     * Log tag for the raw JSON replies of the address and order requests.
     */
    private static final String TAG = JifenQuerendingdanActivity.class.getSimpleName();
    /**
     * Request code that onActivityResult matches to pick out the address chooser's result.
     */
    private static final int REQUEST_CODE = 1;
    /**
     * id is the delivery address id (default -1), sent both to the address detail request and as
     * address_id in the order. jine is the points price of one item and num the count, so the
     * total shown is jine * num.
     */
    private int id, point_exchange_type, shop_id, jine, num;
    /**
     * sku_id goes into goods_sku_list_str; neirong and sku_str are JSON strings of the goods and
     * of the chosen SKU, read once in initView.
     */
    private String sku_id, neirong, sku_str;
    private TextView dizhi_name_tv, dizhi_tel_tv, dizhi_address_tv;
    /**
     * Created on first use by showLoadingDialog and reused for every later submit.
     */
    private Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // From Lollipop on, the status bar is transparent and the layout draws under it. The
        // second setSystemUiVisibility call replaces the first set of flags, so LAYOUT_STABLE is
        // dropped and LIGHT_STATUS_BAR asks for dark status icons.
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
        setContentView(R.layout.activity_jifen_querendingdan);

        Intent intent = getIntent();
        id = intent.getIntExtra("id", -1);
        point_exchange_type = intent.getIntExtra("point_exchange_type", 0);
        sku_id = intent.getStringExtra("sku_id");
        shop_id = intent.getIntExtra("shop_id", -1);
        jine = intent.getIntExtra("jine", 0);
        neirong = intent.getStringExtra("neirong");
        sku_str = intent.getStringExtra("sku_str");
        num = intent.getIntExtra("num", 0);

        // initView must run before getAddress, because the address callback writes into the
        // TextViews that initView looks up.
        initView();
        getAddress(id);
    }

    private void initView() {
        findViewById(R.id.top_nomal_layout_back_ll).setOnClickListener(this);
        TextView name_tv = findViewById(R.id.top_nomal_layout_name_tv);
        name_tv.setText("确认订单");
        findViewById(R.id.activity_jifen_querendingdan_dizhi_ll).setOnClickListener(this);
        findViewById(R.id.activity_jifen_querendingdan_tijiao_tv).setOnClickListener(this);
        dizhi_name_tv = findViewById(R.id.activity_jifen_querendingdan_dizhi_name_tv);
        dizhi_tel_tv = findViewById(R.id.activity_jifen_querendingdan_dizhi_tel_tv);
        dizhi_address_tv = findViewById(R.id.activity_jifen_querendingdan_dizhi_address_tv);

        // Shop name, goods name and first image come from the goods JSON passed in neirong; with
        // an empty image list the ImageView keeps its layout content.
        ChanpinListBean bean = JsonUtil.json2Bean(neirong, ChanpinListBean.class);
        ((TextView) findViewById(R.id.activity_jifen_querendingdan_dianpu_tv)).setText(bean.getData().getShop().getShop_name());
        ((TextView) findViewById(R.id.activity_jifen_querendingdan_name_tv)).setText(bean.getData().getGoods_name());
        if (!bean.getData().getImage().isEmpty()) {
            Glide.with(this).load(bean.getData().getImage().get(0)).into((ImageView) findViewById(R.id.activity_jifen_querendingdan_iv));
        }
        // The spec label is read from data.sku_name in sku_str; if that JSON is malformed the
        // error is only printed and the label keeps its layout text.
        try {
            ((TextView) findViewById(R.id.activity_jifen_querendingdan_guige_tv)).setText("已选：" + new JSONObject(sku_str).getJSONObject("data").getString("sku_name"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ((TextView) findViewById(R.id.activity_jifen_querendingdan_jifen_tv)).setText(jine + "积分");
        ((TextView) findViewById(R.id.activity_jifen_querendingdan_shuliang_tv)).setText("x" + num);
        ((TextView) findViewById(R.id.activity_jifen_querendingdan_heji_tv)).setText("合计：" + jine * num + "积分");
    }

    private void getAddress(int address_id) {
        // The member id comes from the "user" preferences, and is an empty string when none is
        // stored.
        String member_id = getSharedPreferences("user", MODE_PRIVATE).getString("member_id", "");
        RequestParams params = new RequestParams(Contact.addressurl + "api/member/getMemberExpressAddressDetail");
        params.addBodyParameter("member_id", member_id);
        params.addBodyParameter("address_id", address_id + "");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e(TAG, "=========地址=======" + result);
                DizhiDetailBean bean = JsonUtil.json2Bean(result, DizhiDetailBean.class);
                // Only a reply with a data object updates the three fields; any other reply, and
                // any network error, leaves the last address shown on screen.
                if (bean != null && bean.getData() != null) {
                    dizhi_name_tv.setText(bean.getData().getConsigner());
                    dizhi_tel_tv.setText(bean.getData().getMobile());
                    // The region names and street are joined with no separator.
                    dizhi_address_tv.setText(bean.getData().getProvince_name() + bean.getData().getCity_name()
                            + bean.getData().getDistrict_name() + bean.getData().getAddress());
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_nomal_layout_back_ll:
                finish();
                break;
            case R.id.activity_jifen_querendingdan_dizhi_ll:
                Intent intent = new Intent(this, PeisongdizhiActivity.class);
                // type 1 is passed to the address list, and its choice returns to onActivityResult
                // under REQUEST_CODE.
                intent.putExtra("type", 1);
                startActivityForResult(intent, REQUEST_CODE);
                break;
            case R.id.activity_jifen_querendingdan_tijiao_tv:
                tijiaodingdan();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves id and the shown address as they were. After a pick, the new id
        // is fetched for display and is also used by the next submit.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            id = data.getIntExtra("address_id", -1);
            getAddress(id);
        }
    }

    /**
     * The exchange: the points are spent when the order is created
     */
    private void tijiaodingdan() {
        // The dialog is shown before the request and closed in onFinished, which xUtils calls
        // after success, error or cancel alike.
        showLoadingDialog();
        String member_id = getSharedPreferences("user", MODE_PRIVATE).getString("member_id", "");
        RequestParams params = new RequestParams(Contact.addressurl + "api/Order/orderCreate");
        params.addBodyParameter("member_id", member_id);
        // Each list string pairs an id with a value by a colon: sku_id "12" with num 2 gives
        // "12:2", and shop_id 5 gives "5:0".
        params.addBodyParameter("goods_sku_list_str", sku_id + ":" + num);
        params.addBodyParameter("shop_id_str", shop_id + ":0");
        params.addBodyParameter("assemble_group_id", "0");
        params.addBodyParameter("is_assemble", "0");
        params.addBodyParameter("invoice_id", "0");
        params.addBodyParameter("address_id", id + "");
        params.addBodyParameter("buyer_message_str", "");
        params.addBodyParameter("point_exchange_type", point_exchange_type + "");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e(TAG, "=========兑换=======" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The server's reinfo message is shown whatever the outcome. Only recode 400
                    // closes the screen; any other code leaves it open, so the submit button can
                    // send the order again.
                    Toast.makeText(JifenQuerendingdanActivity.this, jsonObject.getString("reinfo"), Toast.LENGTH_LONG).show();
                    if (jsonObject.getInt("recode") == 400) {
                        finish();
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

    public void showLoadingDialog() {
        // Creating the dialog once and checking isShowing keeps repeated taps from stacking
        // dialogs.
        if (loadingDialog == null)
            loadingDialog = LoadingDialogUtils.createLoadingDialog(this, "正在加载...");
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void dismissLoadingDialog() {
        // The null check covers a call made before any dialog was created.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
