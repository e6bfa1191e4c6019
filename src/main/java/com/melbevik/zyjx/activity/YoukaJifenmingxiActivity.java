/*
 * Shows the user's fuel-card points records as a paged list with pull-to-refresh. initView sets up
 * the RecyclerView and its adapter, hooks the refresh layout, and loads page 1. Pulling down
 * resets page to 1 and pulling up increments it; both paths go through getDatas, which posts
 * member_id and page and passes the parsed reply to the adapter. A page-1 reply replaces the rows
 * and ends the refresh animation, while later pages go to updateList and end the load-more
 * animation. The page field is the only state that the two pull gestures share.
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

import com.melbevik.zyjx.R;
import com.melbevik.zyjx.adapter.YoukaJifenmingxiAdapter;
import com.melbevik.zyjx.bean.YoukaJifenmingxiBean;
import com.melbevik.zyjx.utils.Contact;
import com.melbevik.zyjx.utils.JsonUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.ArrayList;

/**
 * 油卡积分明细: the fuel-card points given and spent
 */
public class YoukaJifenmingxiActivity extends Activity implements View.OnClickListener {

    private static final String TAG = YoukaJifenmingxiActivity.class.getSimpleName();
    private RecyclerView rv;
    private YoukaJifenmingxiAdapter adapter;
    private SmartRefreshLayout refresh_sv;
    /**
     * Number of the last requested page, starting at 1. It is raised before each load-more
     * request, so pulls after the first load ask for page 2, then 3, and so on.
     */
    private int page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youka_jifenmingxi);

        initView();
    }

    private void initView() {
        findViewById(R.id.top_nomal_layout_back_ll).setOnClickListener(this);
        TextView name_tv = findViewById(R.id.top_nomal_layout_name_tv);
        name_tv.setText("积分明细");
        rv = findViewById(R.id.activity_youka_jifenmingxi_rv);
        rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new YoukaJifenmingxiAdapter(this);
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setAdapter(adapter);

        refresh_sv = findViewById(R.id.activity_youka_jifenmingxi_refresh_sv);
        refresh_sv.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The counter moves on before the reply arrives, so a page whose reply is not
                // recode 400 is still counted and the next pull asks for the page after it.
                page++;
                getDatas(page);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A refresh always restarts from page 1, and that reply replaces the whole list.
                page = 1;
                getDatas(page);
            }
        });

        page = 1;
        getDatas(page);
    }

    /**
     * The parameter hides the field and is final. The callback therefore checks the page this
     * request asked for, not the field, which a later pull may already have changed.
     */
    private void getDatas(final int page) {
        String member_id = getSharedPreferences("user", MODE_PRIVATE).getString("member_id", "");
        RequestParams params = new RequestParams(Contact.addressurl + "api/integral/oilPointList");
        params.addBodyParameter("member_id", member_id);
        params.addBodyParameter("page", page + "");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e(TAG, "=========油卡积分明细=======" + result);
                YoukaJifenmingxiBean bean = JsonUtil.json2Bean(result, YoukaJifenmingxiBean.class);
                // On page 1, a reply that is not recode 400 puts an empty list in the adapter, so
                // a refresh that the server refuses clears the rows instead of keeping the old
                // ones.
                if (page <= 1) {
                    adapter.setDatas(bean.getRecode() == 400 ? bean.getData() : new ArrayList<YoukaJifenmingxiBean.DataBean>());
                    refresh_sv.finishRefresh();
                } else {
                    // For later pages, the rows are passed only when recode is 400, otherwise
                    // null, along with a flag that says whether the code was 400. What happens to
                    // them then is up to updateList.
                    adapter.updateList(bean.getRecode() == 400 ? bean.getData() : null, bean.getRecode() == 400);
                    refresh_sv.finishLoadmore();
                }
            }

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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_nomal_layout_back_ll:
                finish();
                break;
        }
    }
}
