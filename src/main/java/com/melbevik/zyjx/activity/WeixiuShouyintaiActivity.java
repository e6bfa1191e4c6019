/*
 * Charges an amount typed on a shop page through the repair-pay endpoint or, when pay_order_sn is
 * present, pays that rental order through the rent-pay endpoint. Submitting needs a stored member
 * id; without one it opens QuedingActivity with type 2 and sends nothing. A recode 400 reply goes
 * to the channel in pay_type. WeChat gets a PayReq, Alipay runs PayTask on a worker thread and
 * posts back to aliPayHandler, and UnionPay opens ChinaPay's screen, whose answer onResume shows
 * in a dialog. None of these paths sets a result.
 */
package com.melbevik.zyjx.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.chinapay.mobilepayment.global.CPGlobalInfo;
import com.chinapay.mobilepayment.global.ResultInfo;
import com.chinapay.mobilepayment.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.melbevik.zyjx.R;
import com.melbevik.zyjx.app.App;
import com.melbevik.zyjx.bean.AliPayBean;
import com.melbevik.zyjx.bean.YinlianBean;
import com.melbevik.zyjx.utils.Contact;
import com.melbevik.zyjx.utils.JsonUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.Map;

/**
 * Cashier of a repair fee (type 1) or a price difference (type 2) to the shop shop_id: the amount typed on the shop page,
 * paid through the chosen channel (1 WeChat, 2 Alipay, 3 UnionPay through ChinaPay) with repairPay's reply. With
 * pay_order_sn (ZulinShouyintaiActivity) it pays that rental order through rentPay instead.
 */
public class WeixiuShouyintaiActivity extends Activity implements View.OnClickListener {
    private static final String TAG = WeixiuShouyintaiActivity.class.getSimpleName();
    private static final int SDK_PAY_FLAG = 1;
    /**
     * type is 0 and shop_id is -1 when the intent lacks them; both are sent only on the repair
     * path.
     */
    private int type, shop_id;
    /**
     * amount is the caller's string, shown and sent unchanged; when it is absent, the amount line
     * shows ￥null.
     */
    private String amount, pay_order_sn;
    /**
     * Read when the request is built and again when the reply is routed.
     */
    private int pay_type;
    private ImageView weixin_iv, zhifubao_iv, yinlian_iv;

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
        setContentView(R.layout.activity_shouyintai);

        Intent intent = getIntent();
        type = intent.getIntExtra("type", 0);
        amount = intent.getStringExtra("amount");
        shop_id = intent.getIntExtra("shop_id", -1);
        // the pay order number from the rental checkout, or the goods' order number from my rentals
        pay_order_sn = intent.getStringExtra("pay_order_sn");

        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back from ChinaPay's pay screen: its answer closes the cashier once it is read
        if (Utils.getResultInfo() != null) {
            ResultInfo resultInfo = Utils.getResultInfo();
            // Dismissing the dialog, whether by the button or by cancelling, reaches onDismiss and
            // closes the screen without setting a result.
            new AlertDialog.Builder(this).setMessage("应答码：" + resultInfo.getRespCode() + "\n应答描述:" + resultInfo.getRespDesc())
                    .setPositiveButton("确定", null).setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            finish();
                        }
                    }).show();
        }
        // Runs on every resume, including the first one, after any held answer has been shown.
        CPGlobalInfo.init();
    }

    private void initView() {
        findViewById(R.id.top_nomal_layout_back_ll).setOnClickListener(this);
        TextView name_tv = findViewById(R.id.top_nomal_layout_name_tv);
        name_tv.setText("收银台");
        TextView jine_tv = findViewById(R.id.activity_shouyintai_jine_tv);
        jine_tv.setText("￥" + amount);
        findViewById(R.id.activity_shouyintai_weixin_ll).setOnClickListener(this);
        findViewById(R.id.activity_shouyintai_zhifubao_ll).setOnClickListener(this);
        findViewById(R.id.activity_shouyintai_yinlian_ll).setOnClickListener(this);
        findViewById(R.id.button_blue_layout_tv).setOnClickListener(this);
        TextView button_tv = findViewById(R.id.button_blue_layout_tv);
        button_tv.setText("确认支付");
        weixin_iv = findViewById(R.id.activity_shouyintai_weixin_iv);
        zhifubao_iv = findViewById(R.id.activity_shouyintai_zhifubao_iv);
        yinlian_iv = findViewById(R.id.activity_shouyintai_yinlian_iv);
        // WeChat is the default channel
        pay_type = 1;
        weixin_iv.setSelected(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_nomal_layout_back_ll:
                finish();
                break;
            case R.id.activity_shouyintai_weixin_ll:
                pay_type = 1;
                break;
            case R.id.activity_shouyintai_zhifubao_ll:
                pay_type = 2;
                break;
            case R.id.activity_shouyintai_yinlian_ll:
                pay_type = 3;
                break;
            case R.id.button_blue_layout_tv:
                tijiao();
                break;
        }
        // Runs after every click, including back and confirm, so the icons always mirror pay_type.
        weixin_iv.setSelected(pay_type == 1);
        zhifubao_iv.setSelected(pay_type == 2);
        yinlian_iv.setSelected(pay_type == 3);
    }

    private void tijiao() {
        SharedPreferences sharedPreferences = getSharedPreferences("user", MODE_PRIVATE);
        String member_id = sharedPreferences.getString("member_id", "");
        // An empty or absent member id stops here, before any request is made.
        if (member_id.equals("")) {
            Intent intent = new Intent(this, QuedingActivity.class);
            intent.putExtra("type", 2);
            startActivity(intent);
            return;
        }
        // A null pay_order_sn picks the repair endpoint with shop_id, type and amount; any other
        // value, even an empty string, picks the rent endpoint with only the order number.
        String url = Contact.addressurl + (pay_order_sn == null ? "api/repairpay/repairPay" : "api/rentorder/rentPay");
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("member_id", member_id);
        params.addBodyParameter("pay_type", pay_type + "");
        if (pay_order_sn == null) {
            params.addBodyParameter("shop_id", shop_id + "");
            // type 1 维修费, 2 补差价
            params.addBodyParameter("type", type + "");
            params.addBodyParameter("amount", amount);
        } else {
            params.addBodyParameter("pay_order_sn", pay_order_sn);
        }
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e(TAG, "=====================" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Only recode 400 goes on, and pay_type is read at reply time; any value other
                    // than 1 or 2 falls through to UnionPay.
                    if (jsonObject.getInt("recode") != 400) {
                        Toast.makeText(WeixiuShouyintaiActivity.this, jsonObject.getString("reinfo"), Toast.LENGTH_SHORT).show();
                    } else if (pay_type == 1) {
                        weixinPay(jsonObject.getJSONObject("data"));
                    } else if (pay_type == 2) {
                        // The same reply text is parsed again into AliPayBean, and its data string
                        // is the order string handed to PayTask.
                        aliPay(JsonUtil.json2Bean(result, AliPayBean.class).getData());
                    } else {
                        yinlianPay(result);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Errors and cancels give the user no message.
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

    private void weixinPay(JSONObject data) throws JSONException {
        IWXAPI api = WXAPIFactory.createWXAPI(App.getContext(), data.getString("appid"));
        api.registerApp(data.getString("appid"));
        PayReq request = new PayReq();
        request.appId = data.getString("appid");
        request.partnerId = data.getString("partnerid");
        request.prepayId = data.getString("prepayid");
        request.packageValue = data.getString("package");
        request.nonceStr = data.getString("noncestr");
        request.timeStamp = data.getString("timestamp");
        request.sign = data.getString("sign");
        boolean sent = api.sendReq(request);
        Log.e(TAG, "支付结果" + sent);
        // Without WeChat the request is not handed off and the cashier stays open
        if (sent) {
            // Closes without setResult, so a caller that started this screen for a result gets
            // RESULT_CANCELED.
            finish();
        }
    }

    private void aliPay(final String payInfo) {
        // payV2 blocks until Alipay returns, so it runs on its own thread and hands the result map
        // back to the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> result = new PayTask(WeixiuShouyintaiActivity.this).payV2(payInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                aliPayHandler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Created on the main thread with the activity; the result map is only logged, and the screen
     * closes whatever the status.
     */
    private Handler aliPayHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == SDK_PAY_FLAG) {
                Log.e(TAG, "result=====" + msg.obj);
                finish();
            }
        }
    };

    private void yinlianPay(String result) {
        YinlianBean yinlianBean = JsonUtil.json2Bean(result, YinlianBean.class);
        Gson gson = new GsonBuilder().serializeNulls().create();
        // Only niu_index_response is re-serialized, with nulls kept, as the orderInfo string for
        // ChinaPay's screen.
        String orderInfo = gson.toJson(yinlianBean.getData().getNiu_index_response());
        Utils.setPackageName("com.melbevik.zyjx");
        Intent intent = new Intent(this, com.chinapay.mobilepayment.activity.MainActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("orderInfo", orderInfo);
        intent.putExtras(bundle);
        intent.putExtra("mode", "00");
        // The answer is read back in onResume when this screen returns to the front.
        startActivity(intent);
    }
}
