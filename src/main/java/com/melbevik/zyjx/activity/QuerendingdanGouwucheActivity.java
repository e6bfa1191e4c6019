/*
 * Shows an order-confirmation screen for goods picked in the shopping cart, then submits the
 * order. onCreate reads the chosen address id and a map of picked shop and goods positions from
 * the intent. initView wires the views and starts the address and cart requests, and onResume
 * loads invoice details whenever the saved "fapiao" flag is on. The cart reply is filtered through
 * the map into datasSelect, which feeds the list adapter, the count and amount labels, and the
 * order strings built on confirm. address_id and invoice_id live in fields updated by the address
 * picker result and the invoice reply, and tijiaodingdan sends both with the order before opening
 * the cashier screen with the computed total.
 */
package com.melbevik.zyjx.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melbevik.zyjx.R;
import com.melbevik.zyjx.adapter.QuerendingdanGouwucheListAdapter;
import com.melbevik.zyjx.bean.DizhiDetailBean;
import com.melbevik.zyjx.bean.FapiaoxinxiBean;
import com.melbevik.zyjx.bean.GouwucheListBean;
import com.melbevik.zyjx.utils.Contact;
import com.melbevik.zyjx.utils.JsonUtil;
import com.melbevik.zyjx.utils.LoadingDialogUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class QuerendingdanGouwucheActivity extends Activity implements View.OnClickListener, QuerendingdanGouwucheListAdapter.OnItemClickListener {

    private static final String TAG = QuerendingdanGouwucheActivity.class.getSimpleName();
    /**
     * Tags the address-picker launch so that onActivityResult reacts only to that screen's reply.
     */
    private static final int REQUEST_CODE = 0x1;
    private TextView name_tv;
    private TextView dizhi_name_tv;
    private TextView dizhi_tel_tv;
    private TextView dizhi_address_tv;
    private TextView shuliang_zong_tv;
    private TextView jine_zong_tv;
    private LinearLayout fapiaoxinxi_ll;
    private TextView kaijufapiao_tv;
    private TextView fapiaotaitou_tv;
    private TextView fapiaohao_tv;
    private RecyclerView rv;
    private LinearLayoutManager mLayoutManager;
    private QuerendingdanGouwucheListAdapter adapter;
    /**
     * Whole cart as returned by the server, with one entry per shop; the integers in selected are
     * positions into this list and into each shop's goods list.
     */
    private List<GouwucheListBean.DataBean> datas;
    /**
     * Only the picked shops and goods, rebuilt from datas; stays null until the cart reply has
     * arrived.
     */
    private List<GouwucheListBean.DataBean> datasSelect;
    private Map<Integer, List<Integer>> selected;//保存选中商品的list
    /**
     * -1 when the intent carried no "id" extra, and that value is still sent to the address
     * request.
     */
    private int address_id;
    /**
     * Sent as invoice_id with the order; 0 whenever invoicing is switched off.
     */
    private int invoice_id;
    /**
     * Number of picked goods lines, not the sum of their quantities.
     */
    private int goodsNum;
    /**
     * Order total in yuan; it is shown on screen and also passed to the cashier screen as
     * "amount".
     */
    private double zongJine;
    private Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setStatusBarColor only exists from Lollipop on, so older devices keep the default status
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //Lay out behind a transparent status bar
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            //Dark status bar icons
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        // The window flags are set before super.onCreate and setContentView, so the first layout
        // already draws behind the transparent status bar.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_querendingdan_gouwuche);
        Intent intent = getIntent();
        address_id = intent.getIntExtra("id", -1);
        // Keys are shop positions in the cart list and values are goods positions inside that
        // shop, e.g. {0=[1, 2], 3=[0]} picks goods 1 and 2 of the first shop and goods 0 of the
        // fourth.
        selected = (Map<Integer, List<Integer>>) intent.getSerializableExtra("select");
        Log.e(TAG, "=================" + selected.size());
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and again on every return to this screen, so the invoice rows follow
        // whatever the "fapiao" preference holds at that moment.
        SharedPreferences sharedPreferences = getSharedPreferences("user", MODE_PRIVATE);
        boolean fapiao = sharedPreferences.getBoolean("fapiao", false);
        if (fapiao) {
            kaijufapiao_tv.setText("本次开具发票  >");
            fapiaoxinxi_ll.setVisibility(View.VISIBLE);
            // Refetched on each resume, so invoice details edited on another screen show up on
            // return.
            getFapiaoDatas();
        } else {
            invoice_id = 0;
            kaijufapiao_tv.setText("本次不开具发票  >");
            fapiaoxinxi_ll.setVisibility(View.GONE);

        }
    }

    /**
     * Finds the views, attaches this activity as click listener and as the adapter's message
     * listener, then starts the address and cart requests; both answer asynchronously and fill the
     * views in their callbacks.
     */
    private void initView() {
        findViewById(R.id.top_nomal_layout_back_ll).setOnClickListener(this);
        findViewById(R.id.activity_querendingdan_gouwuche_queren_tv).setOnClickListener(this);
        findViewById(R.id.activity_querendingdan_gouwuche_dizhi_ll).setOnClickListener(this);
        findViewById(R.id.activity_querendingdan_gouwuche_kaijufapiao_ll).setOnClickListener(this);
        name_tv = (TextView) findViewById(R.id.top_nomal_layout_name_tv);
        name_tv.setText("确认订单");

        dizhi_name_tv = (TextView) findViewById(R.id.activity_querendingdan_gouwuche_dizhi_name_tv);
        dizhi_tel_tv = (TextView) findViewById(R.id.activity_querendingdan_gouwuche_dizhi_tel_tv);
        dizhi_address_tv = (TextView) findViewById(R.id.activity_querendingdan_gouwuche_dizhi_address_tv);
        shuliang_zong_tv = (TextView) findViewById(R.id.activity_querendingdan_gouwuche_shuliang_zong_tv);
        jine_zong_tv = (TextView) findViewById(R.id.activity_querendingdan_gouwuche_jine_zong_tv);
        fapiaoxinxi_ll = (LinearLayout) findViewById(R.id.activity_querendingdan_gouwuche_fapiaoxinxi_ll);
        kaijufapiao_tv = (TextView) findViewById(R.id.activity_querendingdan_gouwuche_kaijufapiao_tv);
        fapiaotaitou_tv = (TextView) findViewById(R.id.activity_querendingdan_gouwuche_fapiaotaitou_tv);
        fapiaohao_tv = (TextView) findViewById(R.id.activity_querendingdan_gouwuche_fapiaohao_tv);

        rv = (RecyclerView) findViewById(R.id.activity_querendingdan_gouwuche_rv);
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rv.setLayoutManager(mLayoutManager);
        adapter = new QuerendingdanGouwucheListAdapter(this);
        adapter.setOnItemClickListener(this);
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setAdapter(adapter);
        getAddress(address_id);
        getDatas();
    }

    /**
     * Posts the member id to the invoice query; on recode 400 it stores the invoice id for the
     * order and shows the title and tax number, and any other reply or a failed request leaves the
     * rows unchanged.
     */
    private void getFapiaoDatas() {
        SharedPreferences sharedPreferences = getSharedPreferences("user", MODE_PRIVATE);
        String member_id = sharedPreferences.getString("member_id", "");
        String url = Contact.addressurl + "api/Invoice/queryInvoice";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("member_id", member_id);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.e(TAG, "============发票信息=========" + s);
                FapiaoxinxiBean fapiaoxinxiBean = JsonUtil.json2Bean(s, FapiaoxinxiBean.class);
                if (fapiaoxinxiBean.getRecode() == 400) {
                    // invoice_id is set here and reset to 0 in onResume when invoicing is off.
                    invoice_id = fapiaoxinxiBean.getData().getId();
                    fapiaotaitou_tv.setText(fapiaoxinxiBean.getData().getName());
                    fapiaohao_tv.setText(fapiaoxinxiBean.getData().getTax_no());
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
     * Loads the full cart and keeps only the shops and goods named in selected, copying the fields
     * the list and the order need into fresh beans. It then counts lines and sums price times
     * quantity, and hands the result to the adapter. The order of shops follows the map's key
     * order.
     */
    private void getDatas() {
        SharedPreferences sharedPreferences = getSharedPreferences("user", MODE_PRIVATE);
        String member_id = sharedPreferences.getString("member_id", "");
        String url = Contact.addressurl + "api/member/getShoppingCart";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("member_id", member_id);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                GouwucheListBean gouwucheListBean = JsonUtil.json2Bean(s, GouwucheListBean.class);
                if (gouwucheListBean.getRecode() == 400) {
                    datas = gouwucheListBean.getData();
                    // Each key is used as a position in datas and each value as a position in that
                    // shop's goods list, so the map must match the cart as it is now on the
                    // server.
                    Set<Integer> set = selected.keySet();
                    datasSelect = new ArrayList<>();
                    for (Integer it : set) {
                        Log.e(TAG, "===selected一级=====" + it);
                        // A new shop bean is built instead of reusing the server's one, so its
                        // goods list holds only the picked items and its buyer message starts
                        // empty.
                        GouwucheListBean.DataBean shopBean = new GouwucheListBean.DataBean();
                        shopBean.setShop_id(datas.get(it).getShop_id());
                        shopBean.setShop_name(datas.get(it).getShop_name());
                        shopBean.setShop_avatar(datas.get(it).getShop_avatar());
                        ArrayList<GouwucheListBean.DataBean.GoodsListBean> goodsListBeens = new ArrayList<>();
                        for (int i = 0; i < selected.get(it).size(); i++) {
                            Log.e(TAG, "===selected二级=====" + selected.get(it).get(i));
                            GouwucheListBean.DataBean.GoodsListBean goodsListBean = new GouwucheListBean.DataBean.GoodsListBean();
                            goodsListBean.setGoods_num(datas.get(it).getGoods_list().get(selected.get(it).get(i)).getGoods_num());
                            goodsListBean.setCart_id(datas.get(it).getGoods_list().get(selected.get(it).get(i)).getCart_id());
                            goodsListBean.setGoods_id(datas.get(it).getGoods_list().get(selected.get(it).get(i)).getGoods_id());
                            goodsListBean.setGoods_name(datas.get(it).getGoods_list().get(selected.get(it).get(i)).getGoods_name());
                            goodsListBean.setImage(datas.get(it).getGoods_list().get(selected.get(it).get(i)).getImage());
                            goodsListBean.setIs_self(datas.get(it).getGoods_list().get(selected.get(it).get(i)).getIs_self());
                            goodsListBean.setPrice(datas.get(it).getGoods_list().get(selected.get(it).get(i)).getPrice());
                            goodsListBean.setSku_id(datas.get(it).getGoods_list().get(selected.get(it).get(i)).getSku_id());
                            goodsListBean.setSku_name(datas.get(it).getGoods_list().get(selected.get(it).get(i)).getSku_name());
                            goodsListBeens.add(goodsListBean);
                        }
                        shopBean.setGoods_list(goodsListBeens);
                        datasSelect.add(shopBean);
                    }
                    // goodsNum is reset here, but zongJine is not and starts from the field
                    // default 0.0; this method runs once from initView, so the sum is built once.
                    goodsNum = 0;
                    for (int i = 0; i < datasSelect.size(); i++) {
                        goodsNum = goodsNum + datasSelect.get(i).getGoods_list().size();
                        for (int j = 0; j < datasSelect.get(i).getGoods_list().size(); j++) {
                            // Each step goes through BigDecimal to keep binary rounding out of the
                            // sum, e.g. price "12.50" with quantity 3 adds 37.50, and a second
                            // line at "8.00" with quantity 1 gives 45.5 in total and a count of 2.
                            BigDecimal b1 = new BigDecimal(Double.toString(zongJine));
                            BigDecimal b2 = new BigDecimal(datasSelect.get(i).getGoods_list().get(j).getPrice());
                            BigDecimal b3 = new BigDecimal(Double.toString(datasSelect.get(i).getGoods_list().get(j).getGoods_num()));
                            BigDecimal bMulti = b2.multiply(b3);
                            zongJine = b1.add(bMulti).doubleValue();
                        }
                    }
                    // The double is printed as is, so 45.5 shows as "￥45.5" with no forced second
                    // decimal.
                    jine_zong_tv.setText("￥" + zongJine);
                    shuliang_zong_tv.setText("共" + goodsNum + "件");
                    adapter.setDatas(datasSelect);

                    adapter.notifyDataSetChanged();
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
     * Posts the member id and the address id; the id -1 goes out as the string "-1".
     */
    private void getAddress(int address_id) {
        SharedPreferences sharedPreferences = getSharedPreferences("user", MODE_PRIVATE);
        String member_id = sharedPreferences.getString("member_id", "");
        String url = Contact.addressurl + "api/member/getMemberExpressAddressDetail";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("member_id", member_id);
        params.addBodyParameter("address_id", address_id + "");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.e(TAG, "===================" + s);
                DizhiDetailBean dizhiDetailBean = JsonUtil.json2Bean(s, DizhiDetailBean.class);
                // This reply carries no recode in its bean; one without an address (id -1, an
                // error) leaves the address rows as they are.
                if (dizhiDetailBean.getData() == null) {
                    return;
                }
                dizhi_name_tv.setText(dizhiDetailBean.getData().getConsigner());
                dizhi_tel_tv.setText(dizhiDetailBean.getData().getMobile());
                // Province, city, district and street are joined with no separator into one line.
                dizhi_address_tv.setText(dizhiDetailBean.getData().getProvince_name() + dizhiDetailBean.getData().getCity_name() +
                        dizhiDetailBean.getData().getDistrict_name() + dizhiDetailBean.getData().getAddress());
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_nomal_layout_back_ll:
                finish();
                break;
            case R.id.activity_querendingdan_gouwuche_dizhi_ll:
                Intent intent = new Intent(this, PeisongdizhiActivity.class);
                // type 1 is what this screen passes to the picker; its reply comes back through
                // onActivityResult under REQUEST_CODE.
                intent.putExtra("type", 1);
                startActivityForResult(intent, REQUEST_CODE);
                break;
            case R.id.activity_querendingdan_gouwuche_kaijufapiao_ll:
                Intent fapiaoIntent = new Intent(this, KaijufapiaoActivity.class);
                // Started without a result; any change there is picked up by onResume on return.
                startActivity(fapiaoIntent);
                break;
            case R.id.activity_querendingdan_gouwuche_queren_tv:
                // On confirm, three strings are built in one pass over datasSelect. Shops in the
                // goods string are separated by ";" and goods inside a shop by ",", each as
                // sku:quantity. Shop ids become "id:0" joined by ",", and messages are joined by
                // ",". For example, shop 7 with sku 101 ×2 and sku 102 ×1, plus shop 9 with sku
                // 205 ×3, gives "101:2,102:1;205:3", "7:0,9:0" and "msgA,msgB".
                StringBuffer bufferSkuId = new StringBuffer();
                StringBuffer bufferShopId = new StringBuffer();
                StringBuffer bufferbeizhu = new StringBuffer();
                // The picked goods are there once the cart request has answered.
                if (datasSelect == null) {
                    break;
                }
                for (int i = 0; i < datasSelect.size(); i++) {
                    if (i == 0) {
                        bufferSkuId.append("");

                        bufferShopId.append(datasSelect.get(i).getShop_id() + ":0");
                        // A shop whose message was never set adds "" (the bean's default).
                        bufferbeizhu.append(datasSelect.get(i).getBuyer_message());
                    } else {
                        bufferSkuId.append(";");

                        bufferShopId.append("," + datasSelect.get(i).getShop_id() + ":0");
                        bufferbeizhu.append("," + datasSelect.get(i).getBuyer_message());
                    }
                    // The j == 0 test keeps a leading comma off the first sku of each shop.
                    for (int j = 0; j < datasSelect.get(i).getGoods_list().size(); j++) {
                        if (j == 0) {
                            bufferSkuId.append(datasSelect.get(i).getGoods_list().get(j).getSku_id() + ":" + datasSelect.get(i).getGoods_list().get(j).getGoods_num());
                        } else {
                            bufferSkuId.append("," + datasSelect.get(i).getGoods_list().get(j).getSku_id() + ":" + datasSelect.get(i).getGoods_list().get(j).getGoods_num());
                        }
                    }
                }
                // All three strings keep datasSelect order, so the n-th shop id, goods group and
                // message belong to the same shop.
                tijiaodingdan(bufferSkuId.toString(), bufferShopId.toString(), bufferbeizhu.toString());
                break;
            default:
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply from the address picker counts; a cancel keeps the current
        // address.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            // Falls back to -1 if the picker sent no "address_id"; the address is then fetched
            // again to refresh the rows.
            address_id = data.getIntExtra("address_id", -1);
            Log.e(TAG, "=========onActivityResult=====" + address_id);
            getAddress(address_id);
        }
    }

    /**
     * Shows the loading dialog and posts the order with the current address and invoice ids;
     * assemble_group_id and is_assemble are always "0" here. The dialog is closed in onFinished,
     * which xUtils calls once the request ends, whether it succeeded, failed or was cancelled.
     */
    private void tijiaodingdan(String sku_id, String shop_id, String beizhu) {
        showLoadingDialog();
        SharedPreferences sharedPreferences = getSharedPreferences("user", MODE_PRIVATE);
        String member_id = sharedPreferences.getString("member_id", "");
        String url = Contact.addressurl + "api/Order/orderCreate";
        final RequestParams params = new RequestParams(url);
        Log.e(TAG, "================" + member_id + "=====" + sku_id + "=========" + shop_id);
        params.addBodyParameter("member_id", member_id);
        params.addBodyParameter("goods_sku_list_str", sku_id);
        params.addBodyParameter("shop_id_str", shop_id);
        params.addBodyParameter("assemble_group_id", "0");
        params.addBodyParameter("is_assemble", "0");
        params.addBodyParameter("invoice_id", "" + invoice_id);
        params.addBodyParameter("address_id", "" + address_id);
        params.addBodyParameter("buyer_message_str", beizhu);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.e(TAG, "++++=================" + params);
                Log.e(TAG, "++++=================" + s);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(s);
                    // The server's reinfo text is shown for every reply that parses, success or
                    // not.
                    Toast.makeText(QuerendingdanGouwucheActivity.this, jsonObject.getString("reinfo"), Toast.LENGTH_LONG).show();
                    // recode 400 is the success code used throughout this screen; only then does
                    // the cashier screen open, with the locally computed total and the new order
                    // number.
                    if (jsonObject.getInt("recode") == 400) {
                        Intent intent = new Intent(QuerendingdanGouwucheActivity.this, ShouyintaiActivity.class);
                        intent.putExtra("amount", zongJine);
                        intent.putExtra("order_sn", jsonObject.getJSONObject("data").getString("order_sn"));
                        intent.putExtra("state", 1);
                        startActivity(intent);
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
                dismissLoadingDialog();
            }
        });
    }

    /**
     * 留言接口回调
     */
    @Override
    public void onItemClick(String s, int index) {
        // index is the shop's position in datasSelect as shown by the adapter, so the text lands
        // on the bean that onClick reads when building buyer_message_str.
        datasSelect.get(index).setBuyer_message(s);
    }

    /**
     * The dialog is created on first use and reused afterwards; the isShowing check keeps a second
     * call from showing it twice.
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
     * Safe to call before any dialog exists or after it was dismissed, since both cases are
     * skipped.
     */
    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();

        }
    }
}
