/*
 * Takes an order's amount, order number and state from the intent, lets the user pick a pay
 * channel, and on confirm posts them with the stored member id to the order-pay endpoint. A reply
 * with recode 400 is routed by the selected type. WeChat gets a PayReq built from the reply's data
 * object. Alipay runs PayTask on a worker thread and reports back through aliPayHandler. UnionPay
 * opens ChinaPay's screen, whose answer is read back in onResume. The Alipay handler and onResume
 * both end in jieguo, which closes with RESULT_OK.
 */
package com.melbevik.zyjx.activity;

import android.app.Activity;
import android.app.Dialog;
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
import com.google.gson.GsonBuilder;
import com.melbevik.zyjx.R;
import com.melbevik.zyjx.alipay.PayResult;
import com.melbevik.zyjx.app.App;
import com.melbevik.zyjx.bean.AliPayBean;
import com.melbevik.zyjx.bean.YinlianBean;
import com.melbevik.zyjx.utils.Contact;
import com.melbevik.zyjx.utils.JsonUtil;
import com.melbevik.zyjx.utils.LoadingDialogUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Cashier for an order: amount (double), order_sn (the order numbers from orderCreate with state 1,
 * the order id with state 2 from my orders) and state. The user picks WeChat (type 1), Alipay (2) or
 * UnionPay through ChinaPay (3) as KidianzhifuActivity does; the reply of api/Order/orderPay goes to
 * that channel. Once a channel has answered, the screen says whether the order is paid and closes
 * with RESULT_OK (QuerendingdanActivity then closes too); the order stays in my orders either way.
 */
public class ShouyintaiActivity extends Activity implements View.OnClickListener {
    private static final String TAG = ShouyintaiActivity.class.getSimpleName();
    /**
     * Tags the Alipay result message so aliPayHandler can recognise it; messages with any other
     * what value are ignored there.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Order total from the intent, 0 when the extra is absent; it is shown and sent as the
     * double's own text, so 12.5 becomes "12.5" and 12 becomes "12.0".
     */
    private double amount;
    private String order_sn;
    /**
     * Passed through unchanged to orderPay; 0 when the intent lacks it.
     */
    private int state;
    /**
     * Set only by xuanze; read when the request is built and read again when the reply is routed,
     * so the channel used is the one selected at reply time.
     */
    private int type;
    private ImageView weixin_iv;
    private ImageView zhifubao_iv;
    private ImageView yinlian_iv;
    /**
     * Created on the first submit and reused afterwards; tijiao shows it and onFinished dismisses
     * it, whatever the outcome.
     */
    private Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // From API 21 the layout goes under a transparent status bar with dark icons; the second
        // setSystemUiVisibility call replaces the flags of the first, so LAYOUT_STABLE does not
        // stay set.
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
        amount = intent.getDoubleExtra("amount", 0);
        order_sn = intent.getStringExtra("order_sn");
        state = intent.getIntExtra("state", 0);

        initView();
    }

    // Back from ChinaPay's pay screen: its answer says whether the order was paid
    @Override
    protected void onResume() {
        super.onResume();
        // When ChinaPay holds an answer, a respCode of "0000" is taken as paid and anything else
        // as unpaid; jieguo closes the screen either way.
        if (Utils.getResultInfo() != null) {
            ResultInfo resultInfo = Utils.getResultInfo();
            Log.e(TAG, "应答码：" + resultInfo.getRespCode() + "\n应答描述:" + resultInfo.getRespDesc());
            jieguo("0000".equals(resultInfo.getRespCode()));
        }
        // Runs on every resume, including the first one, and only after any held answer has been
        // handled above.
        CPGlobalInfo.init();
    }

    private void initView() {
        findViewById(R.id.top_nomal_layout_back_ll).setOnClickListener(this);
        findViewById(R.id.activity_shouyintai_weixin_ll).setOnClickListener(this);
        findViewById(R.id.activity_shouyintai_zhifubao_ll).setOnClickListener(this);
        findViewById(R.id.activity_shouyintai_yinlian_ll).setOnClickListener(this);
        findViewById(R.id.button_blue_layout_tv).setOnClickListener(this);
        TextView name_tv = findViewById(R.id.top_nomal_layout_name_tv);
        name_tv.setText("收银台");
        TextView button_tv = findViewById(R.id.button_blue_layout_tv);
        button_tv.setText("确认支付");
        TextView jine_tv = findViewById(R.id.activity_shouyintai_jine_tv);
        jine_tv.setText("￥" + amount);
        weixin_iv = findViewById(R.id.activity_shouyintai_weixin_iv);
        zhifubao_iv = findViewById(R.id.activity_shouyintai_zhifubao_iv);
        yinlian_iv = findViewById(R.id.activity_shouyintai_yinlian_iv);
        // WeChat is the default channel
        xuanze(1);
    }

    /**
     * Records the channel and marks only the matching icon as selected; a value outside 1 to 3
     * would leave all three icons unselected.
     */
    private void xuanze(int type) {
        this.type = type;
        weixin_iv.setSelected(type == 1);
        zhifubao_iv.setSelected(type == 2);
        yinlian_iv.setSelected(type == 3);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_nomal_layout_back_ll:
                finish();
                break;
            case R.id.activity_shouyintai_weixin_ll:
                xuanze(1);
                break;
            case R.id.activity_shouyintai_zhifubao_ll:
                xuanze(2);
                break;
            case R.id.activity_shouyintai_yinlian_ll:
                xuanze(3);
                break;
            case R.id.button_blue_layout_tv:
                tijiao();
                break;
        }
    }

    /**
     * member_id falls back to an empty string when no user is stored. The dialog stays up until
     * onFinished, which the library calls after success, error or cancel alike.
     */
    private void tijiao() {
        showLoadingDialog();
        SharedPreferences sharedPreferences = getSharedPreferences("user", MODE_PRIVATE);
        RequestParams params = new RequestParams(Contact.addressurl + "api/Order/orderPay");
        params.addBodyParameter("member_id", sharedPreferences.getString("member_id", ""));
        params.addBodyParameter("order_sn", order_sn);
        params.addBodyParameter("state", state + "");
        params.addBodyParameter("pay_type", type + "");
        params.addBodyParameter("amount", amount + "");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e(TAG, "=====================" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Only recode 400 goes on to a channel; any other code shows the server's
                    // reinfo and leaves the cashier open for another try.
                    if (jsonObject.getInt("recode") != 400) {
                        Toast.makeText(ShouyintaiActivity.this, jsonObject.getString("reinfo"), Toast.LENGTH_SHORT).show();
                    } else if (type == 1) {
                        weixinPay(jsonObject.getJSONObject("data"));
                    } else if (type == 2) {
                        // The same reply text is parsed again into AliPayBean, and its data string
                        // is the order string handed to PayTask.
                        aliPay(JsonUtil.json2Bean(result, AliPayBean.class).getData());
                    } else if (type == 3) {
                        yinlianPay(result);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Network errors and cancels show nothing to the user; onFinished still dismisses the
            // dialog.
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

    // The payment continues in WeChat when it takes the request; without WeChat it is not sent
    private void weixinPay(JSONObject data) throws JSONException {
        // The reply's appid creates and registers the API handle before anything is sent; all
        // seven PayReq fields come from the same data object.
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
        // A true result only means the request was handed off; the screen closes with RESULT_OK
        // without waiting for the payment's outcome.
        if (api.sendReq(request)) {
            setResult(RESULT_OK);
            finish();
        } else {
            Toast.makeText(this, "支付未完成", Toast.LENGTH_SHORT).show();
        }
    }

    private void aliPay(final String payInfo) {
        // PayTask.payV2 blocks until Alipay returns, so it runs on its own thread and hands the
        // result map back to the main thread through aliPayHandler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> result = new PayTask(ShouyintaiActivity.this).payV2(payInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                aliPayHandler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Created on the main thread together with the activity, so handleMessage runs there and can
     * show a toast and finish.
     */
    private Handler aliPayHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == SDK_PAY_FLAG) {
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                Log.e(TAG, "result=====" + payResult.getResult() + "====resultStatus======" + payResult.getResultStatus() + "====memo=====" + payResult.getMemo());
                // A resultStatus of "9000" is taken as paid; any other status counts as unpaid,
                // and the screen closes in both cases.
                jieguo("9000".equals(payResult.getResultStatus()));
            }
        }
    };

    private void yinlianPay(String result) {
        // Only the niu_index_response object is re-serialized, with null fields kept, as the
        // orderInfo string for ChinaPay's screen, which also receives this app's package name
        // first.
        YinlianBean yinlianBean = JsonUtil.json2Bean(result, YinlianBean.class);
        String orderInfo = new GsonBuilder().serializeNulls().create().toJson(yinlianBean.getData().getNiu_index_response());
        Utils.setPackageName("com.melbevik.zyjx");
        Intent intent = new Intent(this, com.chinapay.mobilepayment.activity.MainActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("orderInfo", orderInfo);
        intent.putExtras(bundle);
        intent.putExtra("mode", "00");
        // Nothing comes back here; onResume reads ChinaPay's answer from Utils when this screen
        // returns to the front.
        startActivity(intent);
    }

    // A channel has answered: say so and close; the order is in my orders, paid or not
    private void jieguo(boolean paid) {
        // Uses the application context because finish follows at once.
        Toast.makeText(getApplicationContext(), paid ? "支付成功" : "支付未完成", Toast.LENGTH_SHORT).show();
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Repeated calls reuse one dialog and never show it twice.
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
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
