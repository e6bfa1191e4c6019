/*
 * Runs a checkout screen: it loads a list of amounts from the server, lets the user pick one
 * amount and one of three payment channels, asks the server to create the payment, and hands the
 * reply to the matching payment SDK. getDatas fills the grid adapter and sets jine to the first
 * amount, while item clicks and channel clicks update jine, type and the button label. The pay
 * button runs tijiao, and a reply with recode 400 is routed by type to tijiaodingdan for WeChat,
 * getOrderAli for Alipay (with the result arriving in aliPayHandler), or yinlianPay for bank card
 * (with the result read back in onResume). After a successful Alipay or bank card payment, panduan
 * asks the server for the agent status.
 */
package com.melbevik.zyjx.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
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
import android.support.v7.widget.LinearLayoutManager;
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

public class DailifukuanActivity extends Activity implements KidianjineAdapter.OnKidianjineItemClickListener, View.OnClickListener {
    private static final String TAG = DailifukuanActivity.class.getSimpleName();

    private RecyclerView rv;
    private TextView button_tv;
    private LinearLayout fapiaoxinxi_ll;
    private TextView kaijufapiao_tv,fapiaohao_tv,fapiaotaitou_tv;
    private TextView name_tv;
    private ImageView yinlian_iv,weixin_iv,zhifubao_iv;
    private KidianjineAdapter adapter;
    private List<String> datas;
    /**
     * Posted as pay_type by tijiao, which also uses it to pick the SDK; initView sets it to 1 and
     * onClick changes it.
     */
    private int type;//1微信2支付宝3银行卡
    private int jine_posi;
    /**
     * Amount string exactly as the server list gives it; it stays null until getDatas succeeds,
     * and is posted unchanged as amount and shown in the button label.
     */
    private String jine;
    private String apply_id;
    /**
     * Nothing in this class assigns it, so it keeps its default 0 and tijiao posts invoice_id as
     * "0".
     */
    private int invoice_id;

    /**
     * Tags the Alipay result message that the pay thread sends to aliPayHandler.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Created anew for each WeChat payment in tijiaodingdan, using the appid from the server
     * reply.
     */
    private IWXAPI api;

    /**
     * Created lazily by showLoadingDialog and then reused, so repeated payments do not stack
     * dialogs.
     */
    private Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, from Lollipop on, so content is drawn under a transparent
        // status bar. The second setSystemUiVisibility replaces the first, leaving
        // LAYOUT_FULLSCREEN plus LIGHT_STATUS_BAR (dark icons, which take effect from API 23).
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            //设置透明状态栏
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kidianzhifu);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A non-null result means the bank card payment screen started in yinlianPay has returned.
        if (Utils.getResultInfo() != null) {
            ResultInfo resultInfo = Utils.getResultInfo();
            // A null or empty response code is ignored, so nothing is shown and the screen stays
            // as it was.
            if (resultInfo.getRespCode() != null && !resultInfo.getRespCode().equals("")) {
                // Only "0000" is treated as success, closes the screen (once its dialog is read)
                // and leads on to the agent status check. Any other code shows its code and
                // description over this screen, which stays open so the user can pay again.
                if (resultInfo.getRespCode().equals("0000")) {
                    String orderInfo = ResultInfo.getOrderInfo();
                    Log.e(TAG, "==============0000========应答码：" + resultInfo.getRespCode() + "\n应答描述:" + resultInfo.getRespDesc());
                    // Without order info the screen closes at once with no dialog; with it, the
                    // screen closes only when the dialog is dismissed.
                    if (orderInfo != null) {
                        new AlertDialog.Builder(DailifukuanActivity.this).setMessage("应答码：" + resultInfo.getRespCode() + "\n"
                                + "应答描述:" + resultInfo.getRespDesc())
                                .setPositiveButton("确定", null).setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        finish();
                                    }
                                }).show();
                    } else {
                        finish();
                    }
                    // Called straight away, not after the dialog, so the status request is already
                    // running while the dialog is open or the screen is closing.
                    panduan();
                } else {
                    Log.e(TAG, "======================应答码：" + resultInfo.getRespCode() + "\n应答描述:" + resultInfo.getRespDesc());
                    Utils.showDialogNoFinish(DailifukuanActivity.this, "应答码：" + resultInfo.getRespCode() + "\n"
                            + "应答描述:" + resultInfo.getRespDesc());
                }
            }
        }

        CPGlobalInfo.init();

    }

    /**
     * Posts the stored member_id and acts only on recode 400: isAddAgent 0 shows an under-review
     * toast, and any other value opens DailifenxiangActivity. Other codes, network errors and
     * bodies that are not JSON give the user no feedback.
     */
    private void panduan(){
        SharedPreferences preferences = getSharedPreferences("user", Context.MODE_PRIVATE);
        // Falls back to an empty string when no member_id is stored; the request is still sent
        // with that value.
        String member_id = preferences.getString("member_id","");
        String url = Contact.addressurl+"api/agent/isAddAgent";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("member_id",member_id);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.e(TAG, "========panduanDaili============"+s );


                try {
                    JSONObject json = new JSONObject(s);
                    int recode = json.getInt("recode");

                    if(recode==400){
                        JSONObject data = json.getJSONObject("data");

                        int isAddAgent = data.getInt("isAddAgent");
                        if(isAddAgent==0){
                            Toast.makeText(DailifukuanActivity.this, "申请已提交，正在审核中", Toast.LENGTH_SHORT).show();
                        }else{
                            Intent intent = new Intent(DailifukuanActivity.this,DailifenxiangActivity.class);
                            startActivity(intent);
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

            }
        });


    }

    /**
     * Wires the click handlers, builds a three-column vertical grid of amounts, starts loading
     * them, and selects WeChat as the default channel.
     */
    private void initView() {
        findViewById(R.id.top_nomal_layout_back_ll).setOnClickListener(this);
        findViewById(R.id.activity_kidianzhifu_yinlian_ll).setOnClickListener(this);
        findViewById(R.id.activity_kidianzhifu_weixin_ll).setOnClickListener(this);
        findViewById(R.id.activity_kidianzhifu_zhifubao_ll).setOnClickListener(this);
        findViewById(R.id.button_blue_layout_tv).setOnClickListener(this);
        // Both invoice sections are hidden here, so the invoice fields are never shown or filled
        // on this screen.
        findViewById(R.id.activity_kidianzhifu_fapiao_ll).setVisibility(View.GONE);

        rv = (RecyclerView) findViewById(R.id.activity_kidianzhifu_rv);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(gridLayoutManager);
        adapter = new KidianjineAdapter(this);
        adapter.setOnItemClickListener(this);
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setAdapter(adapter);
        getDatas();
        name_tv = (TextView) findViewById(R.id.top_nomal_layout_name_tv);
        name_tv.setText("收银台");
        button_tv = (TextView) findViewById(R.id.button_blue_layout_tv);
        yinlian_iv = (ImageView) findViewById(R.id.activity_kidianzhifu_yinlian_iv);
        weixin_iv = (ImageView) findViewById(R.id.activity_kidianzhifu_weixin_iv);
        zhifubao_iv = (ImageView) findViewById(R.id.activity_kidianzhifu_zhifubao_iv);
        findViewById(R.id.activity_kidianzhifu_fapiaoxinxi_ll).setVisibility(View.GONE);
        // The default state must match the label and icons: type 1 is WeChat, so only weixin_iv is
        // selected. The label stays until getDatas overwrites it with the first amount from the
        // server.
        type = 1;
        jine_posi = 0;
        button_tv.setText("微信支付  ￥5000.00");
        yinlian_iv.setSelected(false);
        weixin_iv.setSelected(true);
        zhifubao_iv.setSelected(false);
    }

    /**
     * Parses the reply into KaidianjineBean, takes the first list entry as the current amount, and
     * gives the whole list to the adapter. For example, a list of ["5000.00","10000.00"] sets jine
     * to "5000.00" and the label to "微信支付  ￥5000.00". Network errors are ignored, so jine stays
     * null.
     */
    private void getDatas() {
        SharedPreferences preferences = getSharedPreferences("user", Context.MODE_PRIVATE);
        String member_id = preferences.getString("member_id","");
        String url = Contact.addressurl+"api/Shop/shopSalesPriceList";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("member_id",member_id);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.e(TAG, "=================="+s );
                KaidianjineBean bean = JsonUtil.json2Bean(s,KaidianjineBean.class);
                datas = bean.getData().getList();
                jine = datas.get(0);
                button_tv.setText("微信支付  ￥"+jine);
                adapter.setDatas(datas);
                adapter.notifyDataSetChanged();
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
     * Each channel row sets type (WeChat 1, bank card 3, Alipay 2), relabels the button with the
     * current amount, and marks only its own icon as selected.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.activity_kidianzhifu_weixin_ll:
                type = 1;
                button_tv.setText("微信支付  "+jine);
                yinlian_iv.setSelected(false);
                weixin_iv.setSelected(true);
                zhifubao_iv.setSelected(false);
                break;
            case R.id.activity_kidianzhifu_yinlian_ll:
                type = 3;
                button_tv.setText("银行卡支付  "+jine);
                yinlian_iv.setSelected(true);
                weixin_iv.setSelected(false);
                zhifubao_iv.setSelected(false);
                break;
            case R.id.activity_kidianzhifu_zhifubao_ll:
                type = 2;
                button_tv.setText("支付宝支付  "+jine);
                yinlian_iv.setSelected(false);
                weixin_iv.setSelected(false);
                zhifubao_iv.setSelected(true);
                break;
            case R.id.button_blue_layout_tv:
                tijiao();
                break;
            case R.id.top_nomal_layout_back_ll:
                DailifukuanActivity.this.finish();
                break;

        }
    }

    /**
     * Shows the loading dialog and posts member_id, pay_type, amount and invoice_id, with apply_id
     * fixed at "0". For example, choosing Alipay and the second amount posts pay_type "2" and
     * amount datas.get(1). onFinished closes the dialog after success, error or cancel alike.
     */
    private void tijiao() {
        showLoadingDialog();
        SharedPreferences preferences = getSharedPreferences("user", Context.MODE_PRIVATE);
        String member_id = preferences.getString("member_id","");
        String url = Contact.addressurl+"api/Shop/shopPay";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("member_id",member_id);
        params.addBodyParameter("pay_type",""+type);
        params.addBodyParameter("amount",jine);
        params.addBodyParameter("invoice_id",""+invoice_id);
        params.addBodyParameter("apply_id","0");
        Log.e(TAG, "====================="+params );
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.e(TAG, "====================="+params );

                Log.e(TAG, "====================="+s );
                try {
                    // If the body is not JSON, no payment is started; a failure reply is shown.
                    JSONObject json = new JSONObject(s);

                    // recode 400 is the success code; any other code only shows the server's
                    // reinfo text, and no SDK is started.
                    if(json.getInt("recode")!=400){
                        Toast.makeText(DailifukuanActivity.this, json.getString("reinfo"), Toast.LENGTH_SHORT).show();
                    }else if(type==1){
                        //微信支付
                        tijiaodingdan(s);
                    }else if(type==2){
                        //支付宝
                        getOrderAli(s);
                    }else if (type==3){
                        yinlianPay(s);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Only network failures reach here; replies that are not JSON end in the catch
                // below without a message.
                Toast.makeText(DailifukuanActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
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
     * Parses the reply into YinlianBean, turns niu_index_response back into a JSON string, and
     * starts the ChinaPay activity with it as "orderInfo" and mode "00". The outcome is not
     * returned here; onResume reads it through Utils.getResultInfo once this screen is visible
     * again.
     */
    private void yinlianPay(String s) {
        Log.e(TAG, "==============银联================"+s );
        YinlianBean bean = JsonUtil.json2Bean(s,YinlianBean.class);
        // serializeNulls keeps null fields in the JSON as explicit nulls instead of dropping them.
        Gson gson = new GsonBuilder().serializeNulls().create();
        String json = gson.toJson(bean.getData().getNiu_index_response());
        Utils.setPackageName("com.melbevik.zyjx");
        Intent intent = new Intent(DailifukuanActivity.this, com.chinapay.mobilepayment.activity.MainActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("orderInfo", json);
        intent.putExtras(bundle);
        intent.putExtra("mode", "00");
        startActivity(intent);
    }

    private void getOrderAli(String s) {

        // The reply's data field holds the Alipay order string that is passed to payV2 as is.
        AliPayBean bean = JsonUtil.json2Bean(s,AliPayBean.class);
        String str = bean.getData();
        aliPay(str);
    }


    /**
     * Does nothing when str is null. PayTask.payV2 blocks until the Alipay flow ends, so it runs
     * on a new thread, and its result map is posted to aliPayHandler to get back onto the main
     * thread.
     */
    public void aliPay(String str) {
        if (null != str) {
            final String payInfo = str;

            Runnable payRunnable = new Runnable() {

                @Override
                public void run() {
                    PayTask alipay = new PayTask(DailifukuanActivity.this);
                    Map<String, String> result = alipay.payV2(payInfo, true);
                    Message msg = new Message();
                    msg.what = SDK_PAY_FLAG;
                    msg.obj = result;
                    aliPayHandler.sendMessage(msg);
                }
            };

            Thread payThread = new Thread(payRunnable);
            payThread.start();
        }
    }

    /**
     * 支付宝回调
     */
    private Handler aliPayHandler = new Handler() {
        // The handler is created during activity construction on the main thread, so this method
        // runs on the main thread and may touch views and call finish.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String result = payResult.getResult();// 同步返回需要验证的信息
                    String resultInfo = payResult.getMemo();
                    String resultStatus = payResult.getResultStatus();
                    Log.e(TAG, "result=====" + result+"===="+"resultStatus======"+resultStatus+"====memo====="+resultInfo);

                    // Any status but "9000" is an unfinished payment: the screen stays open. For
                    // "9000" the outcome is taken from the server check; its callback may still
                    // show a toast or start an activity after finish.
                    if (!"9000".equals(resultStatus)) {
                        Toast.makeText(DailifukuanActivity.this, "支付未完成", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    panduan();
                    finish();
                    break;
                }
                default:
                    break;
            }
        }
    };


    /**
     * Reads the WeChat fields from the reply's data object, registers the appid, and sends a
     * PayReq built from them. A missing key throws JSONException, which is only logged, so no
     * payment starts and the screen stays open. The screen closes only when sendReq reports that
     * the request was handed off; the payment outcome is not handled here.
     */
    private void tijiaodingdan(String str) {

        try {
            JSONObject json = new JSONObject(str).getJSONObject("data");
            api = WXAPIFactory.createWXAPI(App.getContext(), json.getString("appid"));
            api.registerApp(json.getString("appid"));
            PayReq payReq = new PayReq();
            payReq.appId = json.getString("appid");
            payReq.partnerId = json.getString("partnerid");
            payReq.prepayId = json.getString("prepayid");
            payReq.packageValue = json.getString("package");
            payReq.nonceStr = json.getString("noncestr");
            payReq.timeStamp = json.getString("timestamp");
            payReq.sign = json.getString("sign");
            boolean sent = api.sendReq(payReq);
            if(sent){
                finish();
            }

            Log.e(TAG, "支付结果" + sent);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }



    /**
     * Makes the tapped entry the current amount, relabels the button for the current channel, and
     * redraws the grid with that entry selected. For example, tapping position 2 sets jine to
     * datas.get(2).
     */
    @Override
    public void onKidianjineItemClick(View view, int position) {
        jine = datas.get(position);
        if(type==1){
            button_tv.setText("微信支付  "+jine);
        }else if(type==2){
            button_tv.setText("支付宝支付  "+jine);
        }else if(type==3){
            button_tv.setText("银行卡支付  "+jine);
        }

        adapter.setSelected(position);
        adapter.notifyDataSetChanged();
    }

    /**
     * The isShowing check lets this be called again while the dialog is up without showing it
     * twice.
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
        // Safe to call before any dialog exists or after it has closed; in both cases it does
        // nothing.
        if (loadingDialog!= null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
