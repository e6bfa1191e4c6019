/*
 * Loads a grid of categories from the server and opens the matching list screen for the tapped
 * category. The type field is protected so a subclass can set it before onCreate runs. It drives
 * the title, the request's type parameter and which activity a pick starts. initView builds the
 * grid and adapter before getDatas posts, so the reply always has an adapter to fill. datas is
 * shared between the reply and the click handler.
 */
package com.melbevik.zyjx.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.melbevik.zyjx.R;
import com.melbevik.zyjx.adapter.WeixiuFenleiAdapter;
import com.melbevik.zyjx.bean.WeixiuBean;
import com.melbevik.zyjx.utils.Contact;
import com.melbevik.zyjx.utils.JsonUtil;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.List;

/**
 * 维修分类 (type 1; ZulinFenleiActivity sets type 2, 租赁分类): the categories from the server; a pick opens
 * WeixiuActivity (ZulinActivity for type 2) with the category's id and name.
 */
public class WeixiuFenleiActivity extends Activity implements View.OnClickListener, WeixiuFenleiAdapter.OnItemClickListener {
    private static final String TAG = WeixiuFenleiActivity.class.getSimpleName();
    private WeixiuFenleiAdapter adapter;
    private List<WeixiuBean.DataBean> datas;
    /**
     * The title and onItemClick treat any value other than 1 as the rental case, but the request
     * sends the value unchanged.
     */
    protected int type = 1;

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
        setContentView(R.layout.activity_weixiu_fenlei);

        initView();
        // Runs after initView, so the adapter exists by the time the reply arrives.
        getDatas();
    }

    private void initView() {
        findViewById(R.id.top_nomal_layout_back_ll).setOnClickListener(this);
        TextView name_tv = findViewById(R.id.top_nomal_layout_name_tv);
        name_tv.setText(type == 1 ? "维修分类" : "租赁分类");
        RecyclerView rv = findViewById(R.id.activity_weixiu_fenlei_rv);
        // Four categories per row.
        rv.setLayoutManager(new GridLayoutManager(this, 4));
        adapter = new WeixiuFenleiAdapter(this);
        adapter.setOnItemClickListener(this);
        rv.setAdapter(adapter);
    }

    private void getDatas() {
        String url = Contact.addressurl + "api/repairshop/getcategorylist";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("type", type + "");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.e(TAG, "===============" + s);
                WeixiuBean bean = JsonUtil.json2Bean(s, WeixiuBean.class);
                // Only recode 400 fills the grid; other codes and network errors leave it empty
                // without any message.
                if (bean.getRecode() == 400) {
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
    public void onItemClick(View v, int position) {
        // position indexes datas, the same list handed to the adapter.
        Intent intent = new Intent(this, type == 1 ? WeixiuActivity.class : ZulinActivity.class);
        intent.putExtra("id", datas.get(position).getId());
        intent.putExtra("category_name", datas.get(position).getName());
        startActivity(intent);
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
