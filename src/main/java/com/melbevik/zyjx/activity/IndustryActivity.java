/*
 * Shows a two-column grid of goods for one category, paged through a pull-to-refresh layout. The
 * category id and title come from the intent. initView loads page 1, a pull-down resets to page 1
 * and a pull-up advances the page field, and each fetch passes its page number to getDatas. The
 * callback chooses between replacing and appending by the page it was requested for. datas, which
 * onMainTejiaItemClick reads, is reassigned only by page 1 responses.
 */
package com.melbevik.zyjx.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.melbevik.zyjx.R;
import com.melbevik.zyjx.adapter.MainTejiaAdapter;
import com.melbevik.zyjx.bean.MainTejiaBean;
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
 * 行业: the goods of one industry (top-level category), paged.
 */
public class IndustryActivity extends Activity implements View.OnClickListener, MainTejiaAdapter.OnMainTejiaItemClickListener {
    private static final String TAG = IndustryActivity.class.getSimpleName();
    /**
     * Category id from the intent, -1 when absent, sent as category_id_1.
     */
    private int id;
    private String name;
    /**
     * The page most recently requested; it starts at 1, and only the load-more path moves it
     * forward.
     */
    private int page;
    private SmartRefreshLayout refresh_sv;
    private RecyclerView rv;
    private MainTejiaAdapter adapter;
    private List<MainTejiaBean.DataBean> datas;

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
        setContentView(R.layout.activity_industry);

        Intent intent = getIntent();
        id = intent.getIntExtra("id", -1);
        name = intent.getStringExtra("name");

        initView();
    }

    private void initView() {
        findViewById(R.id.top_nomal_layout_back_ll).setOnClickListener(this);
        TextView name_tv = findViewById(R.id.top_nomal_layout_name_tv);
        name_tv.setText(name);

        refresh_sv = findViewById(R.id.activity_industry_refresh_sv);
        refresh_sv.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page is advanced before the request, so a second pull-up asks for page 3
                // after page 2.
                page++;
                getDatas(page);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A refresh always restarts at the first page.
                page = 1;
                getDatas(page);
            }
        });

        rv = findViewById(R.id.activity_industry_rv);
        rv.setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new MainTejiaAdapter(this);
        adapter.setOnItemClickListener(this);
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setAdapter(adapter);

        page = 1;
        getDatas(page);
    }

    // Page 1 replaces the grid (a non-400 answer empties it), later pages append
    private void getDatas(final int page) {
        String url = Contact.addressurl + "api/goods/goodslist";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("category_id_1", id + "");
        params.addBodyParameter("page", page + "");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.e(TAG, "====================" + s);
                MainTejiaBean bean = JsonUtil.json2Bean(s, MainTejiaBean.class);
                // A page of 1 or less takes the replace path and ends the refresh animation;
                // higher pages end the load-more animation instead.
                if (page <= 1) {
                    datas = bean.getRecode() == 400 ? bean.getData() : new ArrayList<MainTejiaBean.DataBean>();
                    adapter.setDatas(datas);
                    adapter.notifyDataSetChanged();
                    refresh_sv.finishRefresh();
                } else {
                    // On recode 400 the page's data goes to the adapter with true; otherwise the
                    // adapter gets null with false.
                    adapter.updateList(bean.getRecode() == 400 ? bean.getData() : null, bean.getRecode() == 400);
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

    @Override
    public void onMainTejiaItemClick(View view, int position) {
        Intent intent = new Intent(this, ShangpinxiangqingActivity.class);
        // The tapped position is looked up in datas, and its goods_id is passed to the detail
        // screen under the key goods_id.
        intent.putExtra("goods_id", datas.get(position).getGoods_id());
        startActivity(intent);
    }
}
