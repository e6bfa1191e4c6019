/*
 * Lists the member's repair orders page by page, with pull-to-refresh and load-more, and lets a
 * row be opened or cancelled. getDatas posts member_id, user_type "1" and page to the messageList
 * endpoint. A page-1 reply replaces datas and the adapter's list, and a later page goes to
 * updateList. Row taps open WeixiudingdanxiangqingActivity with the row's fields. The adapter's
 * cancel callback runs quxiao, which posts status "4" for that order and reloads page 1 when the
 * reply's recode is 400.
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
import android.widget.Toast;

import com.melbevik.zyjx.R;
import com.melbevik.zyjx.adapter.WeixiuxiadanListAdapter;
import com.melbevik.zyjx.bean.WeixiuxiadanListBean;
import com.melbevik.zyjx.utils.Contact;
import com.melbevik.zyjx.utils.JsonUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 我的下单
 */

public class XiadanActivity extends Activity implements View.OnClickListener, WeixiuxiadanListAdapter.OnItemClickListener, WeixiuxiadanListAdapter.OnItemQuxiaoClickListener {

    /**
     * Log tag for the raw replies of both the list and the cancel requests.
     */
    private static final String TAG = XiadanActivity.class.getSimpleName();

    private RecyclerView rv;
    private LinearLayoutManager mLayoutManager;
    private WeixiuxiadanListAdapter adapter;
    private SmartRefreshLayout refresh_sv;
    /**
     * One-based page of the latest list request. Load-more raises it first, and a failed request
     * lowers it again.
     */
    private int page;

    /**
     * List from the latest page-1 reply. Both item callbacks index into it by position.
     */
    private List<WeixiuxiadanListBean.DataBean> datas;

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
            // This call replaces the flags set above, leaving a light status bar plus fullscreen
            // layout.
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            // Pans the window instead of resizing it when the soft keyboard opens. Because it sits
            // inside this version check, it applies only on Lollipop and later.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiadan);
        initView();
    }


    private void initView() {

        findViewById(R.id.activity_xiadan_back_ll).setOnClickListener(this);

        refresh_sv = findViewById(R.id.activity_xiadan_refresh_sv);
        refresh_sv.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Page is raised before the request so the next page is asked for.
                page++;
                getDatas(page);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A pull-down always restarts from page 1.
                page = 1;
                getDatas(page);
            }
        });

        rv = findViewById(R.id.activity_xiadan_rv);
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rv.setLayoutManager(mLayoutManager);

        // The adapter reports both row taps and cancel taps back to this activity.
        adapter = new WeixiuxiadanListAdapter(this);
        adapter.setOnItemClickListener(this);
        adapter.setOnItemQuxiaoClickListener(this);
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setAdapter(adapter);

        page = 1;
        getDatas(page);

    }

    //获取列表数据
    private void getDatas(final int page) {
        // A missing member_id is sent as an empty string. user_type is always "1" in this request.
        String member_id = getSharedPreferences("user", MODE_PRIVATE).getString("member_id", "");
        String url = Contact.addressurl + "api/repairorder/messageList";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("member_id", member_id);
        params.addBodyParameter("user_type", "1");
        params.addBodyParameter("page", page + "");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.e(TAG, "============我的下单=========" + s);
                WeixiuxiadanListBean bean = JsonUtil.json2Bean(s, WeixiuxiadanListBean.class);
                if (page == 1) {
                    // A recode of 400 is the only reply taken as holding orders. Any other recode
                    // on page 1 shows an empty list, and the refresh indicator is then finished.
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
                    // For later pages, a 400 reply's list goes to updateList with true, and any
                    // other recode sends null and false. Load-more is finished afterwards.
                    if (bean.getRecode() == 400) {
                        List<WeixiuxiadanListBean.DataBean> newDatas = bean.getData();
                        adapter.updateList(newDatas, true);
                    } else {
                        adapter.updateList(null, false);
                    }
                    refresh_sv.finishLoadmore();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Example: a failed page 2 sets the field back to 1, so the next load-more retries
                // page 2. Both indicators are finished because either gesture may have started the
                // request.
                if (page > 1) XiadanActivity.this.page--;
                refresh_sv.finishRefresh();
                refresh_sv.finishLoadmore();
                Toast.makeText(XiadanActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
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
        // Only the back view is handled here, and it closes the screen.
        switch (view.getId()) {
            case R.id.activity_xiadan_back_ll:
                finish();
                break;
        }
    }


    @Override
    public void onItemClick(View view, int position) {
        // Opens the order detail screen with type 2 and the row's title, address, content,
        // real_name (as "realname") and lal.
        Intent intent = new Intent(this, WeixiudingdanxiangqingActivity.class);
        intent.putExtra("type", 2);
        intent.putExtra("title", datas.get(position).getTitle());
        intent.putExtra("address", datas.get(position).getAddress());
        intent.putExtra("content", datas.get(position).getContent());
        intent.putExtra("realname", datas.get(position).getReal_name());
        intent.putExtra("lal", datas.get(position).getLal());
        startActivity(intent);
    }

    @Override
    public void onItemQuxiaoClick(View view, int position) {
        // Cancels the order behind the tapped row, identified by its id.
        quxiao(datas.get(position).getId());
    }

    //取消订单
    private void quxiao(int id) {
        // Posts status "4" with message_id for this member. On recode 400 the list reloads from
        // page 1 so the order's new state shows. Other recodes and failed requests leave the list
        // unchanged.
        String member_id = getSharedPreferences("user", MODE_PRIVATE).getString("member_id", "");
        String url = Contact.addressurl + "api/repairorder/changeMessageStatus";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("member_id", member_id);
        params.addBodyParameter("status", "4");
        params.addBodyParameter("message_id", id + "");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.e(TAG, "============接单=========" + s);
                JSONObject object = null;
                try {
                    // A reply that is not JSON or lacks an int recode throws JSONException, which
                    // is only printed.
                    object = new JSONObject(s);
                    int recode = object.getInt("recode");
                    if (recode == 400) {
                        page = 1;
                        getDatas(page);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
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
}
