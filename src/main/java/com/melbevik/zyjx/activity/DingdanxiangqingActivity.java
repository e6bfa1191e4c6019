/*
 * Shows one order's details for the signed-in member: status, receiver, shop, goods list, amounts,
 * order number, times, shipping method and invoice block. The order id comes from the launching
 * intent. Once the views are bound, two independent requests start, one for the order and one for
 * the member's invoice record, and because they can finish in either order each fills only its own
 * views. The order response decides whether the invoice block is visible, while its title and tax
 * number come from the invoice query. The order number can be copied to the clipboard, and a
 * close-order routine posts orderClose, opens a confirmation screen on success and then finishes
 * this activity.
 */
package com.melbevik.zyjx.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.melbevik.zyjx.R;
import com.melbevik.zyjx.adapter.DingdanxiangqingListAdapter;
import com.melbevik.zyjx.bean.DingdanxiangqingBean;
import com.melbevik.zyjx.bean.FapiaoxinxiBean;
import com.melbevik.zyjx.utils.Contact;
import com.melbevik.zyjx.utils.JsonUtil;

import java.math.BigDecimal;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class DingdanxiangqingActivity extends Activity implements View.OnClickListener {

    private static final String TAG = DingdanxiangqingActivity.class.getSimpleName();

    private RecyclerView rv;
    private DingdanxiangqingListAdapter adapter;
    /**
     * Goods rows from the last order response; the same list object is handed to the adapter.
     */
    private List<DingdanxiangqingBean.DataBean.OrderGoodsBean> datas;

    private TextView state_tv;
    private TextView state2_tv;
    private TextView time_tv;
    private TextView name_tv;
    private TextView tel_tv;
    private TextView address_tv;
    private ImageView com_iv;
    private TextView com_tv;
    private TextView order_money_tv;
    private TextView shipping_fee_tv;
    private TextView zongjia_tv;
    private TextView shifu_tv;

    private TextView dingdanhao_tv;
    private TextView chuangjianshijian_tv;
    private TextView fukuanshijian_tv;
    private TextView peisongfangshi_tv;
    private LinearLayout fapiao_ll;
    private TextView taitou_tv;
    private TextView shuihao_tv;

    /**
     * -1 when the launching intent has no order_id extra, and that value is then posted as the
     * text "-1".
     */
    private int order_id;
    /**
     * Held as the server's strings; each is shown with a ￥ prefix and both are summed for the
     * total.
     */
    private String order_money;
    private String shipping_fee;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // 透明状态栏，内容延伸到状态栏下方
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // The second setSystemUiVisibility call overwrites this value, leaving
            // LAYOUT_FULLSCREEN with LIGHT_STATUS_BAR as the final flags.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            //设置状态栏字体颜色为黑色 android 6.0以上
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dingdanxiangqing);
        // Read before initView, because initView starts the order request that posts this id.
        order_id = getIntent().getIntExtra("order_id", -1);
        Log.e(TAG, "======================" + order_id);
        initView();
    }

    private void initView() {
        findViewById(R.id.activity_dingdanxiangqing_back_ll).setOnClickListener(this);
        state_tv = findViewById(R.id.activity_dingdanxiangqing_state_tv);
        state2_tv = findViewById(R.id.activity_dingdanxiangqing_state2_tv);
        time_tv = findViewById(R.id.activity_dingdanxiangqing_time_tv);
        name_tv = findViewById(R.id.activity_dingdanxiangqing_name_tv);
        tel_tv = findViewById(R.id.activity_dingdanxiangqing_tel_tv);
        address_tv = findViewById(R.id.activity_dingdanxiangqing_address_tv);
        com_iv = findViewById(R.id.activity_dingdanxiangqing_com_iv);
        com_tv = findViewById(R.id.activity_dingdanxiangqing_com_tv);

        rv = findViewById(R.id.activity_dingdanxiangqing_rv);
        // Keeps the list out of nested scrolling with its parent.
        rv.setNestedScrollingEnabled(false);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rv.setLayoutManager(mLayoutManager);
        // The adapter starts with no data; rows appear only after the order response calls
        // setDatas.
        adapter = new DingdanxiangqingListAdapter(DingdanxiangqingActivity.this);
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setAdapter(adapter);

        order_money_tv = findViewById(R.id.activity_dingdanxiangqing_order_money_tv);
        shipping_fee_tv = findViewById(R.id.activity_dingdanxiangqing_shipping_fee_tv);
        zongjia_tv = findViewById(R.id.activity_dingdanxiangqing_zongjia_tv);
        shifu_tv = findViewById(R.id.activity_dingdanxiangqing_shifu_tv);

        findViewById(R.id.activity_dingdanxiangqing_dingdanhao_fuzhi_tv).setOnClickListener(this);
        dingdanhao_tv = findViewById(R.id.activity_dingdanxiangqing_dingdanhao_tv);
        chuangjianshijian_tv = findViewById(R.id.activity_dingdanxiangqing_chuangjianshijian_tv);
        fukuanshijian_tv = findViewById(R.id.activity_dingdanxiangqing_fukuanshijian_tv);
        peisongfangshi_tv = findViewById(R.id.activity_dingdanxiangqing_peisongfangshi_tv);
        fapiao_ll = findViewById(R.id.activity_dingdanxiangqing_fapiao_ll);
        taitou_tv = findViewById(R.id.activity_dingdanxiangqing_fapiao_taitou_tv);
        shuihao_tv = findViewById(R.id.activity_dingdanxiangqing_fapiao_shuihao_tv);

        // Both requests start only after every view they write to is bound; their callbacks may
        // arrive in either order since each touches separate views.
        getDatas();
        getFapiaoDatas();
    }

    private void getDatas() {
        SharedPreferences sharedPreferences = getSharedPreferences("user", Context.MODE_PRIVATE);
        String member_id = sharedPreferences.getString("member_id", "");
        String url = Contact.addressurl + "zyadmin/Order/orderDetail";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("member_id", member_id);
        params.addBodyParameter("order_id", order_id + "");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e(TAG, "=======================" + result);
                DingdanxiangqingBean bean = JsonUtil.json2Bean(result, DingdanxiangqingBean.class);
                // 400 is the code this screen treats as success; with any other code every view
                // keeps its layout text and the goods list stays empty.
                if (bean.getRecode() == 400) {
                    state_tv.setText(bean.getData().getStatus_name());
                    state2_tv.setText(bean.getData().getStatus_name());
                    time_tv.setText(bean.getData().getCreate_time());
                    name_tv.setText(bean.getData().getUser_name());
                    tel_tv.setText(bean.getData().getReceiver_mobile());
                    address_tv.setText(bean.getData().getAddress());
                    // Glide loads the shop avatar into com_iv asynchronously, tied to this
                    // activity.
                    Glide.with(DingdanxiangqingActivity.this).load(bean.getData().getShop_avatar()).into(com_iv);
                    com_tv.setText(bean.getData().getShop_name());
                    // The list reference is kept in datas and passed to the adapter, then
                    // notifyDataSetChanged redraws all rows.
                    datas = bean.getData().getOrder_goods();
                    adapter.setDatas(datas);
                    adapter.notifyDataSetChanged();

                    order_money = bean.getData().getOrder_money();
                    order_money_tv.setText("￥" + order_money);
                    shipping_fee = bean.getData().getShipping_fee();
                    shipping_fee_tv.setText("￥" + shipping_fee);

                    // The sum is exact in BigDecimal and shown as it stands, e.g. "99.90" + "10.00"
                    // shows "￥109.90" like the two amounts above. A null amount throws
                    // NullPointerException and a non-numeric one throws NumberFormatException
                    // inside this callback.
                    BigDecimal b1 = new BigDecimal(order_money);
                    BigDecimal b2 = new BigDecimal(shipping_fee);
                    zongjia_tv.setText("￥" + b1.add(b2).toPlainString());
                    // Total and amount paid show the same sum; no discount or other adjustment
                    // enters either.
                    shifu_tv.setText("￥" + b1.add(b2).toPlainString());

                    dingdanhao_tv.setText(bean.getData().getOrder_no());
                    chuangjianshijian_tv.setText(bean.getData().getCreate_time());
                    fukuanshijian_tv.setText(bean.getData().getPay_time());

                    peisongfangshi_tv.setText(bean.getData().getShipping_type_name());
                    // Only the invoice block's visibility depends on the order: an invoice_id of 0
                    // hides it and any other id shows it, while its text is filled by
                    // getFapiaoDatas whether or not it is visible.
                    if (bean.getData().getInvoice_id() == 0) {
                        fapiao_ll.setVisibility(View.GONE);
                    } else {
                        fapiao_ll.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Only the order request reports a network error to the user; the invoice
                // request's failures are silent.
                Toast.makeText(DingdanxiangqingActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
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
     * Fetches the member's invoice title and tax number; the request carries member_id and no
     * order_id, so it does not identify the order being shown.
     */
    private void getFapiaoDatas() {
        SharedPreferences sharedPreferences = getSharedPreferences("user", Context.MODE_PRIVATE);
        String member_id = sharedPreferences.getString("member_id", "");
        String url = Contact.addressurl + "api/Invoice/queryInvoice";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("member_id", member_id);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e(TAG, "============发票信息=========" + result);
                FapiaoxinxiBean bean = JsonUtil.json2Bean(result, FapiaoxinxiBean.class);
                // Same 400 check as the order request; otherwise the two invoice text views keep
                // their layout text.
                if (bean.getRecode() == 400) {
                    taitou_tv.setText(bean.getData().getName());
                    shuihao_tv.setText(bean.getData().getTax_no());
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
            case R.id.activity_dingdanxiangqing_back_ll:
                finish();
                break;
            case R.id.activity_dingdanxiangqing_dingdanhao_fuzhi_tv:
                // The system service is an android.content.ClipboardManager, which extends the
                // android.text class used here, so the cast and setText work.
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                cm.setText(dingdanhao_tv.getText());
                // The toast appears regardless; before the order response arrives, the copied text
                // is whatever the layout put in the order-number view.
                Toast.makeText(this, "复制成功", Toast.LENGTH_LONG).show();
                break;
        }
    }

    /**
     * Closes the given order on the server, using the parameter rather than the order_id field; a
     * recode of 400 opens QuedingActivity with type 3.
     */
    private void shanchudingdan(int order_id) {
        SharedPreferences sharedPreferences = getSharedPreferences("user", Context.MODE_PRIVATE);
        String member_id = sharedPreferences.getString("member_id", "");
        String url = Contact.addressurl + "zyadmin/Order/orderClose";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("member_id", member_id);
        params.addBodyParameter("order_id", order_id + "");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e(TAG, "==================" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A reply without recode throws JSONException, caught below, so no screen
                    // opens, yet onFinished still runs.
                    int recode = jsonObject.getInt("recode");
                    if (recode == 400) {
                        Intent intent = new Intent(DingdanxiangqingActivity.this, QuedingActivity.class);
                        intent.putExtra("type", 3);
                        startActivity(intent);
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
                // Runs after the request ends in success, error or cancellation, so this screen
                // closes in every case, after any confirmation screen has been started.
                finish();
            }
        });
    }
}
