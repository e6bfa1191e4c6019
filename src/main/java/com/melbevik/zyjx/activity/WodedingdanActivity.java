/*
 * Shows the signed-in member's orders in a list filtered by a status tab. Each load posts
 * member_id, status and page to the orderList endpoint and feeds the parsed rows to
 * DingdanListListAdapter. The status starts from the "type" intent extra, the five tab views
 * change it, and every request reads it. The page counter is shared by tab clicks, onResume and
 * the refresh layout, and each fresh load resets it to 1. Row buttons call back through the
 * adapter's listener interfaces, index into datas, and either open another screen or close an
 * order via orderClose behind a loading dialog.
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
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.melbevik.zyjx.R;
import com.melbevik.zyjx.adapter.DingdanListListAdapter;
import com.melbevik.zyjx.bean.WodedingdanBean;
import com.melbevik.zyjx.utils.Contact;
import com.melbevik.zyjx.utils.JsonUtil;
import com.melbevik.zyjx.utils.LoadingDialogUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Implements each of the adapter's callback interfaces itself, so initView can register this one
 * instance for all of them.
 */
public class WodedingdanActivity extends Activity implements View.OnClickListener, DingdanListListAdapter.OnItemClickListener, DingdanListListAdapter.OnShouhuoItemClickListener,
        DingdanListListAdapter.OnZhifuItemClickListener, DingdanListListAdapter.OnFapiaoItemClickListener, DingdanListListAdapter.OnShenqingtuihuoItemClickListener, DingdanListListAdapter.OnQuxiaodingdanItemClickListener,
        DingdanListListAdapter.OnWuliuItemClickListener, DingdanListListAdapter.OnPinglunItemClickListener {

    private TextView name_tv;
    /**
     * Order filter sent as the status body parameter. Per the comment in initView it is "all" or
     * "0" to "3". It is compared with equals, so it must be non-null by the time initView runs.
     */
    private String status;
    /**
     * Last requested page number; 1 means a fresh load that replaces the list, and anything higher
     * appends to it.
     */
    private int page;
    private TextView quanbu_tv;
    private TextView daifukuan_tv;
    private TextView daifahuo_tv;
    private TextView daishouhuo_tv;
    private TextView daipingjia_tv;

    private RecyclerView rv;
    private LinearLayoutManager mLayoutManager;
    private DingdanListListAdapter adapter;
    /**
     * Rows from the most recent first-page response; the row callbacks read order data from it by
     * adapter position.
     */
    private List<WodedingdanBean.DataBean> datas;
    private SmartRefreshLayout refresh_sv;
    private static final String TAG = WodedingdanActivity.class.getSimpleName();
    private ImageView no_iv;
    /**
     * Created on first use by showLoadingDialog and reused after that.
     */
    private Dialog loadingDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // These window calls run before super.onCreate and setContentView. The second
        // setSystemUiVisibility call replaces the first, so the flags left are layout-fullscreen
        // and light status bar: the layout draws under the transparent status bar, which shows
        // dark icons. The light flag only takes effect from API 23.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wodedingdan);

        // The caller picks the opening tab through the "type" extra, and the same string becomes
        // the first request's status.
        status = getIntent().getStringExtra("type");

        initView();
    }

    private void initView() {
        findViewById(R.id.top_nomal_with_image_layout_back_ll).setOnClickListener(this);
        findViewById(R.id.top_nomal_with_image_layout_search_ll).setOnClickListener(this);
        findViewById(R.id.top_nomal_with_image_layout_message_ll).setOnClickListener(this);

        quanbu_tv = findViewById(R.id.activity_wodedingdan_quanbu_tv);
        quanbu_tv.setOnClickListener(this);

        daifukuan_tv = findViewById(R.id.activity_wodedingdan_daifukuan_tv);
        daifukuan_tv.setOnClickListener(this);

        daifahuo_tv = findViewById(R.id.activity_wodedingdan_daifahuo_tv);
        daifahuo_tv.setOnClickListener(this);

        daishouhuo_tv = findViewById(R.id.activity_wodedingdan_daishouhuo_tv);
        daishouhuo_tv.setOnClickListener(this);

        daipingjia_tv = findViewById(R.id.activity_wodedingdan_daipingjia_tv);
        daipingjia_tv.setOnClickListener(this);

        name_tv = findViewById(R.id.top_nomal_with_image_layout_name_tv);
        name_tv.setText("我的订单");

        // Marks the tab that matches the incoming status. A value outside these five leaves every
        // tab unselected but is still sent to the server.
        if (status.equals("all")) {    //all全部，0待付款，1待发货，2待收货，3待评价
            quanbu_tv.setSelected(true);
            daifukuan_tv.setSelected(false);
            daifahuo_tv.setSelected(false);
            daishouhuo_tv.setSelected(false);
            daipingjia_tv.setSelected(false);
        } else if(status.equals("0")){
            quanbu_tv.setSelected(false);
            daifukuan_tv.setSelected(true);
            daifahuo_tv.setSelected(false);
            daishouhuo_tv.setSelected(false);
            daipingjia_tv.setSelected(false);
        }else if(status.equals("1")){
            quanbu_tv.setSelected(false);
            daifukuan_tv.setSelected(false);
            daifahuo_tv.setSelected(true);
            daishouhuo_tv.setSelected(false);
            daipingjia_tv.setSelected(false);
        }else if(status.equals("2")){
            quanbu_tv.setSelected(false);
            daifukuan_tv.setSelected(false);
            daifahuo_tv.setSelected(false);
            daishouhuo_tv.setSelected(true);
            daipingjia_tv.setSelected(false);
        }else if(status.equals("3")){
            quanbu_tv.setSelected(false);
            daifukuan_tv.setSelected(false);
            daifahuo_tv.setSelected(false);
            daishouhuo_tv.setSelected(false);
            daipingjia_tv.setSelected(true);
        }

        rv = findViewById(R.id.activity_wodedingdan_rv);
        mLayoutManager = new LinearLayoutManager(this, OrientationHelper.VERTICAL, false);
        rv.setLayoutManager(mLayoutManager);
        // The activity registers itself for each button callback the adapter exposes, so all row
        // actions land in the methods below.
        adapter = new DingdanListListAdapter(this);
        adapter.setOnItemClickListener(this);
        adapter.setOnQuxiaodingdanItemClickListener(this);
        adapter.setOnWuliuItemClickListener(this);
        adapter.setOnShenqingtuihuoItemClickListener(this);
        adapter.setOnShouhuoItemClickListener(this);
        adapter.setOnFapiaoItemClickListener(this);
        adapter.setOnZhifuItemClickListener(this);
        adapter.setOnPinglunItemClickListener(this);
        rv.setItemAnimator(new DefaultItemAnimator());//设置recyclerView动画
        rv.setAdapter(adapter);

        // Placeholder image shown in place of the list when the first page comes back without
        // data.
        no_iv = findViewById(R.id.activity_wodedingdan_no_iv);

        refresh_sv = findViewById(R.id.activity_wodedingdan_refresh_sv);
        // Pull-to-refresh restarts at page 1. Load-more advances the shared page counter before
        // requesting, so the counter holds the last requested page; a failed load-more gives it back.
        refresh_sv.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                page++;
                getDatas(page);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                getDatas(page);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        page = 1;
        getDatas(page);
    }

    /**
     * The parameter shadows the field, so the callbacks below see the page that was requested even
     * if the field has moved on since. member_id comes from the "user" preferences and is empty
     * when none is stored.
     */
    private void getDatas(final int page) {
        SharedPreferences preferences = getSharedPreferences("user", MODE_PRIVATE);
        String member_id = preferences.getString("member_id", "");
        String url = Contact.addressurl + "api/Member/orderList";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("member_id", member_id);
        params.addBodyParameter("status", status);
        params.addBodyParameter("page", page + "");
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Log.e(TAG, "=========================" + params);
                Log.e(TAG, "=========================" + result);
                WodedingdanBean bean = JsonUtil.json2Bean(result, WodedingdanBean.class);

                // A page of 1 or less replaces the list. With recode 400 the list is shown and the
                // placeholder hidden; any other recode hides the list behind the placeholder. In
                // both cases the refresh animation ends.
                if (page <= 1) {
                    if (bean.getRecode() == 400) {
                        refresh_sv.setVisibility(View.VISIBLE);
                        no_iv.setVisibility(View.GONE);
                        datas = bean.getData();
                        adapter.setDatas(datas);
                        adapter.notifyDataSetChanged();
                    } else {
                        refresh_sv.setVisibility(View.GONE);
                        no_iv.setVisibility(View.VISIBLE);
                    }
                    refresh_sv.finishRefresh();
                } else {
                    if (bean.getRecode() == 400) {
                        List<WodedingdanBean.DataBean> newDatas = bean.getData();
                        adapter.updateList(newDatas, true);
                    } else {
                        adapter.updateList(null, false);
                    }
                    refresh_sv.finishLoadmore();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Only the field is rolled back, through the outer-instance reference, because the
                // parameter hides it. Example: load-more raises page from 2 to 3, the request
                // fails, page returns to 2, and the next load-more asks for 3 again. A failed
                // page-1 load leaves it at 1. Both animations are ended since either gesture may
                // have started the request.
                if (page > 1) WodedingdanActivity.this.page--;
                refresh_sv.finishRefresh();
                refresh_sv.finishLoadmore();
                Toast.makeText(WodedingdanActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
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
    public void onClick(View view) {
        // Each tab selects itself, clears the other four, sets its status and restarts at page 1,
        // so changing the filter replaces the list instead of appending to it.
        switch (view.getId()) {
            case R.id.top_nomal_with_image_layout_back_ll:
                finish();
                break;
            case R.id.activity_wodedingdan_quanbu_tv:
                quanbu_tv.setSelected(true);
                daifukuan_tv.setSelected(false);
                daifahuo_tv.setSelected(false);
                daishouhuo_tv.setSelected(false);
                daipingjia_tv.setSelected(false);

                status = "all";
                page = 1;
                getDatas(page);
                break;
            case R.id.activity_wodedingdan_daifukuan_tv:
                quanbu_tv.setSelected(false);
                daifukuan_tv.setSelected(true);
                daifahuo_tv.setSelected(false);
                daishouhuo_tv.setSelected(false);
                daipingjia_tv.setSelected(false);

                status = "0";
                page = 1;
                getDatas(page);
                break;
            case R.id.activity_wodedingdan_daifahuo_tv:
                quanbu_tv.setSelected(false);
                daifukuan_tv.setSelected(false);
                daifahuo_tv.setSelected(true);
                daishouhuo_tv.setSelected(false);
                daipingjia_tv.setSelected(false);

                status = "1";
                page = 1;
                getDatas(page);
                break;
            case R.id.activity_wodedingdan_daishouhuo_tv:
                quanbu_tv.setSelected(false);
                daifukuan_tv.setSelected(false);
                daifahuo_tv.setSelected(false);
                daishouhuo_tv.setSelected(true);
                daipingjia_tv.setSelected(false);

                status = "2";
                page = 1;
                getDatas(page);
                break;
            case R.id.activity_wodedingdan_daipingjia_tv:
                quanbu_tv.setSelected(false);
                daifukuan_tv.setSelected(false);
                daifahuo_tv.setSelected(false);
                daishouhuo_tv.setSelected(false);
                daipingjia_tv.setSelected(true);

                status = "3";
                page = 1;
                getDatas(page);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        Intent intent = new Intent(this, DianpuActivity.class);
        intent.putExtra("shop_id", datas.get(position).getShop_id());
        startActivity(intent);
    }

    @Override
    public void onQuxiaodingdanItemClick(View view, int position) {
        // Passes the tapped row's order id to shanchudingdan, which posts it to orderClose.
        shanchudingdan(datas.get(position).getOrder_id());
    }

    private void shanchudingdan(int order_id) {
        // The dialog is shown before posting and dismissed in onFinished, which xUtils calls after
        // success, error or cancel alike. Only a response whose recode is 400 opens
        // QuedingActivity with type 3. Other recodes, a JSON parse failure or a network error end
        // with the dialog dismissed and nothing else.
        showLoadingDialog();
        SharedPreferences preferences = getSharedPreferences("user", MODE_PRIVATE);
        String member_id = preferences.getString("member_id", "");
        String url = Contact.addressurl + "zyadmin/Order/orderClose";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("member_id", member_id);
        params.addBodyParameter("order_id", order_id + "");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e(TAG, "==================" + result);
                try {
                    JSONObject object = new JSONObject(result);
                    int recode = object.getInt("recode");
                    if (recode==400){
                        Intent intent=new Intent(WodedingdanActivity.this,QuedingActivity.class);
                        intent.putExtra("type",3);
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


    @Override
    public void onShouhuoItemClick(View view, int position) {
        Intent intent=new Intent(this,QuerenshouhuoActivity.class);
        intent.putExtra("order_id",datas.get(position).getOrder_id());
        startActivity(intent);
    }

    @Override
    public void onZhifuItemClick(View view, int position) {
        Intent intent = new Intent(this, ShouyintaiActivity.class);
        // order_money arrives as text and is parsed here; text that is not a number throws
        // NumberFormatException. The order id is sent as text under the order_sn key, together
        // with state 2.
        intent.putExtra("amount", Double.parseDouble(datas.get(position).getOrder_money()));
        intent.putExtra("order_sn", datas.get(position).getOrder_id() + "");
        intent.putExtra("state", 2);
        startActivity(intent);
    }

    @Override
    public void onFapiaoItemClick(View view, int position) {
        Intent intent = new Intent(this, FapiaoqiangqingActivity.class);
        startActivity(intent);
    }

    @Override
    public void onShenqingtuihuoItemClick(View view, int position) {
        Intent intent = new Intent(this, ShenqingtuikuanActivity.class);
        intent.putExtra("order_id",datas.get(position).getOrder_id());
        startActivity(intent);
    }

    @Override
    public void onWuliuItemClick(View view, int position) {
        Intent intent = new Intent(this, WuliuxiangqingActivity.class);
        startActivity(intent);
    }

    @Override
    public void onPinglunItemClick(int position, int goodsPosition) {
        Intent intent=new Intent(this,FabiaopinglunActivity.class);
        intent.putExtra("order_id",datas.get(position).getOrder_id());
        intent.putExtra("order_no",datas.get(position).getOrder_no());
        intent.putExtra("sku_id",datas.get(position).getGoods_list().get(goodsPosition).getSku_id());
        intent.putExtra("order_goods_id",datas.get(position).getGoods_list().get(goodsPosition).getOrder_goods_id());
        startActivity(intent);
    }

    /**
     * Creates the dialog once and skips show when it is already visible, so repeated calls do not
     * stack dialogs.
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
     * Does nothing when no dialog was ever created or it is already hidden.
     */
    public void dismissLoadingDialog() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }
}
