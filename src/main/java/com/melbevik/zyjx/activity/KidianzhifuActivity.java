/*
 * Runs a checkout screen for a shop payment. It loads a list of amount strings from the server
 * into a three-column grid, lets the user pick an amount and one of three pay channels, then posts
 * the order to shopPay and hands the reply to WeChat Pay, Alipay or ChinaPay. The fields type,
 * jine, invoice_id and apply_id are shared state that every handler fills in before tijiao sends
 * them. Each channel reports back on a different path: WeChat closes the screen as soon as its
 * request is sent, Alipay returns through a Handler on the main thread, and ChinaPay's result is
 * read in onResume.
 */
package com.melbevik.zyjx.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.chinapay.mobilepayment.global.CPGlobalInfo;
import com.chinapay.mobilepayment.global.ResultInfo;
import com.chinapay.mobilepayment.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.melbevik.zyjx.R;
import com.melbevik.zyjx.adapter.KidianjineAdapter;
import com.melbevik.zyjx.alipay.PayResult;
import com.melbevik.zyjx.app.App;
import com.melbevik.zyjx.bean.AliPayBean;
import com.melbevik.zyjx.bean.FapiaoxinxiBean;
import com.melbevik.zyjx.bean.KaidianjineBean;
import com.melbevik.zyjx.bean.YinlianBean;
import com.melbevik.zyjx.utils.Contact;
import com.melbevik.zyjx.utils.JsonUtil;
import com.melbevik.zyjx.utils.LoadingDialogUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class KidianzhifuActivity extends Activity implements View.OnClickListener, KidianjineAdapter.OnKidianjineItemClickListener {
    private static final String TAG = KidianzhifuActivity.class.getSimpleName();
    /**
     * Marks the Alipay result message so aliPayHandler can tell it apart from any other message it
     * receives.
     */
    private static final int SDK_PAY_FLAG = 1;
    private RecyclerView rv;
    private KidianjineAdapter adapter;
    private TextView button_tv;
    private TextView name_tv;
    /**
     * Holds the amount strings from shopSalesPriceList, in the grid's order; null until getDatas
     * gets a reply.
     */
    private List<String> datas;
    private ImageView yinlian_iv;
    private ImageView weixin_iv;
    private ImageView zhifubao_iv;
    /**
     * Sent as pay_type and used to choose the reply handler: 1 is WeChat, 2 is Alipay, 3 is
     * ChinaPay. initView sets it to 1.
     */
    private int type;
    /**
     * Taken from the launching Intent and passed to shopPay unchanged; null when the extra is
     * absent.
     */
    private String apply_id;
    /**
     * Sent as amount; set to the first list entry when the list loads, and replaced when an item
     * is tapped.
     */
    private String jine;
    private IWXAPI api;
    private Dialog loadingDialog;
    private TextView kaijufapiao_tv;
    private LinearLayout fapiaoxinxi_ll;
    private TextView fapiaotaitou_tv;
    private TextView fapiaohao_tv;
    /**
     * Sent as invoice_id; 0 stands for no invoice and is the value whenever the "fapiao"
     * preference is off in onResume.
     */
    private int invoice_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //透明状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //21表示5.0
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // The later setSystemUiVisibility call replaces these flags as a whole, so only
            // fullscreen layout plus the light status bar flag remain set.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            //添加Flag把状态栏设为可绘制模式
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //设置状态栏颜色
            window.setStatusBarColor(Color.TRANSPARENT);
            //设置浅色状态栏
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        // The window is set up before super.onCreate and setContentView, so the transparent status
        // bar is already in force when the layout is inflated.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kidianzhifu);
        apply_id = getIntent().getStringExtra("apply_id");
        // Must follow setContentView, because initView looks up views from the inflated layout.
        initView();
    }

    /**
     * Also runs when the user comes back from KaijufapiaoActivity or from the ChinaPay screen, so
     * both the invoice choice and the ChinaPay result are picked up here. It always runs after
     * onCreate, so its labels replace the ones initView set.
     */
    @Override
    protected void onResume() {
        super.onResume();
        SharedPreferences sharedPreferences = getSharedPreferences("user", MODE_PRIVATE);
        boolean fapiao = sharedPreferences.getBoolean("fapiao", false);
        if (fapiao) {
            kaijufapiao_tv.setText("本次开具发票  >");
            fapiaoxinxi_ll.setVisibility(View.VISIBLE);
            // On first launch initView has already sent this query, so two requests go out;
            // whichever reply arrives last sets the labels and invoice_id.
            getFapiaoDatas();
        } else {
            // Clears any id fetched earlier, so an order placed after the invoice is turned off
            // does not carry the old invoice.
            invoice_id = 0;
            kaijufapiao_tv.setText("本次不开具发票  >");
            fapiaoxinxi_ll.setVisibility(View.GONE);
        }

        // A non-null result means a ChinaPay payment started from yinlianPay has come back. Only
        // "0000" closes the screen; a failed or cancelled payment keeps it open under its dialog,
        // so the user sees the answer and can pay again.
        if (Utils.getResultInfo() != null) {
            ResultInfo resultInfo = Utils.getResultInfo();
            if (resultInfo.getRespCode() != null && !resultInfo.getRespCode().equals("")) {
                if (resultInfo.getRespCode().equals("0000")) {
                    // For "0000" the dialog appears only when the static order info is non-null, and
                    // the screen closes once it is read; with no order info it closes at once.
                    // Any other non-empty code always shows it, and an empty or null code shows
                    // nothing.
                    String orderInfo = ResultInfo.getOrderInfo();
                    Log.e(TAG, "==============0000========应答码：" + resultInfo.getRespCode() + "\n应答描述:" + resultInfo.getRespDesc());
                    if (orderInfo != null) {
                        new AlertDialog.Builder(KidianzhifuActivity.this).setMessage("应答码：" + resultInfo.getRespCode() + "\n应答描述:" + resultInfo.getRespDesc())
                                .setPositiveButton("确定", null).setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        finish();
                                    }
                                }).show();
                    } else {
                        finish();
                    }
                } else {
                    Log.e(TAG, "======================应答码：" + resultInfo.getRespCode() + "\n应答描述:" + resultInfo.getRespDesc());
                    Utils.showDialogNoFinish(KidianzhifuActivity.this, "应答码：" + resultInfo.getRespCode() + "\n应答描述:" + resultInfo.getRespDesc());
                }
            }
        }
        // Called on every resume, after the ChinaPay result has been checked.
        CPGlobalInfo.init();

    }

    /**
     * Fetches the member's invoice record and copies its id, header and tax number into invoice_id
     * and the two labels. Errors and cancellations are ignored, so a failed request leaves the
     * previous values in place.
     */
    private void getFapiaoDatas() {
        SharedPreferences sharedPreferences = getSharedPreferences("user", MODE_PRIVATE);
        String member_id = sharedPreferences.getString("member_id", "");
        String url = Contact.addressurl + "api/Invoice/queryInvoice";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("member_id", member_id);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e(TAG, "============发票信息=========" + result);
                FapiaoxinxiBean fapiaoxinxiBean = JsonUtil.json2Bean(result, FapiaoxinxiBean.class);
                // 400 is the success code in every reply handled here; any other code leaves
                // invoice_id and the labels unchanged.
                if (fapiaoxinxiBean.getRecode() == 400) {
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

    /**
     * Binds the click targets, builds the amount grid, sets the initial invoice section and
     * selects WeChat as the default channel.
     */
    private void initView() {
        findViewById(R.id.top_nomal_layout_back_ll).setOnClickListener(this);
        findViewById(R.id.activity_kidianzhifu_yinlian_ll).setOnClickListener(this);
        findViewById(R.id.activity_kidianzhifu_weixin_ll).setOnClickListener(this);
        findViewById(R.id.activity_kidianzhifu_zhifubao_ll).setOnClickListener(this);
        findViewById(R.id.button_blue_layout_tv).setOnClickListener(this);
        findViewById(R.id.activity_kidianzhifu_fapiao_ll).setOnClickListener(this);
        rv = (RecyclerView) findViewById(R.id.activity_kidianzhifu_rv);

        // Three columns, so for example six amounts fill two rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        rv.setLayoutManager(gridLayoutManager);
        adapter = new KidianjineAdapter(this);
        adapter.setOnItemClickListener(this);
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setAdapter(adapter);
        // The request is asynchronous; the grid stays empty and jine stays null until the reply
        // arrives.
        getDatas();

        name_tv = (TextView) findViewById(R.id.top_nomal_layout_name_tv);
        name_tv.setText("收银台");
        button_tv = (TextView) findViewById(R.id.button_blue_layout_tv);
        button_tv.setText("确认支付");
        yinlian_iv = (ImageView) findViewById(R.id.activity_kidianzhifu_yinlian_iv);
        weixin_iv = (ImageView) findViewById(R.id.activity_kidianzhifu_weixin_iv);
        zhifubao_iv = (ImageView) findViewById(R.id.activity_kidianzhifu_zhifubao_iv);
        kaijufapiao_tv = (TextView) findViewById(R.id.activity_kidianzhifu_fapiao_tv);
        fapiaoxinxi_ll = (LinearLayout) findViewById(R.id.activity_kidianzhifu_fapiaoxinxi_ll);
        fapiaotaitou_tv = (TextView) findViewById(R.id.activity_kidianzhifu_fapiaotaitou_tv);
        fapiaohao_tv = (TextView) findViewById(R.id.activity_kidianzhifu_fapiaohao_tv);

        SharedPreferences sharedPreferences = getSharedPreferences("user", MODE_PRIVATE);
        boolean fapiao = sharedPreferences.getBoolean("fapiao", false);
        if (fapiao) {
            kaijufapiao_tv.setText("电子普通发票");
            fapiaoxinxi_ll.setVisibility(View.VISIBLE);
            getFapiaoDatas();
        } else {
            kaijufapiao_tv.setText("本次不开具发票");
            fapiaoxinxi_ll.setVisibility(View.GONE);
        }
        // WeChat is preselected to match type 1; the three icons' selected states must always
        // agree with type.
        type = 1;
        yinlian_iv.setSelected(false);
        weixin_iv.setSelected(true);
        zhifubao_iv.setSelected(false);
    }

    /**
     * Loads the amount options for this member and makes the first one the current choice.
     */
    private void getDatas() {
        SharedPreferences sharedPreferences = getSharedPreferences("user", MODE_PRIVATE);
        String member_id = sharedPreferences.getString("member_id", "");
        String url = Contact.addressurl + "api/Shop/shopSalesPriceList";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("member_id", member_id);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e(TAG, "==================" + result);
                KaidianjineBean kaidianjineBean = JsonUtil.json2Bean(result, KaidianjineBean.class);
                datas = kaidianjineBean.getData().getList();
                // Assumes the list has at least one entry. If the user never taps an item, the
                // first amount is the one sent.
                jine = datas.get(0);
                adapter.setDatas(datas);
                adapter.notifyDataSetChanged();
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
        // Each channel row sets type and marks only its own icon as selected, so exactly one
        // channel is shown as chosen.
        switch (v.getId()) {
            case R.id.top_nomal_layout_back_ll:
                finish();
                break;
            case R.id.activity_kidianzhifu_yinlian_ll:
                type = 3;
                yinlian_iv.setSelected(true);
                weixin_iv.setSelected(false);
                zhifubao_iv.setSelected(false);

                break;
            case R.id.activity_kidianzhifu_weixin_ll:
                type = 1;
                yinlian_iv.setSelected(false);
                weixin_iv.setSelected(true);
                zhifubao_iv.setSelected(false);
                break;
            case R.id.activity_kidianzhifu_zhifubao_ll:
                type = 2;
                yinlian_iv.setSelected(false);
                weixin_iv.setSelected(false);
                zhifubao_iv.setSelected(true);

                break;
            case R.id.button_blue_layout_tv:
                // Submits with whatever type, jine and invoice_id hold at this moment.
                tijiao();
                break;
            case R.id.activity_kidianzhifu_fapiao_ll:
                // The invoice choice made there is read back from the "fapiao" preference in
                // onResume.
                Intent intent = new Intent(this, KaijufapiaoActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Posts the order and sends a success reply (recode 400) to the handler for the current type.
     * The loading dialog is shown first, and onFinished closes it whether the request succeeds,
     * fails or is cancelled.
     */
    private void tijiao() {
        showLoadingDialog();
        SharedPreferences sharedPreferences = getSharedPreferences("user", MODE_PRIVATE);
        String member_id = sharedPreferences.getString("member_id", "");
        String url = Contact.addressurl + "api/Shop/shopPay";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("member_id", member_id);
        // The numbers are sent as strings, so type 2 goes out as "2" and an unset invoice as "0".
        params.addBodyParameter("pay_type", type + "");
        params.addBodyParameter("amount", jine);
        params.addBodyParameter("invoice_id", invoice_id + "");
        params.addBodyParameter("apply_id", apply_id);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e(TAG, "=====================" + result);
                try {
                    // A reply that is not a JSON object throws here, so no payment handler runs;
                    // the loading dialog is still closed in onFinished. A failure reply is shown.
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getInt("recode") != 400) {
                        Toast.makeText(KidianzhifuActivity.this, jsonObject.getString("reinfo"), Toast.LENGTH_SHORT).show();
                    } else if (type == 1) {
                        tijiaodingdan(result);

                    } else if (type == 2) {
                        getOrderAli(result);
                    } else if (type == 3) {
                        yinlianPay(result);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Only a failed request reaches here; an error code inside a reply is handled in
                // onSuccess.
                Toast.makeText(KidianzhifuActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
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
     * Starts the ChinaPay flow. The niu_index_response object is turned back into JSON and passed
     * as "orderInfo" with mode "00". The screen stays open, and the outcome is read in onResume
     * once the ChinaPay activity returns.
     */
    private void yinlianPay(String result) {
        Log.e(TAG, "==============银联================" + result);
        YinlianBean yinlianBean = JsonUtil.json2Bean(result, YinlianBean.class);
        // serializeNulls keeps null fields as explicit JSON nulls instead of dropping them from
        // orderInfo.
        Gson gson = new GsonBuilder().serializeNulls().create();
        String orderInfo = gson.toJson(yinlianBean.getData().getNiu_index_response());
        // Gives the ChinaPay library this app's package name before its activity is started.
        Utils.setPackageName("com.melbevik.zyjx");
        Intent intent = new Intent(this, com.chinapay.mobilepayment.activity.MainActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("orderInfo", orderInfo);
        intent.putExtras(bundle);
        intent.putExtra("mode", "00");
        startActivity(intent);
    }

    /**
     * The data field of the Alipay reply is the order string that is handed to aliPay as it
     * stands.
     */
    private void getOrderAli(String result) {
        AliPayBean aliPayBean = JsonUtil.json2Bean(result, AliPayBean.class);
        String ali_pay = aliPayBean.getData();
        aliPay(ali_pay);
    }

    /**
     * 支付宝支付业务
     */
    public void aliPay(final String ali_pay) {
        // A null order string starts nothing, and since the loading dialog is closed by then, the
        // screen simply stays as it was.
        if (ali_pay != null) {
            final String payInfo = ali_pay;
            Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    PayTask alipay = new PayTask(KidianzhifuActivity.this);
                    // payV2 blocks until Alipay returns, which is why it runs on its own thread.
                    // The map it returns is posted to aliPayHandler to be read on the main thread.
                    Map<String, String> result = alipay.payV2(payInfo, true);
                    Message msg = new Message();
                    msg.what = SDK_PAY_FLAG;
                    msg.obj = result;
                    aliPayHandler.sendMessage(msg);
                }
            };
            // A new thread is started for each payment attempt.
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        }
    }


    /**
     * 支付宝支付业务
     *
     */
    private Handler aliPayHandler = new Handler() {
        // The Handler is created without a Looper while the activity is being built, so it is
        // bound to the main thread, and the Toast and finish below run there.
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the map returned by payV2 in aliPay.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getMemo();
                    String result = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    Log.e(TAG,"result====="+result+"====resultStatus======"+resultStatus+"====memo====="+resultInfo);
                    // Only "9000" is a finished payment; any other status keeps the checkout open.
                    if (!"9000".equals(resultStatus)) {
                        Toast.makeText(KidianzhifuActivity.this, "支付未完成", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    finish();
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Copies the seven signed fields from the reply's data object into a PayReq, registers the
     * appid and hands the request to WeChat. A missing key throws JSONException before anything is
     * sent, and the screen stays open.
     */
    private void tijiaodingdan(String result) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(result);
            JSONObject data = jsonObject.getJSONObject("data");
            api = WXAPIFactory.createWXAPI(App.getContext(), data.getString("appid"));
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
            // The screen closes as soon as WeChat accepts the request, before the payment outcome
            // is known; when sendReq returns false, it stays open.
            if (sent) {
                finish();
            }
            Log.e(TAG, "支付结果" + sent);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps jine and the grid highlight in step: the tapped position becomes the amount sent and
     * the only selected item.
     */
    @Override
    public void onKidianjineItemClick(View v, int position) {
        jine = datas.get(position);
        adapter.setSelected(position);
        adapter.notifyDataSetChanged();
    }

    //加载中对话框
    public void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialogUtils.createLoadingDialog(this, "正在加载...");
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    //取消加载中对话框
    public void dismissLoadingDialog() {
        // Safe to call before the dialog exists or after it is already closed; both cases do
        // nothing.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
