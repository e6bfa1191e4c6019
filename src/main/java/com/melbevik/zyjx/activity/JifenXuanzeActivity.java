/*
 * Lets the user pick one value for each spec of a points-exchange good and choose a quantity, then
 * moves on to order confirmation. The product JSON arrives as the "neirong" extra. getDatas parses
 * it into fields and the spec list, and initView then preselects each spec's first value into
 * intMp (ids) and strMp (names). getSku posts the current selection to fetch the matching sku id,
 * name and stock. Each spec click overwrites one map entry and fetches again. On confirm, panduan
 * loads the member's addresses and opens either address entry or the confirmation screen with the
 * first address and the chosen sku.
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
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.melbevik.zyjx.R;
import com.melbevik.zyjx.adapter.XuanzeListAdapter;
import com.melbevik.zyjx.bean.ChanpinListBean;
import com.melbevik.zyjx.bean.DizhiBean;
import com.melbevik.zyjx.utils.Contact;
import com.melbevik.zyjx.utils.JsonUtil;
import com.melbevik.zyjx.utils.LoadingDialogUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class JifenXuanzeActivity extends Activity implements View.OnClickListener, XuanzeListAdapter.OnXuanzeListItemClickListener {

    private static final String TAG = JifenXuanzeActivity.class.getSimpleName();
    private Dialog loadingDialog;
    private RecyclerView rv;
    private XuanzeListAdapter adapter;
    private LinearLayoutManager mLayoutManager;
    private List<ChanpinListBean.DataBean.GoodsSpecFormatBean> datas;
    private TextView jine_tv, kucun_tv, miaoshu_tv;
    private ImageView iv;
    /**
     * Keyed by spec_id (intMp) and spec_name (strMp), so choosing a new value for a spec replaces
     * that spec's entry instead of adding one; the confirm check compares intMp's size with the
     * spec count.
     */
    private Map<Integer, Integer> intMp;
    private Map<String, String> strMp;
    /**
     * Quantity. It starts at 1 and is kept in step with the text field by the watcher and by the
     * plus and minus buttons.
     */
    private int shuliang;
    private TextView shuliang_et;
    private String goods_id;
    private int picture_id;
    private int shop_id;
    private int point_exchange_type;
    private int jine;
    private String goods_name;
    /**
     * Raw getSpecInfo response body, forwarded unparsed to the confirmation screen.
     */
    private String sku_str;
    private int sku_id;
    private String sku_name;
    /**
     * Stock of the currently selected sku, taken from the latest getSpecInfo response. It is 0
     * until the first response arrives, so a confirm made before then with quantity 1 shows the
     * insufficient-stock message.
     */
    private int stock;
    private String neirong;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            // Pans the window instead of resizing it when the keyboard opens for the quantity
            // field.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jifen_xuanze);
        Intent intent = getIntent();
        // The product detail JSON, parsed in getDatas and also passed on unchanged to the
        // confirmation screen.
        neirong = intent.getStringExtra("neirong");
        initView();
    }

    private void initView() {
        findViewById(R.id.activity_jifen_xuanze_back_ll).setOnClickListener(this);
        findViewById(R.id.activity_jifen_xuanze_queding_tv).setOnClickListener(this);
        findViewById(R.id.activity_jifen_xuanze_jian_tv).setOnClickListener(this);
        findViewById(R.id.activity_jifen_xuanze_jia_tv).setOnClickListener(this);
        shuliang_et = (TextView) findViewById(R.id.activity_jifen_xuanze_shuliang_et);
        shuliang_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Parses only non-empty text, so clearing the field leaves shuliang at its last
                // value (for example, clearing "3" keeps 3).
                if (!shuliang_et.getText().toString().equals("") && shuliang_et.getText().toString() != null) {
                    shuliang = Integer.parseInt(shuliang_et.getText().toString().trim());
                }
            }
        });
        kucun_tv = (TextView) findViewById(R.id.activity_jifen_xuanze_kucun_tv);
        miaoshu_tv = (TextView) findViewById(R.id.activity_jifen_xuanze_miaoshu_tv);
        shuliang = 1;
        // This setText also fires the watcher above, which parses "1" back into shuliang.
        shuliang_et.setText("" + shuliang);
        jine_tv = (TextView) findViewById(R.id.activity_jifen_xuanze_jine_tv);
        iv = (ImageView) findViewById(R.id.activity_jifen_xuanze_iv);
        rv = (RecyclerView) findViewById(R.id.activity_jifen_xuanze_rv);
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rv.setLayoutManager(mLayoutManager);
        adapter = new XuanzeListAdapter(this);
        adapter.setOnItemClickListener(this);
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setAdapter(adapter);
        // Must run before the loop below, which reads datas, and after iv and jine_tv are looked
        // up, since getDatas writes to both.
        getDatas();
        intMp = new HashMap<>();
        strMp = new HashMap<>();
        // Preselecting the first value of every spec fills both maps with one entry per spec, so
        // getSku can look up every spec and the confirm check passes from the start.
        for (int i = 0; i < datas.size(); i++) {
            intMp.put(datas.get(i).getSpec_id(), datas.get(i).getValue().get(0).getSpec_value_id());
            strMp.put(datas.get(i).getSpec_name(), datas.get(i).getValue().get(0).getSpec_value_name());
        }
        getSku(intMp, strMp);
    }

    /**
     * Fills the price, ids and spec list from the neirong JSON and shows the first product image.
     */
    private void getDatas() {
        Log.e(TAG, "============================neirong=========" + neirong);
        ChanpinListBean bean = JsonUtil.json2Bean(neirong, ChanpinListBean.class);
        point_exchange_type = bean.getData().getPoint_exchange_type();
        jine = bean.getData().getPoint_exchange();
        goods_id = bean.getData().getGoods_id();
        goods_name = bean.getData().getGoods_name();
        picture_id = bean.getData().getPicture_id();
        shop_id = bean.getData().getShop().getShop_id();
        Glide.with(this).load(bean.getData().getImage().get(0)).into(iv);
        jine_tv.setText(jine + "积分");
        datas = bean.getData().getGoods_spec_format();
        adapter.setDatas(datas);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_jifen_xuanze_back_ll:
                finish();
                break;
            case R.id.activity_jifen_xuanze_jia_tv:
                // No upper bound here; quantity is checked against stock only on confirm.
                shuliang++;
                shuliang_et.setText("" + shuliang);
                break;
            case R.id.activity_jifen_xuanze_jian_tv:
                // Quantity never drops below 1 through the minus button.
                if (shuliang > 1) {
                    shuliang--;
                    shuliang_et.setText("" + shuliang);
                }
                break;
            case R.id.activity_jifen_xuanze_queding_tv:
                // Equal sizes mean every spec has a chosen value.
                if (datas.size() == intMp.size()) {
                    // For example, with stock 5, a quantity of 6 shows the shortage message and a
                    // quantity of 5 goes on to panduan.
                    if (stock<shuliang){
                        Toast.makeText(this,"商品库存不足",Toast.LENGTH_SHORT).show();
                    }else {
                        panduan();
                    }
                } else {
                    Toast.makeText(this, "请选择商品属性", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Shows the loading dialog, then posts the member_id to fetch its saved addresses. onFinished,
     * which runs after either success or error, hides the dialog again.
     */
    private void panduan() {
        showLoadingDialog();
        SharedPreferences prefs = getSharedPreferences("user", MODE_PRIVATE);
        String member_id = prefs.getString("member_id", "");
        String url = Contact.addressurl + "api/member/getMemberExpressAddressList";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("member_id", member_id);
        Log.e(TAG, "=========panduan()======" + member_id);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.e(TAG, "=======panduan()========" + s);
                DizhiBean bean = JsonUtil.json2Bean(s, DizhiBean.class);
                List<DizhiBean.DataBean> datas = bean.getData();
                // With no saved address the user is sent to address entry and this screen stays
                // open; otherwise the first address is used and this screen finishes.
                if (datas.size() <= 0) {
                    Intent intent = new Intent(JifenXuanzeActivity.this, TianxiedizhiActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(JifenXuanzeActivity.this, JifenQuerendingdanActivity.class);
                    intent.putExtra("id", datas.get(0).getId());
                    intent.putExtra("point_exchange_type", point_exchange_type);
                    // sku_id is sent as a String while the other numbers are ints, so the
                    // receiving screen must read it as a string extra.
                    intent.putExtra("sku_id", "" + sku_id);
                    intent.putExtra("shop_id", shop_id);
                    intent.putExtra("jine", jine);
                    intent.putExtra("neirong", neirong);
                    intent.putExtra("sku_str", sku_str);
                    intent.putExtra("num", shuliang);
                    startActivity(intent);
                    finish();
                }

            }

            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {
                dismissLoadingDialog();
            }
        });
    }

    @Override
    public void onXuanzeListItemClick(View view, int spec_id, int spec_value_id, String spec_name, String spec_value_name) {
        // Replaces this spec's earlier choice and refetches the sku for the updated selection.
        intMp.put(spec_id, spec_value_id);
        strMp.put(spec_name, spec_value_name);
        Log.e(TAG, "==============" + spec_id + "====" + spec_value_id + "=====" + datas.size());
        Log.e(TAG, "==============" + intMp.size() + "====" + strMp.size() + "=====" + datas.size());
        getSku(intMp, strMp);
    }

    /**
     * Builds "specId:valueId" pairs and "name:value" pairs in datas order, joined by ";". For
     * example, specs 3 and 7 with values 12 and 30 give "3:12;7:30", and names give
     * "color:red;size:L", after the trailing separator is removed.
     */
    private void getSku(Map<Integer, Integer> intMp, Map<String, String> strMp) {
        StringBuffer in = new StringBuffer();
        StringBuffer str = new StringBuffer();
        for (int i = 0; i < datas.size(); i++) {
            // Unboxing needs every spec in datas to have an entry in intMp; initView's
            // preselection provides one for each spec.
            int valueIn = intMp.get(datas.get(i).getSpec_id());
            in.append(datas.get(i).getSpec_id() + ":" + valueIn + ";");
            String valueSt = strMp.get(datas.get(i).getSpec_name());
            str.append(datas.get(i).getSpec_name() + ":" + valueSt + ";");
        }
        String attrValueItems = in.toString();
        String specNames = str.toString();
        // Drops the trailing ";". With no specs both strings are empty and stay so.
        if (datas.size() > 0) {
            attrValueItems = attrValueItems.substring(0, attrValueItems.length() - 1);
            specNames = specNames.substring(0, specNames.length() - 1);
        }
        String url = Contact.addressurl + "api/goods/getSpecInfo";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("goods_id", goods_id);
        params.addBodyParameter("attr_value_items", attrValueItems);
        params.addBodyParameter("sku_name", specNames);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.e(TAG, "===================getSku==============" + s);
                try {
                    // Stored before parsing. If a later key is missing, the fields assigned before
                    // the JSONException keep their new values, and the stock drops to 0 so the
                    // previous choice's sku cannot be ordered for this one.
                    sku_str = s;
                    JSONObject object = new JSONObject(s);
                    sku_id = object.getJSONObject("data").getInt("sku_id");
                    sku_name = object.getJSONObject("data").getString("sku_name");
                    stock = object.getJSONObject("data").getInt("stock");
                    // The stock shown on screen and the stock used by the confirm check are
                    // updated together.
                    kucun_tv.setText("库存" + stock);
                    miaoshu_tv.setText("已选" + object.getJSONObject("data").getString("sku_name"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    stock = 0;
                    kucun_tv.setText("库存" + stock);
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    /**
     * 初始化dialog
     */
    public void showLoadingDialog() {
        // Created on first use and reused afterwards, so repeated calls never stack dialogs.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialogUtils.createLoadingDialog(this, "正在加载...");
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * 关闭dialog
     */
    public void dismissLoadingDialog() {
        // Does nothing if no dialog was ever created or if it is already hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
