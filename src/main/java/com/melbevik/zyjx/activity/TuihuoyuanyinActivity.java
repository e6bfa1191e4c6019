/*
 * Fetches return reasons from the server into a vertical list and hands the tapped one back to the
 * caller. initView creates the adapter before getDatas posts, so the reply always has an adapter
 * to fill. The list stored from the reply is the same one onItemClick indexes, and a tap sets
 * RESULT_OK and closes the screen.
 */
package com.melbevik.zyjx.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.melbevik.zyjx.R;
import com.melbevik.zyjx.adapter.HuanhuoyuanyinAdapter;
import com.melbevik.zyjx.bean.TuihuoyuanyinBean;
import com.melbevik.zyjx.utils.Contact;
import com.melbevik.zyjx.utils.JsonUtil;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Return-reason picker: the reasons from the server; a tap hands back the reason text as "name" and its 1-based
 * number as "refund_reason".
 */
public class TuihuoyuanyinActivity extends Activity implements View.OnClickListener, HuanhuoyuanyinAdapter.OnItemClickListener {
    private HuanhuoyuanyinAdapter adapter;
    /**
     * Null until a reply with recode 400 arrives; it is then shared with the adapter, so a row's
     * position is its index here.
     */
    private List<TuihuoyuanyinBean.DataBean> datas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Same transparent status bar with dark icons as the other screens, applied before
        // super.onCreate.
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
        setContentView(R.layout.activity_tuihuoyuanyin);

        initView();
    }

    private void initView() {
        findViewById(R.id.top_nomal_layout_back_ll).setOnClickListener(this);
        TextView name_tv = findViewById(R.id.top_nomal_layout_name_tv);
        name_tv.setText("退货原因");
        RecyclerView rv = findViewById(R.id.activity_tuihuoyuanyin_rv);
        rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new HuanhuoyuanyinAdapter(this);
        adapter.setOnItemClickListener(this);
        rv.setAdapter(adapter);
        getDatas();
    }

    private void getDatas() {
        // Posted with no body parameters; on an error or any recode other than 400 the list stays
        // empty and nothing is shown.
        RequestParams params = new RequestParams(Contact.addressurl + "zyadmin/Order/refundReason");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                TuihuoyuanyinBean bean = JsonUtil.json2Bean(result, TuihuoyuanyinBean.class);
                if (bean.getRecode() == 400) {
                    datas = bean.getData();
                    // The adapter receives the list and is told to redraw all rows.
                    adapter.setDatas(datas);
                    adapter.notifyDataSetChanged();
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

    @Override
    public void onItemClick(View view, int position) {
        Intent intent = new Intent();
        intent.putExtra("name", datas.get(position).getRefund_reason());
        // The reason number is the row position plus one: the first row gives 1, the third gives
        // 3.
        intent.putExtra("refund_reason", position + 1);
        setResult(RESULT_OK, intent);
        finish();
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
