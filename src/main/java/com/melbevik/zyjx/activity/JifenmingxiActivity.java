/*
 * Shows the member's points detail: the balance, a horizontal row of date entries, income and
 * expenditure totals, and a paged record list for the chosen date range. The records can't load
 * until the date list arrives. getDatas is gated by boo_time and requests the dates while it is
 * false. A date success sets start and end and posts to timeHandler, which opens the gate and
 * loads the records. After that, refresh, load-more and date taps all go through getDatas with the
 * shared page field, and the balance is refetched on every resume.
 */
package com.melbevik.zyjx.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.melbevik.zyjx.R;
import com.melbevik.zyjx.adapter.JifenmingxiAdapter;
import com.melbevik.zyjx.adapter.TimeAdapter;
import com.melbevik.zyjx.bean.JifenmingxiBean;
import com.melbevik.zyjx.bean.JifenxinxiBean;
import com.melbevik.zyjx.bean.TimeBean;
import com.melbevik.zyjx.utils.Contact;
import com.melbevik.zyjx.utils.JsonUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 积分明细
 */
public class JifenmingxiActivity extends Activity implements View.OnClickListener,TimeAdapter.OnTimeItemClickListener {

    private static final String TAG = JifenmingxiActivity.class.getSimpleName();

    private TextView name_tv;

    private TextView jifen_tv;
    private RecyclerView time_rv;
    private LinearLayoutManager mLayoutManagerTime;
    private TextView ruzhang_tv;
    private TextView xiaofei_tv;

    private RecyclerView rv;
    private SmartRefreshLayout refresh_sv;

    /**
     * The first-page record list from the last successful first-page reply; later pages are
     * appended only inside the adapter.
     */
    private List<JifenmingxiBean.DataBean.ListBean> datas;
    /**
     * The gate read by getDatas. Only timeHandler sets it to true, and initView resets it to
     * false.
     */
    private boolean boo_time;
    private int page;

    private TimeAdapter adapterTime;
    /**
     * The date entries after the first one, as a subList view over the response list; positions in
     * the date row index into it.
     */
    private List<String> datasTime;
    private JifenmingxiAdapter adapter;
    /**
     * totalEnd is the first date entry, and start and end bound the record request. Example: with
     * dates [d0, d1, d2], totalEnd is d0 and the row shows d1 and d2.
     */
    private String end,start,totalEnd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE|View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jifenmingxi);

        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The balance is refetched on every resume, independent of the date and record requests.
        getJifenDatas();
    }

    private void getJifenDatas(){
        SharedPreferences sp = getSharedPreferences("user", MODE_PRIVATE);
        String member_id = sp.getString("member_id", "");
        String url = Contact.addressurl+"api/Integral/IntegralDetail";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("member_id",member_id);/*注意key值*/
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e(TAG, "============="+result);

                JifenxinxiBean bean = JsonUtil.json2Bean(result,JifenxinxiBean.class);
                // Only recode 400 updates the balance; other codes and errors leave the label
                // unchanged.
                if (bean.getRecode()==400){
                    jifen_tv.setText(bean.getData().getPoint()+"");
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

    private void initView() {

        findViewById(R.id.top_nomal_layout_back_ll).setOnClickListener(this);
        name_tv = (TextView) findViewById(R.id.top_nomal_layout_name_tv);
        name_tv.setText("积分明细");

        jifen_tv = (TextView) findViewById(R.id.activity_jifenmingxi_jifen_tv);
        time_rv = (RecyclerView) findViewById(R.id.activity_jifenmingxi_time_rv);
        // A horizontal row for the date entries, whose taps go to onTimeItemClick.
        mLayoutManagerTime = new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false);
        time_rv.setLayoutManager(mLayoutManagerTime);
        adapterTime = new TimeAdapter(this);
        adapterTime.setOnTimeItemClickListener(this);
        time_rv.setItemAnimator(new DefaultItemAnimator());
        time_rv.setAdapter(adapterTime);
        ruzhang_tv = (TextView) findViewById(R.id.activity_jifenmingxi_ruzhang_tv);
        xiaofei_tv = (TextView) findViewById(R.id.activity_jifenmingxi_xiaofei_tv);

        rv = (RecyclerView) findViewById(R.id.activity_jifenmingxi_rv);
        rv.setNestedScrollingEnabled(false);
        rv.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        adapter = new JifenmingxiAdapter(this);
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setAdapter(adapter);

        refresh_sv = (SmartRefreshLayout) findViewById(R.id.activity_jifenmingxi_refresh_sv);
        refresh_sv.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Load-more advances the shared page, and getDatas rolls it back if the request
                // fails.
                page++;
                getDatas(page);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A refresh restarts at page 1 but keeps the currently chosen start and end.
                page = 1;
                getDatas(page);
            }
        });

        // Records need a date range, so boo_time stays false until the date list arrives. While it
        // is false, the getDatas call below loads no records and sends a second date request
        // instead. Records are first loaded from the handler.
        boo_time = false;
        page = 1;
        getTimeDatas();
        getDatas(page);
    }

    private void getTimeDatas(){
        String url = Contact.addressurl+"api/Integral/date";
        RequestParams params = new RequestParams(url);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e(TAG, "============================="+result);

                TimeBean bean = JsonUtil.json2Bean(result,TimeBean.class);
                if (bean.getRecode()==400){
                    List<String> list = bean.getData();
                    // The response needs at least two entries: get(0) fails on an empty list, and
                    // datasTime.get(0) below fails when only one entry exists.
                    totalEnd = list.get(0);
                    datasTime = list.subList(1,list.size());

                    adapterTime.setDatas(datasTime);
                    adapterTime.notifyDataSetChanged();

                    // The default range runs from the first shown entry up to totalEnd, the same
                    // range as tapping position 0: with [d0, d1, d2], start is d1 and end is d0.
                    end = totalEnd;
                    start = datasTime.get(0);

                    // Record loading is handed to timeHandler rather than called here. The handler
                    // is built when the activity is constructed, so it runs on that thread's
                    // looper after this callback.
                    Message msg = new Message();
                    msg.what = 1;
                    timeHandler.sendMessage(msg);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A pull made before the months arrived asked for them instead of the records
                if (page > 1) page--;
                refresh_sv.finishRefresh();
                refresh_sv.finishLoadmore();
                Toast.makeText(JifenmingxiActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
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
     * Handles only what == 1, which opens the gate and loads the records for the current page
     * field.
     */
    private Handler timeHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    boo_time = true;
                    getDatas(page);
                    break;
            }
        }
    };

    /**
     * The page parameter shadows the field, so the callback branches on the page this request
     * asked for.
     */
    private void getDatas(final int page) {
        // While the gate is closed, no records are requested and the call turns into another date
        // request.
        if (boo_time){
            SharedPreferences sp = getSharedPreferences("user", MODE_PRIVATE);
            String member_id = sp.getString("member_id", "");
            String url = Contact.addressurl+"api/Integral/IntegralGoods";
            RequestParams params = new RequestParams(url);
            params.addBodyParameter("member_id",member_id);/*注意key值*/
            params.addBodyParameter("start",start);/*起始日期*/
            params.addBodyParameter("end",end);/*结束日期*/
            params.addBodyParameter("page",page+"");
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.e(TAG, "++++++++++++++"+String.valueOf(params));
                    Log.e(TAG, "++++++++++++++"+result);

                    // The bean is parsed before the recode check, and the JSONObject is used only
                    // to read recode.
                    JifenmingxiBean bean = JsonUtil.json2Bean(result,JifenmingxiBean.class);

                    try {
                        JSONObject obj = new JSONObject(result);
                        if (page<=1){
                            if (obj.getInt("recode")==400){
                                // The income and expenditure totals are set only from a successful
                                // first page, so later pages don't change them.
                                ruzhang_tv.setText(bean.getData().getIncome()+"");
                                xiaofei_tv.setText(bean.getData().getExpenditure()+"");

                                datas = bean.getData().getList();
                                adapter.setDatas(datas);
                                adapter.notifyDataSetChanged();

                                refresh_sv.finishRefresh();
                            }else{
                                // A non-400 first page empties the list, but the totals keep their
                                // previous text.
                                adapter.setDatas(new ArrayList<JifenmingxiBean.DataBean.ListBean>());
                                adapter.notifyDataSetChanged();

                                refresh_sv.finishRefresh();
                            }
                        }else{
                            if (obj.getInt("recode")==400){
                                List<JifenmingxiBean.DataBean.ListBean> newDatas = bean.getData().getList();
                                // Later pages are appended, and a non-400 later page hands
                                // updateList null and false; each branch ends only its own
                                // animation.
                                adapter.updateList(newDatas, true);

                                refresh_sv.finishLoadmore();
                            }else{
                                adapter.updateList(null, false);

                                refresh_sv.finishLoadmore();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // The outer field is decremented, not the parameter, so the next load-more
                    // asks for the same page again.
                    if (page > 1) JifenmingxiActivity.this.page--;
                    refresh_sv.finishRefresh();
                    refresh_sv.finishLoadmore();
                    Toast.makeText(JifenmingxiActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onCancelled(CancelledException cex) {
                }

                @Override
                public void onFinished() {
                }
            });
        }else{
            getTimeDatas();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.top_nomal_layout_back_ll:
                finish();
                break;
        }
    }

    @Override
    public void onTimeItemClick(View view, int position) {
        // A tapped entry becomes start, and the entry just before it, or totalEnd for position 0,
        // becomes end. With [d0, d1, d2], tapping position 1 gives start d2 and end d1.
        start = datasTime.get(position);
        if (position == 0){
            end = totalEnd;
        }else{
            end = datasTime.get(position-1);
        }
        // A date change always restarts at page 1, so the reply replaces the list and updates the
        // totals.
        page = 1;
        getDatas(page);
    }
}
