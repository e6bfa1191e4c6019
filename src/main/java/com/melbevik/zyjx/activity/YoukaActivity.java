/*
 * A points screen for one goods module and category: it shows the user's point total, a list of
 * rule lines, and a two-column grid of goods that loads page by page. onResume reloads the point
 * total each time. initView sets up both lists and the refresh layout, loads the rules once, and
 * requests page 1. Pull-to-refresh resets page to 1, and load-more increments it; getDatas
 * replaces the grid for page 1, appends for later pages, and rolls the page back on a network
 * error. Tapping a goods item opens its detail screen with the goods_id.
 */
package com.melbevik.zyjx.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.widget.TextView;
import android.widget.Toast;

import com.melbevik.zyjx.R;
import com.melbevik.zyjx.adapter.JifenguizeAdapter;
import com.melbevik.zyjx.adapter.JifenshangpinListAdapter;
import com.melbevik.zyjx.bean.MainTejiaBean;
import com.melbevik.zyjx.utils.Contact;
import com.melbevik.zyjx.utils.JsonUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class YoukaActivity extends Activity
        implements View.OnClickListener, JifenshangpinListAdapter.OnJifenshangpinListItemClickListener {

    private static final String TAG = YoukaActivity.class.getSimpleName();
    private TextView name_tv;
    private TextView more_tv;
    /**
     * Taken from the "id" extra (-1 when missing) and sent to goodslist as module_id.
     */
    private int module_id;
    /**
     * Taken from the "category_id" extra (0 when missing) and sent as category_id_1.
     */
    private int category_id;
    /**
     * Used only as the header title; it is null when the extra is missing.
     */
    private String name;

    private TextView jifen1_tv;
    private TextView jifen2_tv;
    private RecyclerView rv;
    private LinearLayoutManager mLayoutManager;
    private JifenguizeAdapter adapter;
    private RecyclerView rv2;
    private JifenshangpinListAdapter adapter2;
    private List<MainTejiaBean.DataBean> datas;
    private SmartRefreshLayout refresh_sv;
    /**
     * page is the last page requested, counting from 1. Load-more increments it before sending,
     * and a failed load-more rolls it back: at page 2, a failed request for 3 leaves page at 2, so
     * the next load-more asks for 3 again.
     */
    private int page;//页码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            //两个 flag 加起来就可以实现沉浸的效果
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            // 需要设置这个 flag 才能设置状态栏颜色
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // 设置状态栏颜色
            window.setStatusBarColor(Color.TRANSPARENT);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youka);
        Intent intent = getIntent();
        module_id = intent.getIntExtra("id", -1);
        category_id = intent.getIntExtra("category_id", 0);
        name = intent.getStringExtra("name");
        initView();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The total is fetched on every resume, so it is up to date after returning from the
        // details or goods screens.
        getJifenDatas();
    }

    private void getJifenDatas() {
        SharedPreferences sp = getSharedPreferences("user", MODE_PRIVATE);
        String member_id = sp.getString("member_id", "");
        String Url = Contact.addressurl + "api/integral/oiltotalintegral";
        RequestParams params = new RequestParams(Url);
        params.addBodyParameter("member_id", member_id);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e(TAG, "=============" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The same total_point value fills both views, with the first one prefixed by
                    // "我的积分".
                    jifen1_tv.setText("我的积分" + jsonObject.getJSONObject("data").getString("total_point"));
                    jifen2_tv.setText(jsonObject.getJSONObject("data").getString("total_point"));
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

    private void initView() {
        findViewById(R.id.top_nomal_with_word_layout_back_ll).setOnClickListener(this);
        name_tv = (TextView) findViewById(R.id.top_nomal_with_word_layout_name_tv);
        name_tv.setText(name);
        more_tv = (TextView) findViewById(R.id.top_nomal_with_word_layout_more_tv);
        // The header's extra text slot is not used on this screen.
        more_tv.setVisibility(View.GONE);
        findViewById(R.id.activity_youka_mingxi_ll).setOnClickListener(this);
        jifen1_tv = (TextView) findViewById(R.id.activity_youka_jifen1_tv);
        jifen2_tv = (TextView) findViewById(R.id.activity_youka_jifen2_tv);
        rv = (RecyclerView) findViewById(R.id.activity_youka_rv);
        // Both lists have nested scrolling turned off, so scroll gestures pass to the enclosing
        // refresh layout.
        rv.setNestedScrollingEnabled(false);
        mLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        rv.setLayoutManager(mLayoutManager);
        adapter = new JifenguizeAdapter(this);
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setAdapter(adapter);

        rv2 = (RecyclerView) findViewById(R.id.activity_youka_rv2);
        rv2.setNestedScrollingEnabled(false);
        // The goods grid has two columns, filled row by row.
        GridLayoutManager mGridLayoutManager = new GridLayoutManager(this, 2);
        mGridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rv2.setLayoutManager(mGridLayoutManager);
        adapter2 = new JifenshangpinListAdapter(this);
        adapter2.setOnItemClickListener(this);
        rv2.setItemAnimator(new DefaultItemAnimator());
        rv2.setAdapter(adapter2);

        refresh_sv = (SmartRefreshLayout) findViewById(R.id.activity_youka_refresh_sv);
        refresh_sv.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The incremented value is passed as getDatas' final page argument, so the
                // callback works with the page it asked for, not with later changes to the field.
                page++;
                getDatas(module_id, "0", category_id, page);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                getDatas(module_id, "0", category_id, page);
            }
        });

        // The rules are loaded once per activity creation, unlike the point total.
        getInfoDatas();
        // page is set to 1 before the first request, so the first response takes the replace path
        // in getDatas.
        page = 1;
        getDatas(module_id, "0", category_id, page);
    }

    private void getInfoDatas() {
        // This request sends no parameters; the rules are not tied to a member.
        String Url = Contact.addressurl + "api/integral/oilPointDetail";
        RequestParams params = new RequestParams(Url);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e(TAG, "========说明=====" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String con = jsonObject.getJSONObject("data").getString("content");
                    // The content string is split on "_" into one row per piece: "a_b_c" gives
                    // three rows. Arrays.asList returns a fixed-size list.
                    List<String> list = Arrays.asList(con.split("_"));
                    adapter.setDatas(list);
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

    /**
     * Every caller passes sort "0", and point_exchange_type is always "3", so only module,
     * category and page vary between requests.
     */
    private void getDatas(final int module_id, String sort, final int category_id_1, final int page) {
        String Url = Contact.addressurl + "api/goods/goodslist";
        // params is final so the success callback can log the request that produced the response.
        final RequestParams params = new RequestParams(Url);
        params.addBodyParameter("module_id", "" + module_id);
        params.addBodyParameter("sort", sort);
        params.addBodyParameter("category_id_1", "" + category_id_1);
        params.addBodyParameter("point_exchange_type", "3");
        params.addBodyParameter("page", "" + page);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e(TAG, "++++++++++++++" + params);
                Log.e(TAG, "++++++++++++++" + result);
                try {
                    JSONObject object = new JSONObject(result);
                    // page here is the captured argument. Page 1 (or lower) replaces the grid, and
                    // any higher page appends to it.
                    if (page <= 1) {
                        int recode = object.getInt("recode");
                        // A recode of 400 means goods were returned; any other code on the first
                        // page clears the grid to an empty list.
                        if (recode == 400) {
                            MainTejiaBean bean = JsonUtil.json2Bean(result, MainTejiaBean.class);
                            // datas is the first page's list handed to the adapter. Item clicks
                            // look up goods_id in the adapter's list, which pages append to.
                            datas = bean.getData();

                            adapter2.setDatas(datas);
                            adapter2.notifyDataSetChanged();
                            // Ending the refresh only after the adapter update keeps the refresh
                            // indicator showing until new rows are drawn.
                            refresh_sv.finishRefresh();
                        } else {

                            adapter2.setDatas(new ArrayList<MainTejiaBean.DataBean>());
                            adapter2.notifyDataSetChanged();
                            refresh_sv.finishRefresh();
                        }

                    } else {

                        int recode = object.getInt("recode");
                        if (recode == 400) {
                            MainTejiaBean bean = JsonUtil.json2Bean(result, MainTejiaBean.class);
                            List<MainTejiaBean.DataBean> newDatas = bean.getData();
                            // Later pages go through updateList with true, so rows are added to
                            // the adapter's own list rather than replacing it.
                            adapter2.updateList(newDatas, true);
                            refresh_sv.finishLoadmore();

                        } else {
                            // A non-400 reply on a later page calls updateList with null and false
                            // and ends load-more; page keeps its incremented value.
                            adapter2.updateList(null, false);
                            refresh_sv.finishLoadmore();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Only a failed load-more (captured page above 1) rolls the page field back, and
                // both refresh and load-more are ended because either could have started the
                // request.
                if (page > 1) YoukaActivity.this.page--;
                refresh_sv.finishRefresh();
                refresh_sv.finishLoadmore();
                Toast.makeText(YoukaActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
            }

            // Cancellation is ignored, so page stays incremented and the refresh indicators are
            // not ended here.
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
        Intent intent;
        switch (v.getId()) {
            case R.id.top_nomal_with_word_layout_back_ll:
                finish();
                break;
            // The details row opens the points history screen and passes no extras.
            case R.id.activity_youka_mingxi_ll:
                intent = new Intent(YoukaActivity.this, YoukaJifenmingxiActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onJifenshangpinListItemClick(View view, int position) {
        Intent intent = new Intent(YoukaActivity.this, JifenShangpinxiangqingActivity.class);
        // The position indexes the list the grid shows.
        intent.putExtra("goods_id", adapter2.getDatas().get(position).getGoods_id());
        startActivity(intent);
    }
}
