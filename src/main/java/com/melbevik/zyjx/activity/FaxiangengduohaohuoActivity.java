/*
 * Browses more goods: a horizontal strip of modules on top and a two-column product grid below.
 * initView wires both lists and loads them; getDatasTop fills the strip once, and getDatas fills
 * the grid for module_id "" and page 1. Tapping a module stores its id in module_id, resets page
 * to 1 and reloads the grid. Tapping a product opens ShangpinxiangqingActivity with that product's
 * goods_id. getDatas replaces the grid for page 1 or below and appends for later pages.
 */
package com.melbevik.zyjx.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.melbevik.zyjx.R;
import com.melbevik.zyjx.adapter.MainTejiaAdapter;
import com.melbevik.zyjx.adapter.MeiribiguangTopListAdapter;
import com.melbevik.zyjx.bean.MainTejiaBean;
import com.melbevik.zyjx.bean.MeiribiguangTopListBean;
import com.melbevik.zyjx.utils.Contact;
import com.melbevik.zyjx.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class FaxiangengduohaohuoActivity extends Activity implements View.OnClickListener,MeiribiguangTopListAdapter.OnMeiribiguangTopListItemClickListener, MainTejiaAdapter.OnMainTejiaItemClickListener {
    private static final String TAG = FaxiangengduohaohuoActivity.class.getSimpleName();
    private RecyclerView top_rv;
    private MeiribiguangTopListAdapter adapterTop;
    /**
     * Filled by the strip reply; its indexes match the strip positions passed to
     * onMeiribiguangTopListItemClick.
     */
    private List<MeiribiguangTopListBean.DataBean> datasTop;
    private LinearLayoutManager mLayoutManager;
    private RecyclerView rv;
    private MainTejiaAdapter adapter;
    /**
     * Grid items from the last page-1 load; onMainTejiaItemClick reads goods_id from it by
     * position.
     */
    private List<MainTejiaBean.DataBean> datas;
    /**
     * Module filter sent to the goods list request; it starts as "" and is replaced when a strip
     * item is tapped.
     */
    private String module_id;
    private int page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Transparent status bar on API 21 and above; the second setSystemUiVisibility call
        // replaces the first flag set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // Translucent status bar
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faxiangengduohaohuo);
        initView();


    }

    private void initView() {
        findViewById(R.id.activity_faxiangengduohaohuo_back_ll).setOnClickListener(this);
        top_rv = (RecyclerView) findViewById(R.id.activity_faxiangengduohaohuo_top_rv);
        // Horizontal and not reversed, so the strip scrolls sideways from the left.
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        top_rv.setLayoutManager(mLayoutManager);
        adapterTop = new MeiribiguangTopListAdapter(this);
        adapterTop.setOnMeiribiguangTopListItemClickListener(this);
        top_rv.setItemAnimator(new DefaultItemAnimator());
        top_rv.setAdapter(adapterTop);
        getDatasTop();

        rv = (RecyclerView) findViewById(R.id.activity_faxiangengduohaohuo_rv);
        // Two columns laid out top to bottom for the product grid.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(gridLayoutManager);
        adapter = new MainTejiaAdapter(this);
        adapter.setOnItemClickListener(this);
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setAdapter(adapter);
        // Start with an empty module id and page 1, so the first grid load goes through the
        // replace branch.
        module_id = "";
        page = 1;
        getDatas(module_id, page);
    }

    private void getDatasTop() {
        // The strip request sends no body parameters.
        String url = Contact.addressurl + "api/shop/stroll";
        RequestParams params = new RequestParams(url);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e(TAG, "====================" + result);
                MeiribiguangTopListBean bean = JsonUtil.json2Bean(result, MeiribiguangTopListBean.class);
                // Only recode 400 updates the strip; any other reply or a failure leaves it empty.
                if (bean.getRecode() == 400) {
                    datasTop = bean.getData();
                    adapterTop.setDatas(datasTop);
                    adapterTop.notifyDataSetChanged();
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
     * Takes module_id and page as final parameters, which shadow the fields, so the callback sees
     * the values from the moment the request was sent.
     */
    private void getDatas(final String module_id, final int page) {
        String url = Contact.addressurl + "api/goods/goodslist";
        RequestParams params = new RequestParams(url);
        // The "" + concatenation turns a null module_id into the text "null".
        params.addBodyParameter("module_id", "" + module_id);
        params.addBodyParameter("page", page + "");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e(TAG, "++++++++++++++" + result);
                try {
                    JSONObject object = new JSONObject(result);
                    // Page 1 or below replaces the whole grid: with the returned items on recode
                    // 400, or with an empty list otherwise, so a failed module reload never shows
                    // the previous module's goods.
                    if (page <= 1) {
                        if (object.getInt("recode") == 400) {
                            MainTejiaBean bean = JsonUtil.json2Bean(result, MainTejiaBean.class);
                            datas = bean.getData();
                            adapter.setDatas(datas);
                            adapter.notifyDataSetChanged();
                        } else {
                            adapter.setDatas(new ArrayList<MainTejiaBean.DataBean>());
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        // Later pages go through updateList: the new items with true on recode
                        // 400, or null with false on any other code.
                        if (object.getInt("recode") == 400) {
                            MainTejiaBean bean = JsonUtil.json2Bean(result, MainTejiaBean.class);
                            List<MainTejiaBean.DataBean> newDatas = bean.getData();
                            adapter.updateList(newDatas, true);
                            adapter.updateList(newDatas, true);
                        } else {
                            adapter.updateList(null, false);
                        }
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

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_faxiangengduohaohuo_back_ll:
                finish();
                break;
        }
    }

    @Override
    public void onMeiribiguangTopListItemClick(View view, int position) {
        module_id = datasTop.get(position).getId();
        page = 1;
        getDatas(module_id, page);
    }

    @Override
    public void onMainTejiaItemClick(View view, int position) {
        Intent intent = new Intent(this, ShangpinxiangqingActivity.class);
        intent.putExtra("goods_id", datas.get(position).getGoods_id());
        startActivity(intent);
    }
}
