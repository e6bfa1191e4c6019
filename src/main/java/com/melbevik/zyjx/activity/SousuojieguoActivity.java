/*
 * Shows the search results for the keyword passed in the "name" extra. It has a horizontal strip
 * of category chips from the stroll endpoint and a two-column grid of goods fetched page by page
 * from the keyword search endpoint. The fields page and module_id are shared by the refresh
 * listener, the chip click handler and getDatas, so every search request is sent with the current
 * page and category. A first-page reply replaces the grid or shows the empty-state image, while a
 * later-page reply is handed to the adapter's updateList. Tapping a grid cell opens the detail
 * screen with that item's goods_id.
 */
package com.melbevik.zyjx.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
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
import com.melbevik.zyjx.adapter.SousuoLeixingAdapter;
import com.melbevik.zyjx.adapter.SousuoListAdapter;
import com.melbevik.zyjx.bean.MainTejiaBean;
import com.melbevik.zyjx.bean.MeiribiguangTopListBean;
import com.melbevik.zyjx.utils.Contact;
import com.melbevik.zyjx.utils.JsonUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

//搜索结果
public class SousuojieguoActivity extends Activity implements View.OnClickListener, SousuoListAdapter.OnItemClickListener, SousuoLeixingAdapter.OnSousuoLeixingItemClickListener {
    private static final String TAG = SousuojieguoActivity.class.getSimpleName();
    private TextView name_tv;
    private ImageView no_iv;
    /**
     * Search text from the "name" extra; it is shown as the title and sent as "keywords" on every
     * search request.
     */
    private String keywords;
    /**
     * Empty string until a category chip is tapped, then that chip's id; refresh and load-more
     * reuse it, so paging stays within the chosen category.
     */
    private String module_id;
    /**
     * One-based page number for the grid. Refresh, a chip tap and the first load reset it to 1,
     * load-more increments it, and a failed later-page request rolls it back.
     */
    private int page;
    private SmartRefreshLayout refresh_sv;
    private RecyclerView leixing_rv;
    private SousuoLeixingAdapter adapterLeixing;
    private LinearLayoutManager mLayoutManagerLeixing;
    /**
     * Filled only by a category reply with recode 400; onSousuoLeixingItemClick reads the chip id
     * from it by position.
     */
    private List<MeiribiguangTopListBean.DataBean> datasLeixing;
    private RecyclerView rv;
    private SousuoListAdapter adapter;
    private List<MainTejiaBean.DataBean> datas;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //android5.0以上的写法
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            //去除半透明状态栏
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //区域颜色改变
            window.setStatusBarColor(Color.TRANSPARENT);
            //状态栏图标改为深色
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sousuojieguo);
        Intent intent=getIntent();
        keywords=intent.getStringExtra("name");
        // Starts empty so the first search is sent with an empty module_id.
        module_id="";
        initView();
    }

    private void initView() {
        findViewById(R.id.activity_sousuojieguo_back_ll).setOnClickListener(this);
        name_tv = (TextView) findViewById(R.id.activity_sousuojieguo_name_tv);
        name_tv.setOnClickListener(this);
        name_tv.setText(keywords);

        leixing_rv = (RecyclerView) findViewById(R.id.activity_sousuojieguo_leixing_rv);
        mLayoutManagerLeixing = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        leixing_rv.setLayoutManager(mLayoutManagerLeixing);
        adapterLeixing = new SousuoLeixingAdapter(this);
        adapterLeixing.setOnSousuoLeixingItemClickListener(this);
        leixing_rv.setItemAnimator(new DefaultItemAnimator());
        leixing_rv.setAdapter(adapterLeixing);
        // Fetches the chips now; this request and the grid request below run independently, and
        // either reply may arrive first.
        getLeixingDatas();
        no_iv=(ImageView) findViewById(R.id.activity_sousuojieguo_no_iv);
        refresh_sv=(SmartRefreshLayout) findViewById(R.id.activity_sousuojieguo_refresh_sv);
        refresh_sv.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The increment happens before the request; onError takes it back so the next
                // load-more asks for the same page again.
                page++;
                getDatas(page,module_id);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Resetting to 1 sends the reply through the first-page branch of getDatas, which
                // replaces the grid instead of adding to it.
                page=1;
                getDatas(page,module_id);
            }
        });

        rv = (RecyclerView) findViewById(R.id.activity_sousuojieguo_rv);
        // Two columns, scrolling vertically.
        GridLayoutManager mLayoutManager = new GridLayoutManager(this,2);
        mLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        rv.setLayoutManager(mLayoutManager);
        adapter = new SousuoListAdapter(this);
        adapter.setOnItemClickListener(this);
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setAdapter(adapter);
        // Initial load of page 1 with the empty module_id set in onCreate.
        page=1;
        getDatas(page,module_id);
    }
    /**
     * Posts to the stroll endpoint with no body parameters. Only a reply whose recode is 400 fills
     * datasLeixing and redraws the strip; errors and cancellations are ignored, and the strip
     * stays empty.
     */
    private void getLeixingDatas() {
        String url= Contact.addressurl+"api/shop/stroll";
        RequestParams params = new RequestParams(url);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e(TAG,"===================="+result);
                MeiribiguangTopListBean mainBean= JsonUtil.json2Bean(result,MeiribiguangTopListBean.class);
                if (mainBean.getRecode()==400){
                    datasLeixing=mainBean.getData();
                    adapterLeixing.setDatas(datasLeixing);
                    adapterLeixing.notifyDataSetChanged();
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
    /**
     * The page parameter shadows the field. The callback reads the captured parameter, so it picks
     * its branch by the page that was requested, not by the field's value when the reply arrives.
     * For example, load-more from page 1 requests page 2, and that reply takes the else branch
     * even if a refresh has reset the field in the meantime.
     */
    private void getDatas(final int page,String module_id) {
        String url= Contact.addressurl+"api/Search/searchKeyWords";
        final RequestParams params = new RequestParams(url);
        params.addBodyParameter("keywords",keywords);
        params.addBodyParameter("module_id",module_id);
        params.addBodyParameter("page",page+"");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e(TAG,"============="+params);
                Log.e(TAG,"============="+result);
                MainTejiaBean mainBean= JsonUtil.json2Bean(result,MainTejiaBean.class);
                // First page: recode 400 shows the list and hides the empty image, and any other
                // code hides the list and shows the image. Both cases end the refresh spinner.
                if (page<=1){
                    if (mainBean.getRecode()==400){
                        refresh_sv.setVisibility(View.VISIBLE);
                        no_iv.setVisibility(View.GONE);
                        // datas is only reassigned on a first-page reply; onItemClick indexes
                        // the adapter's list, which later pages append to.
                        datas=mainBean.getData();
                        adapter.setDatas(datas);
                        adapter.notifyDataSetChanged();
                    }else{
                        refresh_sv.setVisibility(View.GONE);
                        no_iv.setVisibility(View.VISIBLE);
                    }
                    refresh_sv.finishRefresh();
                }else{
                    // Later page: recode 400 passes the new items to updateList with true, and any
                    // other code calls it with null and false. Both cases end the load-more
                    // footer.
                    if (mainBean.getRecode()==400){
                        List<MainTejiaBean.DataBean> newDatas=mainBean.getData();
                        adapter.updateList(newDatas,true);
                    }else{
                        adapter.updateList(null,false);
                    }
                    refresh_sv.finishLoadmore();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The outer class name reaches the field past the shadowing parameter. For
                // example, a failed request for page 3 sets the field back to 2, so the next
                // load-more asks for 3 again. Page 1 is not decremented, so the field never drops
                // below 1.
                if (page > 1) SousuojieguoActivity.this.page--;
                // Both indicators are stopped because the failing request could have come from
                // either a refresh or a load-more.
                refresh_sv.finishRefresh();
                refresh_sv.finishLoadmore();
                Toast.makeText(SousuojieguoActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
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
    public void onClick(View view) {
        // Only the back row has a case here.
        switch (view.getId()){
            case R.id.activity_sousuojieguo_back_ll:
                finish();
                break;
        }
    }

    /**
     * position indexes the adapter's list, the one the grid shows. Its goods_id is handed to the
     * detail screen.
     */
    @Override
    public void onItemClick(View view, int position) {
        Intent intent=new Intent(this,ShangpinxiangqingActivity.class);
        Log.e(TAG,"================="+"goods_id"+"============="+adapter.getDatas().get(position).getGoods_id());
        intent.putExtra("goods_id",adapter.getDatas().get(position).getGoods_id());
        startActivity(intent);
    }

    @Override
    public void onSousuoLeixingItemClick(View view, int position) {
        // Resets paging and stores the chip's id, so the reply replaces the grid and later
        // load-mores stay in this category.
        page=1;
        module_id=datasLeixing.get(position).getId();
        getDatas(page,module_id);
    }
}
