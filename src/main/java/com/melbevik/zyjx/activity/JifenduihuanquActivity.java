/*
 * Shows the points exchange screen, with the member's point balance and rule lines at the top and
 * a paged two-column grid of exchangeable goods below. Each resume posts the stored member_id to
 * the integral detail endpoint and fills both balance labels and the rule list. initView builds
 * both lists and loads goods page 1. After that, pull-to-refresh and load-more drive getDatas
 * through the shared page field. getDatas replaces the grid on the first page and appends on later
 * ones, and clicks open the search, my-exchanges, points-detail and goods-detail screens.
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
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.melbevik.zyjx.R;
import com.melbevik.zyjx.adapter.JifenguizeAdapter;
import com.melbevik.zyjx.adapter.JifenshangpinListAdapter;
import com.melbevik.zyjx.bean.JifenxinxiBean;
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

/**
 * 积分兑换区
 */

public class JifenduihuanquActivity extends Activity implements View.OnClickListener,JifenshangpinListAdapter.OnJifenshangpinListItemClickListener {

    /**
     * Used as the log tag for the raw request and response dumps in both network callbacks.
     */
    private static final String TAG = JifenduihuanquActivity.class.getSimpleName();

    private TextView name_tv,more_tv;
    private EditText search_et;
    private TextView jifen1_tv,jifen2_tv;
    private RecyclerView rv,rv2;
    private LinearLayoutManager mLayoutManager;

    private JifenguizeAdapter adapter;
    private JifenshangpinListAdapter adapter2;
    private SmartRefreshLayout refresh_sv;

    /**
     * The first-page goods list from the last successful first-page response; later pages go only
     * into the adapter.
     */
    private List<MainTejiaBean.DataBean> datas;

    /**
     * Read from the "id" extra, or -1 when it is absent, and sent as module_id with every goods
     * request and with the search.
     */
    private int module_id;
    /**
     * Read from the "category_id" extra with default 0 and posted as category_id_1.
     */
    private int category_id;
    /**
     * The page number of the last goods request; callers set it to 1 for a refresh and increment
     * it for load-more.
     */
    private int page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window setup runs before super.onCreate and setContentView; the flags set at the end
        // replace the earlier visibility flags, leaving layout-fullscreen plus light status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE|View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jifenduihuanqu);

        Intent intent = getIntent();
        // The default of -1 is posted as-is when the caller passes no id.
        module_id = intent.getIntExtra("id",-1);
        category_id = intent.getIntExtra("category_id",0);

        // initView also fires the first goods request, so the grid starts loading before onResume
        // asks for the balance.
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on the first show after onCreate and again on every return to the foreground, so
        // the balance and rules are refetched each time.
        getJifenDatas();
    }

    private void getJifenDatas(){
        SharedPreferences sp = getSharedPreferences("user", MODE_PRIVATE);
        String member_id = sp.getString("member_id", "");
        String url = Contact.addressurl+"api/Integral/IntegralDetail";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("member_id",member_id);/*注意key值*/
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e(TAG, "============="+result);

                JifenxinxiBean bean = JsonUtil.json2Bean(result,JifenxinxiBean.class);
                // Only a recode of 400 touches the views; any other code leaves the labels and
                // rules as they were.
                if (bean.getRecode()==400){
                    // The first label carries a text prefix before the number, and the second
                    // shows the bare number.
                    jifen1_tv.setText("我的积分"+bean.getData().getPoint());
                    jifen2_tv.setText(bean.getData().getPoint()+"");

                    // One rule row per "_"-separated piece, so content "a_b_c" gives three rows
                    // and content without "_" gives one.
                    List<String> list = Arrays.asList(bean.getData().getContent().split("_"));
                    adapter.setDatas(list);
                }
            }

            // Network errors are ignored here, so the labels keep their previous text.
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
        name_tv.setText("积分兑换区");
        more_tv = (TextView) findViewById(R.id.top_nomal_with_word_layout_more_tv);
        more_tv.setText("我的兑换");

        search_et = (EditText) findViewById(R.id.activity_jifenduihuanqu_search_et);

        // The search, my-exchanges and points-detail areas all route to onClick, which tells them
        // apart by view id.
        findViewById(R.id.activity_jifenduihuanqu_search_ll).setOnClickListener(this);
        findViewById(R.id.top_nomal_with_word_layout_more_ll).setOnClickListener(this);
        findViewById(R.id.activity_jifenduihuanqu_mingxi_ll).setOnClickListener(this);


        jifen1_tv = (TextView) findViewById(R.id.activity_jifenduihuanqu_jifen1_tv);
        jifen2_tv = (TextView) findViewById(R.id.activity_jifenduihuanqu_jifen2_tv);

        rv = (RecyclerView) findViewById(R.id.activity_jifenduihuanqu_rv);
        mLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        rv.setLayoutManager(mLayoutManager);
        adapter = new JifenguizeAdapter(this);
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setAdapter(adapter);

        rv2 = (RecyclerView) findViewById(R.id.activity_jifenduihuanqu_rv2);
        // With nested scrolling off, the grid does not scroll by itself inside its scrolling
        // parent.
        rv2.setNestedScrollingEnabled(false);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this,2);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        rv2.setLayoutManager(gridLayoutManager);
        adapter2 = new JifenshangpinListAdapter(this);
        // Item taps come back to onJifenshangpinListItemClick with the adapter position.
        adapter2.setOnItemClickListener(this);
        rv2.setItemAnimator(new DefaultItemAnimator());
        rv2.setAdapter(adapter2);

        refresh_sv = (SmartRefreshLayout) findViewById(R.id.activity_jifenduihuanqu_refresh_sv);
        refresh_sv.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page is advanced before the request and moved back if the request fails,
                // so the next pull asks for the same page again.
                page++;
                getDatas(module_id,"0",category_id,page);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A refresh always restarts at page 1, so the response replaces the grid instead
                // of appending.
                page = 1;
                getDatas(module_id,"0",category_id,page);
            }
        });

        // The initial load uses the same path as a refresh but without a pull gesture.
        page = 1;
        getDatas(module_id,"0",category_id,page);
    }

    /**
     * The final page parameter shadows the field, so the callback branches on the page this
     * request asked for even if the field changes before the reply.
     */
    private void getDatas(int module_id,String sort,int category_id,final int page) {
        String url = Contact.addressurl+"api/goods/goodslist";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("module_id",module_id+"");/*注意key值*/
        // Every caller passes "0" for sort.
        params.addBodyParameter("sort",sort);
        params.addBodyParameter("category_id_1",category_id+"");
        params.addBodyParameter("point_exchange_type","1");
        params.addBodyParameter("page",page+"");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e(TAG, "++++++++++++++"+String.valueOf(params));
                Log.e(TAG, "++++++++++++++"+result);

                try {
                    JSONObject obj = new JSONObject(result);
                    // Page 1 or lower replaces the grid's contents, and any higher page appends to
                    // them.
                    if (page<=1){
                        if (obj.getInt("recode")==400){
                            MainTejiaBean bean = JsonUtil.json2Bean(result,MainTejiaBean.class);
                            // datas is reassigned only here, on a successful first page; item
                            // clicks look up goods_id in the adapter's list, which pages append to.
                            datas = bean.getData();
                            adapter2.setDatas(datas);
                            adapter2.notifyDataSetChanged();

                            // Both first-page branches end the refresh animation, whatever the
                            // recode.
                            refresh_sv.finishRefresh();
                        }else{
                            // A non-400 first page shows an empty grid rather than keeping the old
                            // goods.
                            adapter2.setDatas(new ArrayList<MainTejiaBean.DataBean>());
                            adapter2.notifyDataSetChanged();

                            refresh_sv.finishRefresh();
                        }
                    }else{
                        if (obj.getInt("recode")==400){
                            MainTejiaBean bean = JsonUtil.json2Bean(result,MainTejiaBean.class);
                            List<MainTejiaBean.DataBean> newDatas = bean.getData();

                            adapter2.updateList(newDatas, true);

                            // Both later-page branches end the load-more animation; a non-400
                            // reply hands updateList null and false.
                            refresh_sv.finishLoadmore();
                        }else{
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
                // The field is reached through the outer instance because the parameter hides it.
                // Page 1 is never decremented, so a failed refresh stays at 1.
                if (page > 1) JifenduihuanquActivity.this.page--;
                // Both animations are stopped because this request may have come from either a
                // refresh or a load-more.
                refresh_sv.finishRefresh();
                refresh_sv.finishLoadmore();
                Toast.makeText(JifenduihuanquActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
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
        Intent intent;
        switch (v.getId()){
            case R.id.top_nomal_with_word_layout_back_ll:
                finish();
                break;
            case R.id.top_nomal_with_word_layout_more_ll:
                intent = new Intent(this,WodeduihuanActivity.class);
                startActivity(intent);
                break;
            case R.id.activity_jifenduihuanqu_search_ll:
                // The text is passed as typed, including an empty string, and the results screen
                // does the search.
                String name = search_et.getText().toString();

                intent = new Intent(this, JifenSousuojieguoActivity.class);
                // The same point_exchange_type value as the goods list, together with module_id,
                // keeps the search within this list's scope.
                intent.putExtra("point_exchange_type",1);
                intent.putExtra("name",name);
                intent.putExtra("module_id",module_id);
                startActivity(intent);
                break;
            case R.id.activity_jifenduihuanqu_mingxi_ll:/*点击“积分明细”*/
                intent = new Intent(this,JifenmingxiActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onJifenshangpinListItemClick(View view, int position) {
        Intent intent = new Intent(this, JifenShangpinxiangqingActivity.class);
        // The position comes from the grid adapter and indexes the list it shows.
        intent.putExtra("goods_id",adapter2.getDatas().get(position).getGoods_id());
        startActivity(intent);
    }
}
