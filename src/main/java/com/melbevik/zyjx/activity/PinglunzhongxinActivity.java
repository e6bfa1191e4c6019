/*
 * Lists the member's orders for review in pages, with pull-to-refresh and load-more on a
 * SmartRefreshLayout. Page 1 is fetched on every resume and on refresh and replaces the list,
 * showing an empty-state image when nothing comes back. Load-more raises page and hands the new
 * rows to the adapter's updateList. Each row has two actions: one gathers the member's existing
 * comments per goods into a dialog, the other opens FabiaopinglunActivity for one goods of that
 * order. The position arguments of both actions index datas.
 */
package com.melbevik.zyjx.activity;

import android.app.Activity;
import android.app.AlertDialog;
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.melbevik.zyjx.R;
import com.melbevik.zyjx.adapter.PinglunzhongxinListAdapter;
import com.melbevik.zyjx.bean.PingjiaListBean;
import com.melbevik.zyjx.utils.Contact;
import com.melbevik.zyjx.utils.JsonUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论中心: the member's received, done and closed orders
 */
public class PinglunzhongxinActivity extends Activity implements View.OnClickListener, PinglunzhongxinListAdapter.OnChakanpinglunItemClickListener, PinglunzhongxinListAdapter.OnPinglunItemClickListener {

    private static final String TAG = PinglunzhongxinActivity.class.getSimpleName();
    private RecyclerView rv;
    private PinglunzhongxinListAdapter adapter;
    /**
     * Holds the page-1 list; both row actions look up orders here by adapter position.
     */
    private List<PingjiaListBean.DataBean.ListBean> datas;
    private SmartRefreshLayout refresh_sv;
    /**
     * Empty-state image, shown only when page 1 yields no rows.
     */
    private ImageView no_iv;
    /**
     * The page last requested; it starts at 0, but onResume sets it to 1 before the first request.
     */
    private int page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // API 21 and later: transparent status bar, layout drawn under it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            // Overwrites the earlier flags with light status bar (API 23 onward) and
            // layout-fullscreen.
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pinglunzhongxin);

        initView();
    }

    private void initView() {
        findViewById(R.id.top_nomal_layout_back_ll).setOnClickListener(this);
        TextView name_tv = findViewById(R.id.top_nomal_layout_name_tv);
        name_tv.setText("评论中心");
        no_iv = findViewById(R.id.activity_pinglunzhongxin_no_iv);
        rv = findViewById(R.id.activity_pinglunzhongxin_rv);
        rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new PinglunzhongxinListAdapter(this);
        adapter.setOnChakanpinglunItemClickListener(this);
        adapter.setOnPinglunItemClickListener(this);
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setAdapter(adapter);
        // An empty non-null list until the first page arrives.
        datas = new ArrayList<>();

        refresh_sv = findViewById(R.id.activity_pinglunzhongxin_refresh_sv);
        refresh_sv.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // page is raised before the request, so after page 1 the next load-more asks for
                // page 2.
                page++;
                getDatas(page);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A refresh always starts again from page 1 and replaces the list.
                page = 1;
                getDatas(page);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A review written on FabiaopinglunActivity shows on return
        page = 1;
        getDatas(page);
    }

    /**
     * The parameter shadows the field, so the callback picks replace or append by the page this
     * request carried, even if the field has changed since.
     */
    private void getDatas(final int page) {
        String member_id = getSharedPreferences("user", MODE_PRIVATE).getString("member_id", "");
        RequestParams params = new RequestParams(Contact.addressurl + "api/Member/commentOrderList");
        params.addBodyParameter("member_id", member_id);
        params.addBodyParameter("page", page + "");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.e(TAG, "=========评论中心=======" + s);
                PingjiaListBean b = JsonUtil.json2Bean(s, PingjiaListBean.class);
                // page <= 1 covers both onResume and refresh.
                if (page <= 1) {
                    // A non-400 answer gives an empty list, so the empty-state image appears
                    // instead of stale rows.
                    datas = b.getRecode() == 400 ? b.getData().getList() : new ArrayList<PingjiaListBean.DataBean.ListBean>();
                    no_iv.setVisibility(datas.isEmpty() ? View.VISIBLE : View.GONE);
                    adapter.setDatas(datas);
                    adapter.notifyDataSetChanged();
                    refresh_sv.finishRefresh();
                } else {
                    // With recode 400 the page's list and true go to updateList; otherwise null
                    // and false.
                    adapter.updateList(b.getRecode() == 400 ? b.getData().getList() : null, b.getRecode() == 400);
                    // Ends the load-more animation; the page-1 branch ends the refresh animation
                    // instead.
                    refresh_sv.finishLoadmore();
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
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_nomal_layout_back_ll:
                finish();
                break;
        }
    }

    /**
     * 查看评论: what the member wrote on each goods of the order
     */
    @Override
    public void onChakanpinglunItemClick(View v, int position) {
        // Goods without content are skipped, and entries are separated by a blank line. For
        // example, reviewed goods A and B give "A\ncontentA\n\nB\ncontentB".
        StringBuilder neirong = new StringBuilder();
        for (PingjiaListBean.DataBean.ListBean.GoodsListBean goods : datas.get(position).getGoods_list()) {
            // Null and empty content both count as not reviewed.
            if (goods.getContent() != null && !goods.getContent().equals("")) {
                neirong.append(neirong.length() == 0 ? "" : "\n\n").append(goods.getGoods_name()).append("\n").append(goods.getContent());
            }
        }
        // If no goods has content the builder is empty, and a toast is shown instead of an empty
        // dialog.
        if (neirong.length() == 0) {
            Toast.makeText(this, "您还没有评论", Toast.LENGTH_SHORT).show();
        } else {
            // The positive button's null listener just closes the dialog.
            new AlertDialog.Builder(this).setTitle("我的评论").setMessage(neirong).setPositiveButton("确定", null).show();
        }
    }

    /**
     * 评论: the order's first goods not reviewed yet (else its first goods)
     */
    @Override
    public void onPinglunClick(View v, int position) {
        List<PingjiaListBean.DataBean.ListBean.GoodsListBean> goodsList = datas.get(position).getGoods_list();
        // The default is the first goods, kept when every goods already has content; for goods [A
        // reviewed, B not, C not] the loop picks B. get(0) needs the order to have at least one
        // goods.
        PingjiaListBean.DataBean.ListBean.GoodsListBean goods = goodsList.get(0);
        for (PingjiaListBean.DataBean.ListBean.GoodsListBean g : goodsList) {
            if (g.getContent() == null || g.getContent().equals("")) {
                goods = g;
                break;
            }
        }
        // The order id and number plus the chosen goods' sku and order-goods ids tell the form
        // what is being reviewed.
        Intent intent = new Intent(this, FabiaopinglunActivity.class);
        intent.putExtra("order_id", datas.get(position).getOrder_id());
        intent.putExtra("order_no", datas.get(position).getOrder_no());
        intent.putExtra("sku_id", goods.getSku_id());
        intent.putExtra("order_goods_id", goods.getOrder_goods_id());
        startActivity(intent);
    }
}
