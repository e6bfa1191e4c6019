/*
 * Shows one shop's page: its name, a follow toggle and a grid of recommended goods, all filled
 * from the shopInfo reply, plus a paged grid of the shop's goods filled from shopgoodslist.
 * shop_id comes from the launching intent and goes with every request, while member_id is read
 * from the "user" preferences each time it is needed. The refresh layout drives paging through the
 * page field: a pull-to-refresh resets it to 1, a load-more raises it, and the product callback
 * decides from the page it asked for whether to replace or extend the grid. Taps in either grid
 * look the item up in the list that backs that grid and open one of two detail screens. The follow
 * icon's selected state stands for the follow status, and tapping it posts state 1 or 0 to the
 * follow endpoint.
 */
package com.melbevik.zyjx.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.melbevik.zyjx.R;
import com.melbevik.zyjx.adapter.DianpuAdapter;
import com.melbevik.zyjx.adapter.DianpuListAdapter;
import com.melbevik.zyjx.bean.DianpuDetailBean;
import com.melbevik.zyjx.bean.DianpuTuijianBean;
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
 * 店铺
 */
public class DianpuActivity extends Activity implements View.OnClickListener, DianpuAdapter.OnDianpuItemClickListener, DianpuListAdapter.OnDianpuListItemClickListener {
    private static final String TAG = DianpuActivity.class.getSimpleName();
    private TextView name_tv;
    private ImageView guanzhu_iv;
    private RecyclerView tuijian_rv;
    private RecyclerView chanpin_rv;
    private DianpuAdapter adapter;
    private DianpuListAdapter chanpinAdapter;
    /**
     * Recommended goods from the last shopInfo reply; onDianpuItemClick indexes into it by adapter
     * position, so it must be the same list given to the adapter, and it stays null until a
     * shopInfo request succeeds.
     */
    private List<DianpuDetailBean.DataBean.RecommendProductBean> datas;
    /**
     * Read once in onCreate, -1 when the intent carries no "shop_id", and sent as a decimal string
     * to shopInfo, shopgoodslist and follow.
     */
    private int shop_id;
    private SmartRefreshLayout refresh_sv;
    /**
     * Number of the product page last requested; onError in getChanpinDatas steps it back when a
     * later page fails.
     */
    private int page;
    /**
     * Product list from the last page-1 reply; onDianpuListItemClick indexes into it. Later pages
     * are handed to the adapter's updateList, not assigned here.
     */
    private List<DianpuTuijianBean.DataBean> datasChanpin;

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
            // This call replaces the flags set a few lines up, so the window ends with a light
            // status bar and fullscreen layout but without LAYOUT_STABLE.
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(option);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dianpu);
        // getIntExtra yields the default -1 when no "shop_id" extra is present.
        shop_id = getIntent().getIntExtra("shop_id", -1);
        Log.e(TAG, "====================shop_id===================" + shop_id);
        initView();
    }

    private void initView() {
        findViewById(R.id.activity_dianpu_back_ll).setOnClickListener(this);
        name_tv = (TextView) findViewById(R.id.activity_dianpu_name_tv);
        // Text shown until a shopInfo reply sets the real shop name.
        name_tv.setText("妍妍的小店");
        guanzhu_iv = (ImageView) findViewById(R.id.activity_dianpu_guanzhu_iv);
        guanzhu_iv.setOnClickListener(this);
        //推荐
        tuijian_rv = (RecyclerView) findViewById(R.id.activity_dianpu_tuijian_rv);
        tuijian_rv.setNestedScrollingEnabled(false);
        // Two columns, scrolling vertically; the product grid below uses the same layout.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        tuijian_rv.setLayoutManager(gridLayoutManager);
        adapter = new DianpuAdapter(this);
        adapter.setOnItemClickListener(this);
        tuijian_rv.setItemAnimator(new DefaultItemAnimator());
        tuijian_rv.setAdapter(adapter);
        getDatas();
        //刷新
        refresh_sv = (SmartRefreshLayout) findViewById(R.id.activity_dianpu_refresh_sv);
        refresh_sv.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The counter rises before the request; a failed request gives it back in onError.
                page++;
                getChanpinDatas(page);
                getDatas();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Resetting to 1 makes the reply take the replace path and end the refresh
                // animation.
                page = 1;
                getChanpinDatas(page);
            }
        });
        //商品
        chanpin_rv = (RecyclerView) findViewById(R.id.activity_dianpu_chanpin_rv);
        chanpin_rv.setNestedScrollingEnabled(false);
        GridLayoutManager gridLayoutManager2 = new GridLayoutManager(this, 2);
        gridLayoutManager2.setOrientation(GridLayoutManager.VERTICAL);
        chanpin_rv.setLayoutManager(gridLayoutManager2);
        chanpinAdapter = new DianpuListAdapter(this);
        chanpinAdapter.setOnDianpuListItemClickListener(this);
        chanpin_rv.setItemAnimator(new DefaultItemAnimator());
        chanpin_rv.setAdapter(chanpinAdapter);
        // Starting at 1 makes the first reply replace the grid rather than extend it.
        page = 1;
        getChanpinDatas(page);
    }

    /**
     * Posts member_id (an empty string when none is stored) and shop_id to shopInfo and, on
     * success, sets the follow icon, shop name and recommended grid. Errors and cancels do
     * nothing, so the screen keeps whatever it showed before.
     */
    private void getDatas() {
        SharedPreferences sp = getSharedPreferences("user", MODE_PRIVATE);
        String member_id = sp.getString("member_id", "");
        String url = Contact.addressurl + "api/Shop/shopInfo";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("member_id", member_id);
        params.addBodyParameter("shop_id", shop_id + "");
        Log.e(TAG, "============getDatas========" + member_id + "====" + shop_id);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.e(TAG, "============getDatas================" + s);
                DianpuDetailBean bean = JsonUtil.json2Bean(s, DianpuDetailBean.class);
                // A follow_state of 1 selects the icon; any other value clears it.
                if (bean.getData().getFollow_state() == 1) {
                    guanzhu_iv.setSelected(true);
                } else {
                    guanzhu_iv.setSelected(false);
                }
                name_tv.setText(bean.getData().getShop_name());
                // The field is replaced before the adapter gets the list, so item clicks index the
                // same data the grid draws.
                datas = bean.getData().getRecommend_product();
                adapter.setDatas(datas);
                adapter.notifyDataSetChanged();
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

    /**
     * The page parameter is final so the callback can read it: replies are applied by the page
     * that was asked for, not by the field's value when they arrive.
     */
    private void getChanpinDatas(final int page) {
        String url = Contact.addressurl + "api/Shop/shopgoodslist";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("shop_id", shop_id + "");
        params.addBodyParameter("page", page + "");
        Log.e(TAG, "========================" + shop_id);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.e(TAG, "============================" + s);
                DianpuTuijianBean bean = JsonUtil.json2Bean(s, DianpuTuijianBean.class);

                // A page-1 reply replaces the grid: recode 400 supplies the new list, any other
                // recode empties it, and the refresh animation is ended either way.
                if (page == 1) {
                    if (bean.getRecode() == 400) {
                        datasChanpin = bean.getData();
                        chanpinAdapter.setDatas(datasChanpin);
                        chanpinAdapter.notifyDataSetChanged();
                    } else {
                        datasChanpin = new ArrayList<>();
                        chanpinAdapter.setDatas(datasChanpin);
                        chanpinAdapter.notifyDataSetChanged();
                    }
                    refresh_sv.finishRefresh();
                } else {
                    // A later page with recode 400 passes its items to updateList with true; any
                    // other recode calls updateList(null, false). Either way the load-more
                    // animation is ended.
                    if (bean.getRecode() == 400) {
                        List<DianpuTuijianBean.DataBean> newDatas = bean.getData();
                        chanpinAdapter.updateList(newDatas, true);
                    } else {
                        chanpinAdapter.updateList(null, false);
                    }
                    refresh_sv.finishLoadmore();
                }

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Only later pages give the counter back, so after a failed load of page 3 the
                // field is 2 and the next load-more asks for 3 again. Both animations are ended
                // because either one may be running.
                if (page > 1) DianpuActivity.this.page--;
                refresh_sv.finishRefresh();
                refresh_sv.finishLoadmore();
                Toast.makeText(DianpuActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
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
        SharedPreferences sp = getSharedPreferences("user", MODE_PRIVATE);
        String member_id = sp.getString("member_id", "");
        switch (view.getId()) {
            case R.id.activity_dianpu_back_ll:
                finish();
                break;
            case R.id.activity_dianpu_guanzhu_iv:
                // With no stored member_id the tap opens QuedingActivity with type 2 instead of
                // changing the follow state.
                if (member_id.equals("") || member_id == null) {
                    Intent intent = new Intent(this, QuedingActivity.class);
                    intent.putExtra("type", 2);
                    startActivity(intent);
                } else {
                    // The icon is flipped before the request is sent. The reply is only logged, so
                    // the icon keeps the new state whatever the server answers; a request that
                    // fails puts it back.
                    if (guanzhu_iv.isSelected()) {
                        guanzhu_iv.setSelected(false);
                        quxiao(shop_id);
                    } else {
                        guanzhu_iv.setSelected(true);
                        guanzhu(shop_id);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Posts state "0" to the follow endpoint for this member and shop. On a network error it
     * selects the icon again, undoing the flip made in onClick.
     */
    private void quxiao(int shop_id) {
        SharedPreferences sp = getSharedPreferences("user", MODE_PRIVATE);
        String member_id = sp.getString("member_id", "");
        String url = Contact.addressurl + "api/Shop/follow";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("member_id", member_id);
        params.addBodyParameter("shop_id", shop_id + "");
        params.addBodyParameter("state", "0");
        Log.e(TAG, "========quxiao======" + member_id + "====" + shop_id + "=====");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.e(TAG, "========quxiao======" + s);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                guanzhu_iv.setSelected(true);
                Toast.makeText(DianpuActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Posts state "1" to the follow endpoint. On a network error it clears the icon again, undoing
     * the flip made in onClick.
     */
    private void guanzhu(int shop_id) {
        SharedPreferences sp = getSharedPreferences("user", MODE_PRIVATE);
        String member_id = sp.getString("member_id", "");
        String url = Contact.addressurl + "api/Shop/follow";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("member_id", member_id);
        params.addBodyParameter("shop_id", shop_id + "");
        params.addBodyParameter("state", "1");
        Log.e(TAG, "========quxiao======" + member_id + "====" + shop_id + "=====");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.e(TAG, "=======guanzhu=======" + s);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                guanzhu_iv.setSelected(false);
                Toast.makeText(DianpuActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * A point_exchange_type of 1 opens JifenShangpinxiangqingActivity and any other value opens
     * ShangpinxiangqingActivity, each with the item's goods_id.
     */
    @Override
    public void onDianpuItemClick(View view, int position) {
        if (datas.get(position).getPoint_exchange_type() == 1) {
            Intent intent = new Intent(this, JifenShangpinxiangqingActivity.class);
            intent.putExtra("goods_id", datas.get(position).getGoods_id());
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, ShangpinxiangqingActivity.class);
            intent.putExtra("goods_id", datas.get(position).getGoods_id());
            startActivity(intent);
        }
    }

    /**
     * Same choice of detail screen as for the recommended grid, using datasChanpin and the tapped
     * position.
     */
    @Override
    public void onDianpuListItemClick(View view, int position) {
        if (datasChanpin.get(position).getPoint_exchange_type() == 1) {
            Intent intent = new Intent(this, JifenShangpinxiangqingActivity.class);
            intent.putExtra("goods_id", datasChanpin.get(position).getGoods_id());
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, ShangpinxiangqingActivity.class);
            intent.putExtra("goods_id", datasChanpin.get(position).getGoods_id());
            startActivity(intent);
        }
    }
}
