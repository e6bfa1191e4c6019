/*
 * Lists repair payment records for the member, filtered by the type chosen in the two tabs and
 * paged by a SmartRefreshLayout. A pull-down sets page to 1 and replaces the rows. Pulling up
 * raises page and appends the next page through the adapter's updateList. The page and type fields
 * are shared by the listener, the tab clicks and getDatas, so a request always uses the type
 * selected when it was sent.
 */
package com.melbevik.zyjx.activity;

import android.app.Activity;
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
import com.melbevik.zyjx.adapter.WodeWeixiuListAdapter;
import com.melbevik.zyjx.bean.WodeWeixiuListBean;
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
 * 我的店铺 —— 维修
 */
public class WodedianpuWeixiuActivity extends Activity implements View.OnClickListener {

    private static final String TAG = WodedianpuWeixiuActivity.class.getSimpleName();

    private TextView weixiufei_tv, buchajia_tv;
    private SmartRefreshLayout refresh_sv;
    private RecyclerView rv;
    private LinearLayoutManager mLayoutManager;
    private WodeWeixiuListAdapter adapter;
    /**
     * The last page requested. It is raised before a load-more request and lowered again if that
     * request fails, so the next attempt asks for the same page.
     */
    private int page;
    private int type;//1维修费，2补差价
    private List<WodeWeixiuListBean.DataBean> datas;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 设置全透明状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            );
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wodedianpu_weixiu);
        initView();
    }

    private void initView() {

        findViewById(R.id.activity_wodedianpu_weixiu_back_ll).setOnClickListener(this);
        weixiufei_tv = (TextView) findViewById(R.id.activity_wodedianpu_weixiu_weixiufei_tv);
        weixiufei_tv.setOnClickListener(this);
        buchajia_tv = (TextView) findViewById(R.id.activity_wodedianpu_weixiu_buchajia_tv);
        buchajia_tv.setOnClickListener(this);
        // Starts with the first tab selected to match type = 1, which is set just before the first
        // load.
        weixiufei_tv.setSelected(true);
        buchajia_tv.setSelected(false);

        refresh_sv = (SmartRefreshLayout) findViewById(R.id.activity_wodedianpu_weixiu_refresh_sv);
        refresh_sv.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // From page 2 this requests page 3. If the request fails, onError puts page back
                // to 2.
                page++;
                getDatas(page);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                getDatas(page);
            }
        });

        rv = (RecyclerView) findViewById(R.id.activity_wodedianpu_weixiu_rv);
        mLayoutManager = new LinearLayoutManager(WodedianpuWeixiuActivity.this, LinearLayoutManager.VERTICAL, false);
        rv.setLayoutManager(mLayoutManager);
        adapter = new WodeWeixiuListAdapter(WodedianpuWeixiuActivity.this);
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setAdapter(adapter);
        // The first load runs once here, not in onResume, so returning to this screen does not
        // refresh it.
        page = 1;
        type = 1;
        getDatas(page);
    }

    /**
     * 获取数据
     */
    private void getDatas(final int page) {
        // The page parameter is final and shadows the field, so the callback sees the page this
        // request asked for even if the field changes before the reply.
        String member_id = getSharedPreferences("user", MODE_PRIVATE).getString("member_id", "");
        final String url = Contact.addressurl + "api/repairpay/repairpayList";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("member_id", member_id);
        params.addBodyParameter("type", type + "");
        params.addBodyParameter("user_type", "2");
        // Page is posted as text, e.g. "1" for a refresh or a tab switch.
        params.addBodyParameter("page", page + "");
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String s) {
                Log.e(TAG, "===========getListDatas()===========" + s);
                WodeWeixiuListBean b = JsonUtil.json2Bean(s, WodeWeixiuListBean.class);
                // A first-page reply always replaces the rows. Any recode other than 400 shows an
                // empty list, and the refresh indicator is closed either way.
                if (page == 1) {
                    if (b.getRecode() == 400) {
                        datas = b.getData();
                        adapter.setDatas(datas);
                        adapter.notifyDataSetChanged();
                    } else {
                        datas = new ArrayList<>();
                        adapter.setDatas(datas);
                        adapter.notifyDataSetChanged();
                    }
                    refresh_sv.finishRefresh();
                } else {
                    if (b.getRecode() == 400) {
                        List<WodeWeixiuListBean.DataBean> list = b.getData();
                        // Later pages are handed to the adapter with true when recode is 400.
                        // Otherwise the adapter gets null with false. Only the load-more indicator
                        // is closed on this path.
                        adapter.updateList(list, true);
                    } else {
                        adapter.updateList(null, false);
                    }
                    refresh_sv.finishLoadmore();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // The outer field is named explicitly because the parameter shadows it. Both
                // indicators are closed because this callback does not know whether a refresh or a
                // load-more started the request.
                if (page > 1) WodedianpuWeixiuActivity.this.page--;
                refresh_sv.finishRefresh();
                refresh_sv.finishLoadmore();
                Toast.makeText(WodedianpuWeixiuActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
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
            case R.id.activity_wodedianpu_weixiu_back_ll:
                finish();
                break;
            case R.id.activity_wodedianpu_weixiu_weixiufei_tv:
                // Switching tabs resets to page 1 so the reply takes the replace path instead of
                // appending rows of the other type.
                weixiufei_tv.setSelected(true);
                buchajia_tv.setSelected(false);
                page = 1;
                type = 1;
                getDatas(page);
                break;
            case R.id.activity_wodedianpu_weixiu_buchajia_tv:
                weixiufei_tv.setSelected(false);
                buchajia_tv.setSelected(true);
                page = 1;
                type = 2;
                getDatas(page);
                break;
        }
    }
}
