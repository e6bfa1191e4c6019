/*
 * Shows a paged list of the member's repair payments and switches between two kinds, type 1 and
 * type 2, chosen by two tabs. initView wires the back button, the tabs and the refresh layout,
 * then loads page 1 of type 1. Every load goes through getDatas, which posts the member id, the
 * type, a fixed user_type of "1" and the page number. The reply either replaces the adapter's list
 * (page 1) or appends to it (later pages). The fields page and type are shared by the refresh
 * listener, the tab clicks and the response callback, so both must be set before getDatas is
 * called.
 */
package com.melbevik.zyjx.activity;

import android.app.Activity;
import android.content.Context;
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

public class WodeWeixiuActivity extends Activity implements View.OnClickListener {
    private static final String TAG = WodeWeixiuActivity.class.getSimpleName();
    private RecyclerView rv;
    private LinearLayoutManager mLayoutManager;
    private WodeWeixiuListAdapter adapter;
    private List<WodeWeixiuListBean.DataBean> datas;
    private SmartRefreshLayout refresh_sv;
    /**
     * Next page to request: reset to 1 on refresh and on a tab switch, raised by load-more, and
     * lowered again by onError when a later page fails.
     */
    private int page;
    private int type;//1 维修费，2 补差价

    private TextView weixiufei_tv;//维修费
    private TextView buchajia_tv;//补差价

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //透明状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //内容延伸到状态栏下
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            //设置状态栏为渐变状态，必须是api 21 即lollipop
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //设置状态栏颜色透明
            window.setStatusBarColor(Color.TRANSPARENT);
            //选择状态栏为黑色
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wode_weixiu);

        initView();
    }

    private void initView() {
        findViewById(R.id.activity_wodeweixiu_back_ll).setOnClickListener(this);

        weixiufei_tv = findViewById(R.id.activity_wodeweixiu_weixiufei_tv);
        weixiufei_tv.setOnClickListener(this);
        buchajia_tv = findViewById(R.id.activity_wodeweixiu_buchajia_tv);
        buchajia_tv.setOnClickListener(this);
        // The type 1 tab starts selected so that it matches the type set further down before the
        // first load.
        weixiufei_tv.setSelected(true);
        buchajia_tv.setSelected(false);

        refresh_sv = findViewById(R.id.activity_wodeweixiu_dingdan_refresh_sv);
        refresh_sv.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The counter is raised before the request, so load-more asks for the following
                // page. For example, after pages 1 and 2 it asks for 3, and a failure puts the
                // counter back to 2.
                ++page;
                getDatas(page);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                getDatas(page);
            }
        });

        rv = (RecyclerView) findViewById(R.id.activity_wodeweixiu_dingdan_rv);

        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rv.setLayoutManager(mLayoutManager);
        adapter = new WodeWeixiuListAdapter(this);
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setAdapter(adapter);
        page = 1;
        type=1;//刚进来显示维修费单子
        getDatas(page);
    }

    /**
     * The parameter hides the field of the same name. The callback reads this captured page
     * number, not the field, so each reply is handled for the page it asked for even if a refresh
     * has changed the field in the meantime.
     */
    private void getDatas(int page) {
        SharedPreferences spPreferences = getSharedPreferences("user", Context.MODE_PRIVATE);
        // member_id falls back to an empty string and is posted anyway; unlike
        // WixiuxiadanActivity, there is no check for a stored member id here.
        String member_id = spPreferences.getString("member_id", "");

        String url = Contact.addressurl + "api/repairpay/repairpayList";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("member_id", member_id);//members id
        params.addBodyParameter("type", type+"");//1 维修费，2 补差价
        params.addBodyParameter("user_type", "1");
        params.addBodyParameter("page", page + "");//分页显示偏移量
        // Records which tab this request was for, so onSuccess can compare it with the current
        // type.
        final int asked = type;

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e(TAG, "===========getListDatas()===========" + result);
                // A late reply for the other tab is dropped, ending the load-more it may have been
                if (asked != type) {
                    refresh_sv.finishLoadmore();
                    return;
                }

                // recode 400 is the only code treated as carrying list data.
                WodeWeixiuListBean bean = JsonUtil.json2Bean(result, WodeWeixiuListBean.class);
                if (page == 1) {//如果是第一页
                    if (bean.getRecode() == 400) {
                        datas = bean.getData();
                        adapter.setDatas(datas);
                        adapter.notifyDataSetChanged();
                    } else {
                        datas = new ArrayList<>();
                        adapter.setDatas(datas);
                        adapter.notifyDataSetChanged();
                    }
                    refresh_sv.finishRefresh();
                } else {//其他页
                    if (bean.getRecode() == 400) {
                        List<WodeWeixiuListBean.DataBean> moreDatas = bean.getData();
                        adapter.updateList(moreDatas, true);
                    } else {
                        // The page counter is not lowered on this path, only in onError, so the
                        // next load-more asks for the page after the one that failed.
                        adapter.updateList(null, false);//传入false表示加载失败

                    }
                    refresh_sv.finishLoadmore();
                }
            }

            // A failed request ends both animations and gives back a load-more's page; a cancelled
            // one ends neither.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (page > 1) WodeWeixiuActivity.this.page--;
                refresh_sv.finishRefresh();
                refresh_sv.finishLoadmore();
                Toast.makeText(WodeWeixiuActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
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
            case R.id.activity_wodeweixiu_back_ll://返回键
                finish();
                break;
            case R.id.activity_wodeweixiu_weixiufei_tv:
                weixiufei_tv.setSelected(true);
                buchajia_tv.setSelected(false);
                // The tab switch resets the page and sets type before getDatas runs, because
                // getDatas reads type both to build the request and to set asked. Setting it
                // afterwards would send the old type.
                page = 1;
                type=1;
                getDatas(page);
                break;
            case R.id.activity_wodeweixiu_buchajia_tv:
                weixiufei_tv.setSelected(false);
                buchajia_tv.setSelected(true);
                page = 1;
                type=2;
                getDatas(page);
                break;
        }
    }
}
