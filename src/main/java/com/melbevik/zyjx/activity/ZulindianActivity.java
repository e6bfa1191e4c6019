/*
 * Shows one rental shop and its goods. onCreate reads the shop's fields from the intent extras
 * into fields, and initView puts them into the header views. initView then sets up the refresh
 * layout and the list, and loads page 1 of goodsList for shop_id. Pulling down reloads page 1 and
 * pulling up requests the next page, both through getDatas. A row tap sends the datas list as JSON
 * to ZulinShangpinxiangqingActivity, and a tap on the phone number opens the dialer with it.
 */
package com.melbevik.zyjx.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.melbevik.zyjx.R;
import com.melbevik.zyjx.adapter.ZulinDianpuListAdapter;
import com.melbevik.zyjx.bean.ZulinDianpuListBean;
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
 * Rental shop page: the shop from the extras WeixiudianActivity takes and its rental goods, paged;
 * a tap opens the goods' details with the whole loaded list as JSON.
 */
public class ZulindianActivity extends Activity implements View.OnClickListener, ZulinDianpuListAdapter.OnItemClickListener {
    private static final String TAG = ZulindianActivity.class.getSimpleName();
    /**
     * Shop fields from the intent extras. Any extra that was not passed stays null, and
     * setText(null) shows it as empty text.
     */
    private String shop_name, main_product, shop_image, introduce, shop_mobile, address, work_time;
    /**
     * Set to -1 when the extra is missing; that value is still sent as "-1" in every goods
     * request.
     */
    private int shop_id;
    /**
     * Number of the last requested page. Load-more raises it before the request is sent; refresh
     * sets it back to 1.
     */
    private int page;
    private SmartRefreshLayout refresh_sv;
    private ZulinDianpuListAdapter adapter;
    /**
     * Assigned only when a page-1 reply arrives. Rows from later pages are passed to
     * adapter.updateList, not to this field, and onItemClick serializes whatever this field holds
     * at the time of the tap.
     */
    private List<ZulinDianpuListBean.DataBean> datas = new ArrayList<>();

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
        setContentView(R.layout.activity_zulindian);

        // The extras are read before initView, which puts them into the views and sends shop_id
        // with the first request.
        Intent intent = getIntent();
        shop_name = intent.getStringExtra("shop_name");
        shop_id = intent.getIntExtra("shop_id", -1);
        main_product = intent.getStringExtra("main_product");
        shop_image = intent.getStringExtra("shop_image");
        introduce = intent.getStringExtra("introduce");
        shop_mobile = intent.getStringExtra("shop_mobile");
        address = intent.getStringExtra("address");
        work_time = intent.getStringExtra("work_time");

        initView();
    }

    private void initView() {
        findViewById(R.id.top_nomal_layout_back_ll).setOnClickListener(this);
        TextView name_tv = findViewById(R.id.top_nomal_layout_name_tv);
        name_tv.setText(shop_name);
        Glide.with(this).load(shop_image).into((ImageView) findViewById(R.id.activity_zulindian_shop_iv));
        ((TextView) findViewById(R.id.activity_zulindian_jianjie_tv)).setText(main_product);
        ((TextView) findViewById(R.id.activity_zulindian_introduce_tv)).setText(introduce);
        ((TextView) findViewById(R.id.activity_zulindian_address_tv)).setText(address);
        ((TextView) findViewById(R.id.activity_zulindian_work_time_tv)).setText(work_time);
        ((TextView) findViewById(R.id.activity_zulindian_mobile_tv)).setText(shop_mobile);
        // The phone number view is also a click target; onClick dials the number it shows.
        findViewById(R.id.activity_zulindian_mobile_tv).setOnClickListener(this);

        refresh_sv = findViewById(R.id.activity_zulindian_refresh_sv);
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
        RecyclerView rv = findViewById(R.id.activity_zulindian_rv);
        rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new ZulinDianpuListAdapter(this);
        adapter.setOnItemClickListener(this);
        rv.setAdapter(adapter);
        // The first load is page 1, the same request a pull-to-refresh makes.
        page = 1;
        getDatas(page);
    }

    /**
     * The parameter is final, so the callback can tell whether this reply is page 1 even if the
     * page field has moved on since.
     */
    private void getDatas(final int page) {
        String url = Contact.addressurl + "api/rentgoods/goodsList";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("shop_id", "" + shop_id);
        params.addBodyParameter("page", "" + page);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.e(TAG, "===============" + s);
                ZulinDianpuListBean bean = JsonUtil.json2Bean(s, ZulinDianpuListBean.class);
                if (page == 1) {
                    // A page-1 reply that is not recode 400 replaces datas with an empty list, so
                    // the rows are cleared and a later tap has nothing to serialize.
                    datas = bean.getRecode() == 400 ? bean.getData() : new ArrayList<ZulinDianpuListBean.DataBean>();
                    adapter.setDatas(datas);
                    adapter.notifyDataSetChanged();
                    refresh_sv.finishRefresh();
                } else {
                    // Later pages pass their rows only on recode 400, otherwise null, along with
                    // the success flag; updateList decides how to show them.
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
    public void onItemClick(View view, int position) {
        // The details screen reads "data" as a ZulinDianpuListBean and takes data[position]
        JsonObject data = new JsonObject();
        // Gson turns the current datas list into a JSON array under "data". For example, after a
        // page 1 with 10 rows, a tap on the fourth row sends those 10 rows with position 3.
        data.add("data", new Gson().toJsonTree(datas));
        Intent intent = new Intent(this, ZulinShangpinxiangqingActivity.class);
        intent.putExtra("data", data.toString());
        intent.putExtra("position", position);
        // The shop's number goes along with the goods so the details screen has it as well.
        intent.putExtra("shop_mobile", shop_mobile);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_nomal_layout_back_ll:
                finish();
                break;
            case R.id.activity_zulindian_mobile_tv:
                // ACTION_DIAL only opens the dialer with the number filled in and places no call,
                // so it needs no call permission.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + shop_mobile));
                startActivity(intent);
                break;
        }
    }
}
