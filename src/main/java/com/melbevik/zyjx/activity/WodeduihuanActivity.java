/*
 * Lists the signed-in member's items from the myPointGoods endpoint, posting member_id and page
 * and feeding the parsed rows to WodeduihuanAdapter. initView loads page 1 once, when the activity
 * is created. After that only pull-to-refresh, which resets page to 1, and load-more, which
 * advances it, send requests. A first page replaces the list, later pages are appended through the
 * adapter, and a failed request rolls the page counter back.
 */
package com.melbevik.zyjx.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.melbevik.zyjx.R;
import com.melbevik.zyjx.adapter.WodeduihuanAdapter;
import com.melbevik.zyjx.bean.WodeduihuanBean;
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

public class WodeduihuanActivity extends Activity implements View.OnClickListener {
    private TextView name_tv;
    private RecyclerView rv;

    private WodeduihuanAdapter adapter;
    private List<WodeduihuanBean.DataBean> datas;
    private SmartRefreshLayout refresh_sv;
    /**
     * Last requested page; 1 replaces the list and higher values append to it.
     */
    private int page;
    private static final String TAG = WodeduihuanActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wodeduihuan);

        initView();
    }

    private void initView() {
        findViewById(R.id.top_nomal_layout_back_ll).setOnClickListener(this);

        name_tv = (TextView) findViewById(R.id.top_nomal_layout_name_tv);
        name_tv.setText("我的兑换");

        rv = findViewById(R.id.activity_wodeduihuan_rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, OrientationHelper.VERTICAL, false);
        rv.setLayoutManager(layoutManager);
        adapter = new WodeduihuanAdapter(this);
        rv.setItemAnimator(new DefaultItemAnimator());//设置recyclerView动画
        rv.setAdapter(adapter);

        refresh_sv = findViewById(R.id.activity_wodeduihuan_refresh_sv);
        // Refresh restarts at 1, while load-more increments the counter before requesting, so the
        // error callback can undo the increment.
        refresh_sv.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                page++;
                getDatas(page);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                getDatas(page);
            }
        });

        // The initial load happens here rather than in onResume, so coming back to this screen
        // does not reload the list.
        page = 1;
        getDatas(page);
    }

    /**
     * The parameter shadows the field, so callbacks see the requested page. member_id comes from
     * the "user" preferences and is empty when none is stored.
     */
    private void getDatas(final int page) {
        SharedPreferences preferences = getSharedPreferences("user", MODE_PRIVATE);
        String member_id = preferences.getString("member_id", "");
        String url = Contact.addressurl + "api/Member/myPointGoods";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("member_id", member_id);
        params.addBodyParameter("page", page + "");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e(TAG, "++++++++++++++" + params);
                Log.e(TAG, "++++++++++++++" + result);
                WodeduihuanBean bean = JsonUtil.json2Bean(result, WodeduihuanBean.class);
                // On page 1, recode 400 shows the returned rows. Any other recode hands the
                // adapter a new empty list, so rows from an earlier load are cleared rather than
                // left on screen. The refresh animation ends in both cases.
                if (page <= 1) {
                    if (bean.getRecode() == 400) {
                        datas = bean.getData();
                        adapter.setDatas(datas);
                        adapter.notifyDataSetChanged();
                        refresh_sv.finishRefresh();
                    } else {
                        adapter.setDatas(new ArrayList<WodeduihuanBean.DataBean>());
                        adapter.notifyDataSetChanged();
                        refresh_sv.finishRefresh();
                    }
                } else {
                    // Later pages pass the new rows with true on recode 400, or null with false
                    // otherwise, and then end the load-more animation.
                    if (bean.getRecode() == 400) {
                        List<WodeduihuanBean.DataBean> newDatas = bean.getData();
                        adapter.updateList(newDatas, true);
                        refresh_sv.finishLoadmore();
                    } else {
                        adapter.updateList(null, false);
                        refresh_sv.finishLoadmore();
                    }
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Example: loading page 4 fails, the counter goes back to 3, and the next
                // load-more asks for 4 again. A page-1 failure keeps it at 1. Both animations are
                // ended because either gesture may have started the request.
                if (page > 1) WodeduihuanActivity.this.page--;
                refresh_sv.finishRefresh();
                refresh_sv.finishLoadmore();
                Toast.makeText(WodeduihuanActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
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
        // Only the back button has this listener, so any other id falls through to default.
        switch (view.getId()) {
            case R.id.top_nomal_layout_back_ll:
                finish();
                break;
            default:
                break;
        }
    }
}
