/*
 * Shows the signed-in member's rental orders in a paged list with pull-to-refresh, load-more and
 * three filter tabs. A tab click or a pull-down sets page to 1 and calls getDatas. Scrolling to
 * the end raises page and calls getDatas again. getDatas posts member_id, order_status and page to
 * the myRentOrder endpoint. A page-1 reply replaces both datas and the adapter's list, while a
 * later page goes to the adapter through updateList. Tapping a row opens ZulinShouyintaiActivity
 * with payment details read from datas.
 */
package com.melbevik.zyjx.activity;

import android.app.Activity;
import android.content.Intent;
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
import com.melbevik.zyjx.adapter.WodeZulinAdapter;
import com.melbevik.zyjx.bean.WodeZulinListBean;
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
 * 我的租赁
 */

public class WodezulinActivity extends Activity implements View.OnClickListener, WodeZulinAdapter.OnItemClickListener {

    /**
     * Log tag for the raw JSON of each order list reply.
     */
    private static final String TAG = WodezulinActivity.class.getSimpleName();

    private RecyclerView rv;
    private LinearLayoutManager layoutManager;
    private WodeZulinAdapter adapter;
    private SmartRefreshLayout refresh_sv;

    private TextView quanbu_tv;
    private TextView daifukuan_tv;
    private TextView yizulin_tv;
    /**
     * One-based page number of the latest request. Load-more raises it before the request, and a
     * failed request lowers it again.
     */
    private int page;
    /**
     * Filter sent as order_status. It is "all" for the first tab, "0" for the second and "1" for
     * the third, and it is set before each page-1 load.
     */
    private String order_status;
    /**
     * List from the latest page-1 reply. onItemClick reads rows from it by position.
     */
    private List<WodeZulinListBean.DataBean> datas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // On Lollipop and later the layout extends under a transparent status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            // This call replaces the flags set above, so the final visibility is a light status
            // bar plus fullscreen layout.
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wodezulin);
        initView();
    }

    private void initView() {

        findViewById(R.id.activity_wodezulin_back_ll).setOnClickListener(this);

        quanbu_tv = findViewById(R.id.activity_wodezulin_quanbu_tv);
        quanbu_tv.setOnClickListener(this);
        daifukuan_tv = findViewById(R.id.activity_wodezulin_daifukuan_tv);
        daifukuan_tv.setOnClickListener(this);
        yizulin_tv = findViewById(R.id.activity_wodezulin_yizulin_tv);
        yizulin_tv.setOnClickListener(this);

        // Exactly one tab is selected at a time. The first starts selected to match the initial
        // "all" filter.
        quanbu_tv.setSelected(true);
        daifukuan_tv.setSelected(false);
        yizulin_tv.setSelected(false);

        refresh_sv = findViewById(R.id.activity_wodezulin_refresh_sv);
        refresh_sv.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Page is raised first so the request asks for the next page. onError undoes this
                // if the request fails.
                page++;
                getDatas(page);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A pull-down always reloads from page 1 with the current filter.
                page = 1;
                getDatas(page);
            }
        });


        rv = findViewById(R.id.activity_wodezulin_rv);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rv.setLayoutManager(layoutManager);
        adapter = new WodeZulinAdapter(this);
        adapter.setOnItemClickListener(this);
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setAdapter(adapter);

        // The first load asks for all orders, page 1.
        order_status = "all";
        page = 1;
        getDatas(page);

    }

    /**
     * Posts one page request. On reply it either replaces the list (page 1) or extends it (later
     * pages), then stops the matching indicator. The page parameter holds its value from call
     * time, so later changes to the field do not alter how this reply is handled.
     */
    private void getDatas(final int page) {
        // A missing member_id is sent as an empty string.
        String member_id = getSharedPreferences("user", MODE_PRIVATE).getString("member_id", "");
        String url = Contact.addressurl + "api/rentorder/myRentOrder";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("member_id", member_id);
        params.addBodyParameter("order_status", order_status);
        params.addBodyParameter("page", page + "");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.e(TAG, "=========================" + s);
                WodeZulinListBean bean = JsonUtil.json2Bean(s, WodeZulinListBean.class);
                if (page == 1) {
                    // A recode of 400 is the only reply taken as holding orders. Any other recode
                    // on page 1 empties the list, and the pull-down indicator is finished in both
                    // cases.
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
                } else {
                    // For later pages, a 400 reply's list goes to updateList with true. Any other
                    // recode calls updateList with null and false, and then load-more is finished.
                    if (bean.getRecode() == 400) {
                        List<WodeZulinListBean.DataBean> newDatas = bean.getData();
                        adapter.updateList(newDatas, true);
                    } else {
                        adapter.updateList(null, false);
                    }
                    refresh_sv.finishLoadmore();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Example: a failed load of page 3 sets the field back to 2, so the next load-more
                // asks for 3 again, while a failed page 1 leaves the field at 1. Both indicators
                // are finished because either gesture may have started the request.
                if (page > 1) WodezulinActivity.this.page--;
                refresh_sv.finishRefresh();
                refresh_sv.finishLoadmore();
                Toast.makeText(WodezulinActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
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
        // Back finishes the activity. Each tab selects itself, deselects the other two, sets its
        // order_status and reloads from page 1.
        switch (view.getId()) {
            case R.id.activity_wodezulin_back_ll:
                finish();
                break;
            case R.id.activity_wodezulin_quanbu_tv:
                quanbu_tv.setSelected(true);
                daifukuan_tv.setSelected(false);
                yizulin_tv.setSelected(false);
                order_status = "all";
                page = 1;
                getDatas(page);
                break;
            case R.id.activity_wodezulin_daifukuan_tv:
                quanbu_tv.setSelected(false);
                daifukuan_tv.setSelected(true);
                yizulin_tv.setSelected(false);
                order_status = "0";
                page = 1;
                getDatas(page);
                break;
            case R.id.activity_wodezulin_yizulin_tv:
                quanbu_tv.setSelected(false);
                daifukuan_tv.setSelected(false);
                yizulin_tv.setSelected(true);
                order_status = "1";
                page = 1;
                getDatas(page);
                break;
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Opens the payment screen with type 2, the row's pay_amount, and the order_sn of its
        // first goodsinfo entry as pay_order_sn.
        Intent intent = new Intent(this, ZulinShouyintaiActivity.class);
        intent.putExtra("type", 2);
        intent.putExtra("amount", datas.get(position).getPay_amount());
        intent.putExtra("pay_order_sn", datas.get(position).getGoodsinfo().get(0).getOrder_sn());
        startActivity(intent);
    }
}
