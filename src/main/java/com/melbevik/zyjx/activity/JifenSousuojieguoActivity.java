/*
 * Shows keyword search results for points-exchange goods in a two-column grid and pages through
 * them from the server's search endpoint. onCreate reads the exchange type and keyword from the
 * launching Intent, and initView wires the grid and the pull-to-refresh control before requesting
 * page 1. getDatas posts the query, and its callback either replaces the list (page 1) or appends
 * to it (later pages), switching between the list and an empty-state image. The page field is
 * shared by the refresh listener and the error callback, which steps it back when a load-more
 * fails. Tapping an item opens the detail screen for that item's goods_id.
 */
package com.melbevik.zyjx.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.melbevik.zyjx.R;
import com.melbevik.zyjx.adapter.SousuoListAdapter;
import com.melbevik.zyjx.bean.MainTejiaBean;
import com.melbevik.zyjx.utils.Contact;
import com.melbevik.zyjx.utils.JsonUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class JifenSousuojieguoActivity extends Activity implements View.OnClickListener, SousuoListAdapter.OnItemClickListener {

    private static final String TAG = JifenSousuojieguoActivity.class.getSimpleName();
    private String module_id;
    private int point_exchange_type;
    private TextView name_tv;
    private ImageView no_iv;
    private int page;
    private SousuoListAdapter adapter;
    private SmartRefreshLayout refresh_sv;
    private List<MainTejiaBean.DataBean> datas;
    private RecyclerView rv;
    private String keywords;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The status bar becomes transparent, with content drawn beneath it, only on API 21+,
        // where setStatusBarColor exists. The second setSystemUiVisibility call replaces the flags
        // from the first, so the final set is light status bar plus fullscreen layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jifen_sousuojieguo);
        Intent intent = getIntent();
        // Defaults to -1 when the extra is absent, and that value is then sent to the server as
        // "-1".
        point_exchange_type = intent.getIntExtra("point_exchange_type", -1);
        keywords = intent.getStringExtra("name");
        // module_id stays empty here, so every search request sends an empty module_id.
        module_id = "";
        initView();
    }

    private void initView() {
        findViewById(R.id.activity_jifen_sousuojieguo_back_ll).setOnClickListener(this);
        name_tv = (TextView) findViewById(R.id.activity_jifen_sousuojieguo_name_tv);
        name_tv.setOnClickListener(this);
        name_tv.setText(keywords);
        no_iv = (ImageView) findViewById(R.id.activity_jifen_sousuojieguo_no_iv);
        refresh_sv = (SmartRefreshLayout) findViewById(R.id.activity_jifen_sousuojieguo_refresh_sv);
        refresh_sv.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page is advanced before the request so that the callback sees the new
                // number; onError steps it back if the request fails.
                page++;
                getDatas(page, module_id);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Resetting to 1 makes the callback take its replace-the-list path instead of
                // appending.
                page = 1;
                getDatas(page, module_id);
            }
        });
        rv = (RecyclerView) findViewById(R.id.activity_jifen_sousuojieguo_rv);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        gridLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        rv.setLayoutManager(gridLayoutManager);
        adapter = new SousuoListAdapter(this);
        adapter.setOnItemClickListener(this);
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setAdapter(adapter);
        // Initial load runs once the adapter is attached, so the first response has somewhere to
        // go.
        page = 1;
        getDatas(page, module_id);
    }

    /**
     * The final page parameter shadows the field, so the callback tests the page this request was
     * made for and not whatever the field holds when the response arrives.
     */
    private void getDatas(final int page, final String module_id) {
        String url = Contact.addressurl + "api/Search/searchKeyWords";
        final RequestParams params = new RequestParams(url);
        params.addBodyParameter("point_exchange_type", "" + point_exchange_type);
        params.addBodyParameter("keywords", keywords);
        params.addBodyParameter("module_id", module_id);
        params.addBodyParameter("page", "" + page);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.e(TAG, "=============" + String.valueOf(params));
                Log.e(TAG, "=============" + s);
                MainTejiaBean bean = JsonUtil.json2Bean(s, MainTejiaBean.class);
                // Page 1 replaces the whole list. Only a recode of 400 is treated as having
                // results; any other code on the first page hides the list and shows the empty
                // image.
                if (page <= 1) {
                    if (bean.getRecode() == 400) {
                        refresh_sv.setVisibility(View.VISIBLE);
                        no_iv.setVisibility(View.GONE);
                        datas = bean.getData();
                        adapter.setDatas(datas);
                        adapter.notifyDataSetChanged();
                    } else {
                        refresh_sv.setVisibility(View.GONE);
                        no_iv.setVisibility(View.VISIBLE);
                    }
                    // Called on both branches so the refresh indicator always stops.
                    refresh_sv.finishRefresh();
                } else {
                    // Later pages go through updateList, which receives the new items with true,
                    // or null with false when the response code is not 400.
                    if (bean.getRecode() == 400) {
                        List<MainTejiaBean.DataBean> newDatas = bean.getData();
                        adapter.updateList(newDatas, true);
                    } else {
                        adapter.updateList(null, false);
                    }
                    refresh_sv.finishLoadmore();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // The test reads the captured parameter, but the decrement changes the field. For
                // example, if the field goes from 2 to 3 and that load fails, it returns to 2, so
                // the next load-more asks for page 3 again. Both finish calls are made because the
                // callback cannot tell which gesture started the request.
                if (page > 1) JifenSousuojieguoActivity.this.page--;
                refresh_sv.finishRefresh();
                refresh_sv.finishLoadmore();
                Toast.makeText(JifenSousuojieguoActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_jifen_sousuojieguo_back_ll:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // position indexes adapter.getDatas(), the same list the grid is displaying.
        Intent intent = new Intent(this, JifenShangpinxiangqingActivity.class);
        intent.putExtra("goods_id", adapter.getDatas().get(position).getGoods_id());
        startActivity(intent);
    }
}
