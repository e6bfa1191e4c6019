/*
 * Shows the attribute list for one module. The title and module_id come from the intent, and
 * getDatas posts module_id to Goodscategory/getGoodsAttribute once, when the screen is built. The
 * parsed list goes to ShaixuantiaojianAdapter in a vertical RecyclerView. The adapter is attached
 * before the request, so the list is present but empty until the reply arrives. Both the back
 * control and the blue button only close the screen.
 */
package com.melbevik.zyjx.activity;

import android.app.Activity;
import android.content.Intent;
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
import com.melbevik.zyjx.adapter.ShaixuantiaojianAdapter;
import com.melbevik.zyjx.bean.ShaixuanBean;
import com.melbevik.zyjx.utils.Contact;
import com.melbevik.zyjx.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ShaixuanActivity extends Activity implements View.OnClickListener {

    private static final String TAG = ShaixuanActivity.class.getSimpleName();
    private LinearLayoutManager mLayoutManager;
    private RecyclerView rv;

    private TextView name_tv;
    private String name;

    private List<ShaixuanBean.DataBean> datas;
    private ShaixuantiaojianAdapter adapter;
    /**
     * Taken from the "module_id" extra; a missing extra stays -1 and is sent as the string "-1".
     */
    private int module_id;

    @Override protected void onCreate(Bundle savedInstanceState) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            //设置 条状栏字体颜色
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shaixuan);

        Intent intent = getIntent();
        name = intent.getStringExtra("name");
        module_id = intent.getIntExtra("module_id",-1);

        initView();
    }

    private void initView() {
        findViewById(R.id.button_blue_layout_ll).setOnClickListener(this);
        findViewById(R.id.top_nomal_layout_back_ll).setOnClickListener(this);

        name_tv = (TextView) findViewById(R.id.top_nomal_layout_name_tv);
        name_tv.setText(name);

        rv = (RecyclerView) findViewById(R.id.leixing_recyclerview_layout_rv);
        // Vertical and not reversed, so items are drawn top to bottom in list order.
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rv.setLayoutManager(mLayoutManager);
        adapter = new ShaixuantiaojianAdapter(this);
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setAdapter(adapter);

        getDatas();
    }

    /**
     * On recode 400, bean.getData() goes into the adapter. Any other recode installs a new empty
     * list, so the screen shows no items rather than an error. A network error changes nothing and
     * leaves the list as it was.
     */
    private void getDatas() {
        String url = Contact.addressurl+"api/Goodscategory/getGoodsAttribute";
        final RequestParams params = new RequestParams(url);
        params.addBodyParameter("module_id",""+module_id);

        x.http()
                .post(params, new Callback.CommonCallback<String>() {
                    @Override public void onSuccess(String result) {

                        Log.e(TAG, "====================="+result);

                        ShaixuanBean bean = JsonUtil.json2Bean(result, ShaixuanBean.class);
                        if(bean.getRecode()==400){
                            datas = bean.getData();

                            adapter.setDatas(datas);
                            adapter.notifyDataSetChanged();
                        }else{
                            datas = new ArrayList<>();
                            adapter.setDatas(datas);
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override public void onError(Throwable ex, boolean isOnCallback) {

                    }

                    @Override public void onCancelled(CancelledException cex) {

                    }

                    @Override public void onFinished() {

                    }
                });
    }

    /**
     * Both handled ids just finish. These are the only two views registered in initView, so no
     * other tap reaches this method.
     */
    @Override public void onClick(View v) {
        switch (v.getId()){
            case R.id.top_nomal_layout_back_ll:
                finish();
                break;
            case R.id.button_blue_layout_ll:
                finish();
                break;
        }
    }
}
