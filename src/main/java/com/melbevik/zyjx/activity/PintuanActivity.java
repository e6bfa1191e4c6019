/*
 * Shows the group-buy goods in a two-column grid. onCreate reads the caller's "name" extra for the
 * title, then initView wires the list. getDatas posts to api/index/assemble and fills the adapter
 * when the reply's recode is 400. The fetched list is also kept in datas, so a tapped grid
 * position can be mapped back to its goods_id, which opens the goods details screen.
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

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 拼团: the group-buy goods in a two-column grid.
 */
public class PintuanActivity extends Activity implements View.OnClickListener, MainTejiaAdapter.OnMainTejiaItemClickListener {
    private static final String TAG = PintuanActivity.class.getSimpleName();
    private String name;
    private RecyclerView rv;
    private MainTejiaAdapter adapter;
    private List<MainTejiaBean.DataBean> datas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // From Lollipop on, and before super.onCreate, the status bar is made transparent and
        // drawn by the app, with content laid out beneath it. The second setSystemUiVisibility
        // call replaces the first flag set, so the flags left are light status bar and layout
        // fullscreen.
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
        setContentView(R.layout.activity_pintuan);

        Intent intent = getIntent();
        // The title comes only from this extra; when the caller omits it, name is null.
        name = intent.getStringExtra("name");

        initView();
    }

    private void initView() {
        findViewById(R.id.top_nomal_layout_back_ll).setOnClickListener(this);
        TextView name_tv = findViewById(R.id.top_nomal_layout_name_tv);
        name_tv.setText(name);

        rv = findViewById(R.id.activity_pintuan_rv);
        // Two columns; the adapter starts empty and is filled later by getDatas.
        rv.setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new MainTejiaAdapter(this);
        adapter.setOnItemClickListener(this);
        // The adapter is attached empty, so the grid shows nothing until onSuccess supplies data
        // and calls notifyDataSetChanged.
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setAdapter(adapter);

        getDatas();
    }

    private void getDatas() {
        String url = Contact.addressurl + "api/index/assemble";
        RequestParams params = new RequestParams(url);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.e(TAG, "====================" + s);
                MainTejiaBean bean = JsonUtil.json2Bean(s, MainTejiaBean.class);
                // Only recode 400 fills the grid. Other codes, and failed requests (whose
                // callbacks are empty), leave it blank with no message.
                if (bean.getRecode() == 400) {
                    // datas is the same list the adapter shows, kept here so onMainTejiaItemClick
                    // can index it by position.
                    datas = bean.getData();
                    adapter.setDatas(datas);
                    adapter.notifyDataSetChanged();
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
        // The position refers to datas, the list given to the adapter, so the tap maps to that
        // goods' id.
        Intent intent = new Intent(this, ShangpinxiangqingActivity.class);
        intent.putExtra("goods_id", datas.get(position).getGoods_id());
        startActivity(intent);
    }
}
