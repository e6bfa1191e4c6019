/*
 * Shows the attribute list of one product, parsed from a JSON string passed in the "neirong"
 * intent extra. onCreate reads the extra before initView, because initView ends by calling
 * getDatas. getDatas parses the string into ChanpinListBean and hands data.goods_attr to the
 * adapter. No request is made, so the whole list comes from the extra.
 */
package com.melbevik.zyjx.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.melbevik.zyjx.R;
import com.melbevik.zyjx.adapter.XinxiListAdapter;
import com.melbevik.zyjx.bean.ChanpinListBean;
import com.melbevik.zyjx.utils.JsonUtil;

import java.util.List;

/**
 * 产品信息
 */

public class XinxiActivity extends Activity implements View.OnClickListener {

    /**
     * JSON text of a product reply. It must be read from the intent before getDatas runs.
     */
    private String neirong;

    private RecyclerView rv;
    private LinearLayoutManager mLayoutManager;
    private XinxiListAdapter adapter;
    /**
     * goods_attr entries of the parsed product, as shown by the adapter.
     */
    private List<ChanpinListBean.DataBean.GoodsAttrBean> datas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // On Lollipop and later the layout extends under a transparent status bar with dark icons.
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
        setContentView(R.layout.activity_xinxi);

        neirong = getIntent().getStringExtra("neirong");

        initView();
    }

    private void initView() {

        findViewById(R.id.activity_xinxi_back_ll).setOnClickListener(this);


        rv = findViewById(R.id.activity_xinxi_rv);
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rv.setLayoutManager(mLayoutManager);

        adapter = new XinxiListAdapter(this);
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setAdapter(adapter);

        getDatas();

    }

    //获取列表数据
    private void getDatas() {
        // Parses the extra with the same bean type as a product list reply and shows only its
        // goods_attr. The adapter must already be attached to the RecyclerView at this point.
        ChanpinListBean bean = JsonUtil.json2Bean(neirong, ChanpinListBean.class);
        datas = bean.getData().getGoods_attr();
        adapter.setDatas(datas);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        // Only the back view is handled here, and it closes the screen.
        switch (view.getId()) {
            case R.id.activity_xinxi_back_ll:
                finish();
                break;
        }
    }

}
