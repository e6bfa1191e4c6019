/*
 * Lists goods from api/goods/goodslist one page at a time, filtered by the fields id (module),
 * category_id, category_id_2 and brand_id, and ordered by sort. onCreate reads the starting module
 * and categories from the Intent. initView wires four drop-down panels, each a RecyclerView whose
 * item clicks rewrite one of those fields and then reload page 1. getPanels fills the panels from
 * three independent requests, and the category panel's second level is reloaded through
 * getLeixingList whenever a first-level category is picked. page is shared by the pull-to-refresh
 * handlers, getDatas and its error path, so a failed load-more steps it back.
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
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.melbevik.zyjx.R;
import com.melbevik.zyjx.adapter.ChanpinListListAdapter;
import com.melbevik.zyjx.adapter.ChanpinListleibieAdapter;
import com.melbevik.zyjx.adapter.ChanpinListpaixuAdapter;
import com.melbevik.zyjx.adapter.JixingLeixingAdapter;
import com.melbevik.zyjx.adapter.JixingLeixingListAdapter;
import com.melbevik.zyjx.adapter.JixingPinpaiListAdapter;
import com.melbevik.zyjx.adapter.JixingRemenPinpaiListAdapter;
import com.melbevik.zyjx.bean.FenleiErjiBean;
import com.melbevik.zyjx.bean.FenleiYijiBean;
import com.melbevik.zyjx.bean.JixingLeibieBean;
import com.melbevik.zyjx.bean.JixingPaixuBean;
import com.melbevik.zyjx.bean.JixingPinpaiBean;
import com.melbevik.zyjx.bean.MainTejiaBean;
import com.melbevik.zyjx.utils.Contact;
import com.melbevik.zyjx.utils.JsonUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Goods of a module (id) and category, paged from api/goods/goodslist. The drop-down panels narrow
 * the list by module, category or brand, or order it; the filter tab opens ShaixuanActivity.
 */
public class JixingListActivity extends Activity implements View.OnClickListener, ChanpinListListAdapter.OnChanpinListListItemClickListener {
    /**
     * Filter state sent with every list request; brand_id starts at 0 and page counts from 1.
     */
    private int id, category_id, category_id_2, brand_id, page = 1;
    /**
     * sort holds the chosen order's list position as a string, and is "0" until one is picked.
     */
    private String name, sort = "0";
    private TextView name_tv;
    private SmartRefreshLayout refresh_sv;
    private ChanpinListListAdapter adapter;
    /**
     * Replaced, not appended to, on each page-1 reply and handed to the adapter; later pages go to
     * the adapter only.
     */
    private List<MainTejiaBean.DataBean> datas = new ArrayList<>();
    /**
     * The four drop-down panels in tab order: module, category, brand, order. show() indexes into
     * this array, so that order must match the indexes used in onClick.
     */
    private View[] panels;
    private ChanpinListleibieAdapter leibieAdapter;
    private JixingLeixingAdapter leixingAdapter;
    private JixingLeixingListAdapter leixingListAdapter;
    private JixingRemenPinpaiListAdapter remenAdapter;
    private JixingPinpaiListAdapter pinpaiAdapter;
    private ChanpinListpaixuAdapter paixuAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // From Lollipop on, the status bar is transparent over the layout. The second
        // setSystemUiVisibility call replaces the first flags, leaving only LIGHT_STATUS_BAR and
        // LAYOUT_FULLSCREEN.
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
        setContentView(R.layout.activity_jixing_list);

        Intent intent = getIntent();
        // When the extras are missing, id defaults to -1 and both category ids to 0; getDatas
        // sends these values as they are.
        id = intent.getIntExtra("id", -1);
        name = intent.getStringExtra("name");
        category_id = intent.getIntExtra("category_id", 0);
        category_id_2 = intent.getIntExtra("category_id_2", 0);

        initView();
    }

    private void initView() {
        findViewById(R.id.top_nomal_layout_back_ll).setOnClickListener(this);
        name_tv = findViewById(R.id.top_nomal_layout_name_tv);
        name_tv.setText(name);
        // The fifth tab, the filter, has no panel and is handled on its own in onClick.
        for (int tab : new int[]{R.id.activity_jixing_list_leibie_tv, R.id.activity_jixing_list_leixing_tv,
                R.id.activity_jixing_list_pinpai_tv, R.id.activity_jixing_list_paixu_tv, R.id.activity_jixing_list_shaixuan_tv}) {
            findViewById(tab).setOnClickListener(this);
        }
        panels = new View[]{findViewById(R.id.activity_jixing_list_leibie_ll), findViewById(R.id.activity_jixing_list_leixing_ll),
                findViewById(R.id.activity_jixing_list_pinpai_ll), findViewById(R.id.activity_jixing_list_paixu_ll)};
        // The panels get this listener too, so a tap on a panel's own area falls to onClick's
        // default branch.
        for (View panel : panels) {
            panel.setOnClickListener(this);
        }

        refresh_sv = findViewById(R.id.activity_jixing_list_refresh_sv);
        refresh_sv.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // page moves forward before the request; getDatas's onError moves it back if this
                // page fails.
                page++;
                getDatas(page);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh restarts at page 1, which makes getDatas replace the list rather than
                // add to it.
                page = 1;
                getDatas(page);
            }
        });
        RecyclerView rv = findViewById(R.id.activity_jixing_list_rv);
        rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new ChanpinListListAdapter(this);
        adapter.setOnItemClickListener(this);
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setAdapter(adapter);

        leibieAdapter = new ChanpinListleibieAdapter(this);
        leibieAdapter.setOnItemClickListener(new ChanpinListleibieAdapter.OnChanpinListleibieItemClickListener() {
            @Override
            public void onChanpinListleibieItemClick(View view, int position) {
                // Picking a module switches id and the title; earlier category, brand and sort
                // choices are kept.
                JixingLeibieBean.DataBean module = leibieAdapter.getDatas().get(position);
                id = Integer.parseInt(module.getId());
                name = module.getModule_name();
                name_tv.setText(name);
                leibieAdapter.notifyDataSetChanged();
                shaixuan();
            }
        });
        list(R.id.activity_jixing_list_leibie_rv, LinearLayoutManager.VERTICAL).setAdapter(leibieAdapter);

        leixingAdapter = new JixingLeixingAdapter(this);
        leixingAdapter.setOnJixingLeixingItemClickListener(new JixingLeixingAdapter.OnJixingLeixingItemClickListener() {
            @Override
            public void onJixingLeixingItemClick(View v, int position) {
                // A first-level choice clears the second level and reloads page 1 directly rather
                // than through shaixuan. The panel therefore stays open while its second-level
                // list is fetched for this category.
                category_id = leixingAdapter.getDatas().get(position).getCategory_id();
                category_id_2 = 0;
                page = 1;
                getDatas(page);
                getLeixingList(category_id);
            }
        });
        list(R.id.activity_jixing_list_leixing_rv, LinearLayoutManager.HORIZONTAL).setAdapter(leixingAdapter);
        leixingListAdapter = new JixingLeixingListAdapter(this);
        leixingListAdapter.setOnItemClickListener(new JixingLeixingListAdapter.OnJixingLeixingListItemClickListener() {
            @Override
            public void onJixingLeixingListItemClick(View view, int position) {
                // A second-level choice keeps category_id as its first level and closes the panel
                // through shaixuan.
                category_id_2 = leixingListAdapter.getDatas().get(position).getCategory_id();
                leixingListAdapter.notifyDataSetChanged();
                shaixuan();
            }
        });
        list(R.id.activity_jixing_list_leixing_list_rv, LinearLayoutManager.VERTICAL).setAdapter(leixingListAdapter);

        remenAdapter = new JixingRemenPinpaiListAdapter(this);
        remenAdapter.setOnItemClickListener(new JixingRemenPinpaiListAdapter.OnJixingRemenPinpaiItemClickListener() {
            @Override
            public void onJixingRemenPinpaiItemClick(View view, int position) {
                // The hot and full brand lists set the same brand_id, so a choice in either
                // replaces a choice made in the other.
                brand_id = remenAdapter.getDatas().get(position).getBrand_id();
                shaixuan();
            }
        });
        RecyclerView remen_rv = findViewById(R.id.activity_jixing_list_remen_rv);
        // Hot brands are laid out four to a row.
        remen_rv.setLayoutManager(new GridLayoutManager(this, 4));
        remen_rv.setAdapter(remenAdapter);
        pinpaiAdapter = new JixingPinpaiListAdapter(this);
        pinpaiAdapter.setOnItemClickListener(new JixingPinpaiListAdapter.OnJixingPinpaiListItemClickListener() {
            @Override
            public void onJixingPinpaiListItemClick(View view, int position) {
                brand_id = pinpaiAdapter.getDatas().get(position).getBrand_id();
                pinpaiAdapter.notifyDataSetChanged();
                shaixuan();
            }
        });
        list(R.id.activity_jixing_list_pinpai_rv, LinearLayoutManager.VERTICAL).setAdapter(pinpaiAdapter);

        // The orders goodslist knows: sort 0 newest, 1 price up, 2 price down, 3 most reviews
        paixuAdapter = new ChanpinListpaixuAdapter(this);
        paixuAdapter.setDatas(Arrays.asList(new JixingPaixuBean.DataBean("综合排序"), new JixingPaixuBean.DataBean("价格从低到高"),
                new JixingPaixuBean.DataBean("价格从高到低"), new JixingPaixuBean.DataBean("评价最多")));
        paixuAdapter.setOnItemClickListener(new ChanpinListpaixuAdapter.OnChanpinListpaixuItemClickListener() {
            @Override
            public void onChanpinListpaixuItemClick(View view, int position) {
                // The list position is the sort code: the third row, position 2, sends sort "2".
                sort = position + "";
                paixuAdapter.notifyDataSetChanged();
                shaixuan();
            }
        });
        list(R.id.activity_jixing_list_paixu_rv, LinearLayoutManager.VERTICAL).setAdapter(paixuAdapter);

        // The first page loads alongside the panel requests, using only the module and categories
        // from the Intent.
        getDatas(page);
        getPanels();
    }

    /**
     * Gives a RecyclerView a linear layout in the given orientation and returns it for setAdapter.
     */
    private RecyclerView list(int rvId, int orientation) {
        RecyclerView rv = findViewById(rvId);
        rv.setLayoutManager(new LinearLayoutManager(this, orientation, false));
        return rv;
    }

    // A choice in a panel closes it and loads page 1 again
    private void shaixuan() {
        // -1 matches no panel index, so every panel is hidden.
        show(-1);
        page = 1;
        getDatas(page);
    }

    /**
     * Toggles panels: the one at index panel is shown only if it was hidden, and all others are
     * hidden. With panel 1 open, show(1) hides it, show(2) swaps to panel 2, and show(-1) closes
     * all.
     */
    private void show(int panel) {
        for (int i = 0; i < panels.length; i++) {
            panels[i].setVisibility(i == panel && panels[i].getVisibility() != View.VISIBLE ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The parameter page shadows the field, so the callback sees the page this request asked for
     * even if the field has moved on since.
     */
    private void getDatas(final int page) {
        RequestParams params = new RequestParams(Contact.addressurl + "api/goods/goodslist");
        params.addBodyParameter("module_id", id + "");
        params.addBodyParameter("sort", sort);
        params.addBodyParameter("category_id_1", category_id + "");
        params.addBodyParameter("category_id_2", category_id_2 + "");
        params.addBodyParameter("brand_id", brand_id + "");
        params.addBodyParameter("page", page + "");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    // A reply for page 1 replaces the list, and a recode other than 400 gives an
                    // empty list. Later pages go to updateList: the new items with true on 400, or
                    // null with false otherwise.
                    if (page <= 1) {
                        if (obj.getInt("recode") == 400) {
                            datas = JsonUtil.json2Bean(result, MainTejiaBean.class).getData();
                        } else {
                            datas = new ArrayList<>();
                        }
                        adapter.setDatas(datas);
                        adapter.notifyDataSetChanged();
                        // Each branch stops only the indicator of the gesture that matches its
                        // page: refresh for page 1, load-more for later pages.
                        refresh_sv.finishRefresh();
                    } else {
                        if (obj.getInt("recode") == 400) {
                            adapter.updateList(JsonUtil.json2Bean(result, MainTejiaBean.class).getData(), true);
                        } else {
                            adapter.updateList(null, false);
                        }
                        refresh_sv.finishLoadmore();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Only the field is stepped back, and only for pages past 1. A failed page 3
                // leaves the field at 2, so the next load-more asks for 3 again.
                if (page > 1) JixingListActivity.this.page--;
                // Both indicators are stopped, whichever gesture started the request.
                refresh_sv.finishRefresh();
                refresh_sv.finishLoadmore();
                Toast.makeText(JixingListActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    // The panels' lists: modules, first-level categories (then the second level of the first), brands
    private void getPanels() {
        // Three requests with no parameters. Their replies may arrive in any order, and each fills
        // only its own adapters.
        post("api/shop/stroll", new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                JixingLeibieBean bean = JsonUtil.json2Bean(s, JixingLeibieBean.class);
                // The module panel is filled only on recode 400; otherwise it keeps its current
                // list.
                if (bean.getRecode() == 400) {
                    leibieAdapter.setDatas(bean.getData());
                    leibieAdapter.notifyDataSetChanged();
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
        post("api/Goodscategory/category1", new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                // Fills the first level, then asks for the second level of the first entry, so the
                // category panel opens with that entry's children.
                List<FenleiYijiBean.DataBean> yiji = JsonUtil.json2Bean(s, FenleiYijiBean.class).getData();
                leixingAdapter.setDatas(yiji);
                leixingAdapter.notifyDataSetChanged();
                getLeixingList(yiji.get(0).getCategory_id());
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
        post("api/goods/brandList", new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                JixingPinpaiBean bean = JsonUtil.json2Bean(s, JixingPinpaiBean.class);
                if (bean.getRecode() == 400) {
                    // One reply carries both the full brand list and the recommended ones.
                    pinpaiAdapter.setDatas(bean.getData().getBrand_list());
                    pinpaiAdapter.notifyDataSetChanged();
                    remenAdapter.setDatas(bean.getData().getBrand_recommend());
                    remenAdapter.notifyDataSetChanged();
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
     * Posts to a path under Contact.addressurl with no body parameters.
     */
    private void post(String api, Callback.CommonCallback<String> callback) {
        x.http().post(new RequestParams(Contact.addressurl + api), callback);
    }

    private void getLeixingList(int pid) {
        RequestParams params = new RequestParams(Contact.addressurl + "api/Goodscategory/category2");
        params.addBodyParameter("pid", pid + "");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                FenleiErjiBean bean = JsonUtil.json2Bean(s, FenleiErjiBean.class);
                // Any code but 400 sets an empty list, so children of an earlier first-level
                // choice do not remain.
                leixingListAdapter.setDatas(bean.getRecode() == 400 ? bean.getData() : new ArrayList<FenleiErjiBean.DataBean>());
                leixingListAdapter.notifyDataSetChanged();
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
            case R.id.activity_jixing_list_leibie_tv:
                // A second tap on the same tab closes its panel, because show toggles.
                show(0);
                break;
            case R.id.activity_jixing_list_leixing_tv:
                show(1);
                break;
            case R.id.activity_jixing_list_pinpai_tv:
                show(2);
                break;
            case R.id.activity_jixing_list_paixu_tv:
                show(3);
                break;
            case R.id.activity_jixing_list_shaixuan_tv:
                // Open panels are closed before leaving. The module name and id go to
                // ShaixuanActivity, and no result is awaited.
                show(-1);
                Intent intent = new Intent(this, ShaixuanActivity.class);
                intent.putExtra("name", name);
                intent.putExtra("module_id", id);
                startActivity(intent);
                break;
            default:
                // a tap on the dimmed space below an open panel closes it
                show(-1);
                break;
        }
    }

    @Override
    public void onChanpinListListItemClick(View view, int position) {
        Intent intent = new Intent(this, ShangpinxiangqingActivity.class);
        // The goods id is read from the adapter's current list at the tapped position, not from
        // the datas field.
        intent.putExtra("goods_id", adapter.getDatas().get(position).getGoods_id());
        startActivity(intent);
    }
}
