/*
 * Shows a paged list of repair orders fetched for the current member, with pull-to-refresh and
 * load-more. initView wires the back button, the refresh layout and the RecyclerView, then
 * requests page 1. getDatas posts member_id, user_type "2" and the page number; its callback
 * either replaces the list (page 1) or hands the new page to the adapter. The page field is shared
 * by the refresh listener, the load-more listener and the error callback, which rolls it back on
 * failure. Tapping a row opens the order detail screen with fields read from the datas list.
 */
package com.melbevik.zyjx.activity;

import android.app.Activity;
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
import android.widget.Toast;

import com.melbevik.zyjx.R;
import com.melbevik.zyjx.adapter.WeixiuxiadanListAdapter;
import com.melbevik.zyjx.adapter.WodedianpuWeixiuDingdanListAdapter;
import com.melbevik.zyjx.bean.WeixiuxiadanListBean;
import com.melbevik.zyjx.utils.Contact;
import com.melbevik.zyjx.utils.JsonUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Serves as the click listener for the back button and as the adapter's row-click listener.
 */
public class WodedianpuWeixiuDingdanActivity extends Activity implements View.OnClickListener, WeixiuxiadanListAdapter.OnItemClickListener {

    private static final String TAG = WodedianpuWeixiuDingdanActivity.class.getSimpleName();
    private SmartRefreshLayout refresh_sv;
    private RecyclerView rv;
    private LinearLayoutManager mLayoutManager;
    private WodedianpuWeixiuDingdanListAdapter adapter;

    /**
     * Index of the last page requested, starting at 1; load-more increments it before the request,
     * so it names the page in flight.
     */
    private int page;
    /**
     * List last set on the adapter by a page-1 response; row clicks read from it by position.
     */
    private List<WeixiuxiadanListBean.DataBean> datas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window flags below are applied only on API 21 and up, where setStatusBarColor
        // exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);//需要设置这个 flag 才能调用 setStatusBarColor 来设置状态栏颜色
            window.setStatusBarColor(Color.TRANSPARENT);//设置透明
            // This call replaces the visibility flags set above, so the final state is a layout
            // drawn under the status bar with dark status-bar icons.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

            // Keeps the layout size fixed when the soft keyboard opens and pans the window
            // instead.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wodedianpu_weixiu_dingdan);
        initView();
    }

    private void initView() {
        findViewById(R.id.activity_wodedianpu_weixiu_dingdan_back_ll).setOnClickListener(this);

        refresh_sv = (SmartRefreshLayout) findViewById(R.id.activity_wodedianpu_weixiu_dingdan_refresh_sv);
        refresh_sv.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Advance first so the request asks for the next page; onError undoes this if the
                // request fails.
                page++;
                getDatas(page);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A refresh restarts from the first page, which makes onSuccess replace the list
                // instead of appending.
                page = 1;
                getDatas(page);
            }
        });
        rv = (RecyclerView) findViewById(R.id.activity_wodedianpu_weixiu_dingdan_rv);
        mLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        rv.setLayoutManager(mLayoutManager);
        // The adapter must exist before getDatas runs, because the callback writes into it.
        adapter = new WodedianpuWeixiuDingdanListAdapter(this);
        adapter.setOnItemClickListener(this);
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setAdapter(adapter);

        page = 1;
        getDatas(page);
    }


    /**
     * The parameter page shadows the field; the callback captures this value, so a response is
     * routed by the page it was requested for even if the field has moved on since.
     */
    private void getDatas(final int page) {
        SharedPreferences sp = getSharedPreferences("user",MODE_PRIVATE);
        // An empty string is sent if no member_id was stored.
        String member_id = sp.getString("member_id","");
        String url = Contact.addressurl + "api/repairorder/messageList";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("member_id",member_id);
        params.addBodyParameter("user_type","2");
        params.addBodyParameter("page",""+page);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.e(TAG, "============我的下单========="+s);
                WeixiuxiadanListBean bean = JsonUtil.json2Bean(s, WeixiuxiadanListBean.class);
                // Page 1 replaces the whole list; any later page goes through updateList. A recode
                // of 400 is the only value treated as carrying data.
                if(page == 1){
                    if (bean.getRecode() == 400){
                        datas = bean.getData();
                        adapter.setDatas(datas);
                        adapter.notifyDataSetChanged();
                    }else {
                        // Any other code on the first page shows an empty list rather than leaving
                        // stale rows.
                        datas = new ArrayList<>();
                        adapter.setDatas(datas);
                        adapter.notifyDataSetChanged();
                    }
                    refresh_sv.finishRefresh();
                }else {
                    if(bean.getRecode() == 400){
                        List<WeixiuxiadanListBean.DataBean> newDatas = bean.getData();
                        adapter.updateList(newDatas,true);
                    }else {
                        // With no new rows, updateList receives null and false.
                        adapter.updateList(null,false);
                    }
                    refresh_sv.finishLoadmore();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Rolls the field back only for load-more failures: a failed request for page 3
                // leaves page at 2, so the next pull asks for 3 again, and page 1 is not
                // decremented.
                if (page > 1) WodedianpuWeixiuDingdanActivity.this.page--;
                // Both indicators are stopped because the error path does not know which gesture
                // started the request.
                refresh_sv.finishRefresh();
                refresh_sv.finishLoadmore();
                Toast.makeText(WodedianpuWeixiuDingdanActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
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
        switch (v.getId()){
            case R.id.activity_wodedianpu_weixiu_dingdan_back_ll:
                this.finish();
                break;
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // The detail screen receives type 2 plus the tapped row's fields, looked up by position in
        // datas.
        Intent intent = new Intent(this,WeixiudingdanxiangqingActivity.class);
        intent.putExtra("type",2);
        intent.putExtra("title",datas.get(position).getTitle());
        intent.putExtra("address",datas.get(position).getAddress());
        intent.putExtra("content",datas.get(position).getContent());
        intent.putExtra("realname",datas.get(position).getReal_name());
        intent.putExtra("lal",datas.get(position).getLal());
        startActivity(intent);
    }

}
