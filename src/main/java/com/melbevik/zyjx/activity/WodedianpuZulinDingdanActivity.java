/*
 * Shows the shop's rental orders as a paged list filtered by one of four status tabs, with
 * pull-to-refresh and load-more. initView wires the back button and the four tab TextViews, marks
 * the first tab selected, sets up the RecyclerView and requests page 1 with order_status "all".
 * getDatas posts member_id, order_status and page; page 1 replaces the adapter's list, and later
 * pages are handed to updateList. Switching tabs changes order_status, resets page to 1 and
 * refetches, so the order_status and page fields together define what the next request asks for.
 */
package com.melbevik.zyjx.activity;

import android.app.Activity;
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
import android.widget.TextView;
import android.widget.Toast;

import com.melbevik.zyjx.R;
import com.melbevik.zyjx.adapter.WodedianpuZulinDingdanAdapter;
import com.melbevik.zyjx.bean.WodedianpuZulinDingdanListBean;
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
 * Handles the back button and all four filter tabs through one onClick switch.
 */
public class WodedianpuZulinDingdanActivity extends Activity implements View.OnClickListener {

    private static final String TAG = WodedianpuZulinDingdanActivity.class.getSimpleName();
    private SmartRefreshLayout refresh_sv;
    private RecyclerView rv;
    private LinearLayoutManager layoutManager;
    private WodedianpuZulinDingdanAdapter adapter;

    /**
     * The four filter tabs; initView and every tab case in onClick leave exactly one of them
     * selected.
     */
    private TextView quanbu_tv;
    private TextView daifukuan_tv;
    private TextView yizulin_tv;
    private TextView yiwancheng_tv;
    /**
     * List last set on the adapter by a page-1 response.
     */
    private List<WodedianpuZulinDingdanListBean.DataBean> datas;
    /**
     * Filter value sent with every request: "all", "0", "1" or "3", set by initView and the tab
     * handlers.
     */
    private String order_status;
    /**
     * Last page requested under the current filter, starting at 1.
     */
    private int page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // On API 21 and up, lets content draw under a transparent status bar; the second
        // setSystemUiVisibility call replaces the first, leaving a full-screen layout with dark
        // status-bar icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);//需要设置这个 flag 才能调用 setStatusBarColor 来设置状态栏颜色
            window.setStatusBarColor(Color.TRANSPARENT);//设置透明
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wodedianpu_zulin_dingdan);
        initView();
    }

    private void initView() {
        findViewById(R.id.activity_wodedianpu_zulin_dingdan_back_ll).setOnClickListener(this);
        quanbu_tv = (TextView) findViewById(R.id.activity_wodedianpu_zulin_dingdan_quanbu_tv);
        quanbu_tv.setOnClickListener(this);
        daifukuan_tv = (TextView) findViewById(R.id.activity_wodedianpu_zulin_dingdan_daifukuan_tv);
        daifukuan_tv.setOnClickListener(this);
        yizulin_tv = (TextView) findViewById(R.id.activity_wodedianpu_zulin_dingdan_yizulin_tv);
        yizulin_tv.setOnClickListener(this);
        yiwancheng_tv = (TextView) findViewById(R.id.activity_wodedianpu_zulin_dingdan_yiwancheng_tv);
        yiwancheng_tv.setOnClickListener(this);

        // The initial selection matches the "all" filter set at the end of initView.
        quanbu_tv.setSelected(true);
        daifukuan_tv.setSelected(false);
        yizulin_tv.setSelected(false);
        yiwancheng_tv.setSelected(false);

        refresh_sv = (SmartRefreshLayout) findViewById(R.id.activity_wodedianpu_zulin_dingdan_refresh_sv);
        refresh_sv.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Increment before requesting so the field names the page in flight; onError
                // restores it on failure.
                page++;
                getDatas(page);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A refresh keeps the current filter and restarts at page 1.
                page = 1;
                getDatas(page);
            }
        });
        rv = (RecyclerView) findViewById(R.id.activity_wodedianpu_zulin_dingdan_rv);
        layoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        rv.setLayoutManager(layoutManager);
        adapter = new WodedianpuZulinDingdanAdapter(this);
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setAdapter(adapter);

        // The filter must be set before getDatas, which reads the field directly rather than
        // taking it as a parameter.
        order_status = "all";
        page = 1;
        getDatas(page);
    }

    /**
     * Unlike page, order_status is read from the field when the request is built, so it reflects
     * the tab selected at call time.
     */
    private void getDatas(final int page) {
        SharedPreferences sp = getSharedPreferences("user",MODE_PRIVATE);
        String member_id = sp.getString("member_id","");
        String url = Contact.addressurl + "api/rentorder/shopRentOrder";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("member_id",member_id);
        params.addBodyParameter("order_status",order_status);
        params.addBodyParameter("page",""+page);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.e(TAG, "========================="+s);
                WodedianpuZulinDingdanListBean bean = JsonUtil.json2Bean(s, WodedianpuZulinDingdanListBean.class);
                // The captured page, not the field, decides between replacing and appending; a tab
                // switch requests page 1, so its response replaces whatever rows the previous
                // filter showed.
                if(page == 1){
                    if(bean.getRecode() == 400){
                        datas = bean.getData();
                        adapter.setDatas(datas);
                        adapter.notifyDataSetChanged();
                    }else {
                        // A first page with any code other than 400 clears the list, so rows from
                        // a previous filter do not remain.
                        datas = new ArrayList<WodedianpuZulinDingdanListBean.DataBean>();
                        adapter.setDatas(datas);
                        adapter.notifyDataSetChanged();
                    }
                    refresh_sv.finishRefresh();
                }else {
                    if(bean.getRecode() == 400){
                        List<WodedianpuZulinDingdanListBean.DataBean> newDatas = bean.getData();
                        adapter.updateList(newDatas,true);
                    }else {
                        // With no new rows, updateList gets null and false.
                        adapter.updateList(null,false);
                    }
                    refresh_sv.finishLoadmore();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Only load-more failures roll back the counter: a failed page 2 returns the field
                // to 1, so the next pull retries page 2.
                if (page > 1) WodedianpuZulinDingdanActivity.this.page--;
                // Both indicators are stopped, since either gesture or a tab click could have
                // started the request.
                refresh_sv.finishRefresh();
                refresh_sv.finishLoadmore();
                Toast.makeText(WodedianpuZulinDingdanActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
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
            case R.id.activity_wodedianpu_zulin_dingdan_back_ll:
                this.finish();
                break;
            // Each tab case selects its own TextView, deselects the other three, sets its filter
            // value and reloads from page 1.
            case R.id.activity_wodedianpu_zulin_dingdan_quanbu_tv:
                quanbu_tv.setSelected(true);
                daifukuan_tv.setSelected(false);
                yizulin_tv.setSelected(false);
                yiwancheng_tv.setSelected(false);

                order_status = "all";
                // Resetting page is needed because onLoadmore increments the field; without the
                // reset, a later load-more would continue from the previous filter's page count.
                page = 1;
                getDatas(page);
                break;
            case R.id.activity_wodedianpu_zulin_dingdan_daifukuan_tv:
                quanbu_tv.setSelected(false);
                daifukuan_tv.setSelected(true);
                yizulin_tv.setSelected(false);
                yiwancheng_tv.setSelected(false);

                order_status = "0";
                page = 1;
                getDatas(page);
                break;
            case R.id.activity_wodedianpu_zulin_dingdan_yizulin_tv:
                quanbu_tv.setSelected(false);
                daifukuan_tv.setSelected(false);
                yizulin_tv.setSelected(true);
                yiwancheng_tv.setSelected(false);

                order_status = "1";
                page = 1;
                getDatas(page);
                break;
            case R.id.activity_wodedianpu_zulin_dingdan_yiwancheng_tv:
                quanbu_tv.setSelected(false);
                daifukuan_tv.setSelected(false);
                yizulin_tv.setSelected(false);
                yiwancheng_tv.setSelected(true);

                order_status = "3";
                page = 1;
                getDatas(page);
                break;
        }
    }
}
