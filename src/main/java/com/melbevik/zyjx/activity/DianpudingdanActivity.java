/*
 * Lists the member's orders for one order status, one page at a time. The status string comes from
 * the launching intent, picks the title and is sent with member_id from the "user" preferences and
 * the page number to orderList. The refresh layout drives paging through the page field: refresh
 * resets it to 1, load-more raises it, and the callback replaces or extends the list depending on
 * the page it asked for. When a first page comes back without recode 400, the list area is hidden
 * and the no_iv image is shown instead.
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.melbevik.zyjx.R;
import com.melbevik.zyjx.adapter.DianpudingdanAdapter;
import com.melbevik.zyjx.bean.DianpudingdanListBean;
import com.melbevik.zyjx.utils.Contact;
import com.melbevik.zyjx.utils.JsonUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 店铺订单
 */
public class DianpudingdanActivity extends Activity implements View.OnClickListener {
    private static final String TAG = DianpudingdanActivity.class.getSimpleName();
    /**
     * Taken from the intent in onCreate; initView calls equals on it, so the launching intent must
     * supply "order_status". It is sent to the server unchanged.
     */
    private String order_status;
    private TextView name_tv;
    private RecyclerView rv;
    private LinearLayoutManager mLayoutManager;
    private DianpudingdanAdapter adapter;
    /**
     * List from the last successful first-page reply, the one handed to the adapter with setDatas.
     */
    private List<DianpudingdanListBean.DataBean.ListBean> datas;
    private SmartRefreshLayout refresh_sv;
    /**
     * Number of the page last requested; onError steps it back when a later page fails.
     */
    private int page;
    /**
     * Empty-state image shown in place of the refresh layout.
     */
    private ImageView no_iv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //21表示5.0
            Window window = getWindow();
            //取消设置Window半透明的Flag
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //设置View的系统Ui显示效果
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            );
            //添加Window的Flag标识：Window负责绘制系统栏的背景
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //设置状态栏的颜色
            window.setStatusBarColor(Color.TRANSPARENT);
            // This call replaces the flags set a few lines up, leaving a light status bar and
            // fullscreen layout without LAYOUT_STABLE.
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(option);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dianpudingdan);
        order_status = getIntent().getStringExtra("order_status");
        initView();
    }

    private void initView() {
        findViewById(R.id.activity_dianpudingdan_back_ll).setOnClickListener(this);
        name_tv = (TextView) findViewById(R.id.activity_dianpudingdan_name_tv);
        // Maps status codes "0" to "5" and "-1" to titles; any other value keeps the title from
        // the layout.
        if (order_status.equals("0")) {
            name_tv.setText("待付款");
        } else if (order_status.equals("1")) {
            name_tv.setText("待发货");
        } else if (order_status.equals("2")) {
            name_tv.setText("已发货");
        } else if (order_status.equals("3")) {
            name_tv.setText("已收货");
        } else if (order_status.equals("-1")) {
            name_tv.setText("退款中");
        } else if (order_status.equals("5")) {
            name_tv.setText("已关闭");
        } else if (order_status.equals("4")) {
            name_tv.setText("已完成");
        }
        rv = (RecyclerView) findViewById(R.id.activity_dianpudingdan_rv);
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rv.setLayoutManager(mLayoutManager);
        adapter = new DianpudingdanAdapter(this);
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setAdapter(adapter);
        no_iv = (ImageView) findViewById(R.id.activity_dianpudingdan_no_iv);
        refresh_sv = (SmartRefreshLayout) findViewById(R.id.activity_dianpudingdan_refresh_sv);
        refresh_sv.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page counter rises before the request; a request that fails gives it back
                // in onError.
                page++;
                getDatas(page);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                getDatas(page);
            }
        });
        // Starting at 1 makes the first reply take the replace path.
        page = 1;
        getDatas(page);
    }

    /**
     * The page parameter is final so the callback reads the page it asked for, not the field's
     * later value.
     */
    private void getDatas(final int page) {
        SharedPreferences sp = getSharedPreferences("user", MODE_PRIVATE);
        String member_id = sp.getString("member_id", "");
        String url = Contact.addressurl + "zyadmin/Order/orderList";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("member_id", member_id);
        params.addBodyParameter("order_status", order_status);
        params.addBodyParameter("page", page + "");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.e(TAG, "======================================" + s);
                DianpudingdanListBean bean = JsonUtil.json2Bean(s, DianpudingdanListBean.class);
                // Page 1 or below replaces the list: recode 400 shows the refresh layout and sets
                // the new data; any other recode hides the refresh layout and shows no_iv, leaving
                // the adapter's old data in place.
                if (page <= 1) {
                    if (bean.getRecode() == 400) {
                        refresh_sv.setVisibility(View.VISIBLE);
                        no_iv.setVisibility(View.GONE);
                        datas = bean.getData().getList();
                        adapter.setDatas(datas);
                        adapter.notifyDataSetChanged();
                    } else {
                        refresh_sv.setVisibility(View.GONE);
                        no_iv.setVisibility(View.VISIBLE);
                    }
                    refresh_sv.finishRefresh();
                } else {
                    // A later page with recode 400 passes its items to updateList with true; any
                    // other recode calls updateList(null, false).
                    if (bean.getRecode() == 400) {
                        List<DianpudingdanListBean.DataBean.ListBean> newDatas = bean.getData().getList();
                        adapter.updateList(newDatas, true);
                    } else {
                        adapter.updateList(null, false);
                    }
                    refresh_sv.finishLoadmore();
                }

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Only later pages give the counter back, so after a failed load of page 2 the
                // field is 1 and the next load-more asks for 2 again.
                if (page > 1) DianpudingdanActivity.this.page--;
                refresh_sv.finishRefresh();
                refresh_sv.finishLoadmore();
                Toast.makeText(DianpudingdanActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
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
        switch (view.getId()) {
            case R.id.activity_dianpudingdan_back_ll:
                finish();
                break;
            default:
                break;
        }
    }
}
