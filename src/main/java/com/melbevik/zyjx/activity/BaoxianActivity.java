/*
 * Shows insurance companies in one list and, once a company is tapped, that company's products in
 * a second list below it. onCreate styles the status bar, then initView wires both RecyclerViews
 * and starts the company request. The company list reaches the header adapter through getDatas. A
 * tap comes back through onItemClick, which fetches products by company id through
 * getChanpinDatas. datasGongsi is the state shared between the company response and the click
 * handler, so a click can map its position to a company only through the list last received.
 */
package com.melbevik.zyjx.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.melbevik.zyjx.R;
import com.melbevik.zyjx.adapter.BaoxianchanpinListAdapter;
import com.melbevik.zyjx.adapter.BaoxiangongsiHasHeadAdapter;
import com.melbevik.zyjx.bean.BaoxianchanpinBean;
import com.melbevik.zyjx.bean.BaoxiangongsiBean;
import com.melbevik.zyjx.utils.Contact;
import com.melbevik.zyjx.utils.JsonUtil;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 保险: the insurance companies under a header; a tap on one lists its products below.
 */
public class BaoxianActivity extends Activity implements View.OnClickListener, BaoxiangongsiHasHeadAdapter.OnItemClickListener {
    private static final String TAG = BaoxianActivity.class.getSimpleName();
    private RecyclerView gongsi_rv, chanpin_rv;
    private BaoxiangongsiHasHeadAdapter adapterGongsi;
    private BaoxianchanpinListAdapter adapterChanpin;
    /**
     * Company list from the last successful response; onItemClick reads ids from it, so it stays
     * null until that response arrives.
     */
    private List<BaoxiangongsiBean.DataBean> datasGongsi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // On Lollipop and later the status bar is made transparent and the layout is drawn beneath
        // it. The second setSystemUiVisibility call replaces the first flag set, so the final
        // flags are the light status bar and the full-screen layout.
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
        setContentView(R.layout.activity_baoxian);

        initView();
    }

    private void initView() {
        findViewById(R.id.top_nomal_layout_back_ll).setOnClickListener(this);
        TextView name_tv = findViewById(R.id.top_nomal_layout_name_tv);
        name_tv.setText("保险");

        gongsi_rv = findViewById(R.id.activity_baoxian_gongsi_rv);
        gongsi_rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapterGongsi = new BaoxiangongsiHasHeadAdapter(this);
        // The header is inflated against gongsi_rv with attachToRoot false, so it takes the list's
        // layout params while the adapter, not the inflater, places it in the list.
        adapterGongsi.setmHeaderView(LayoutInflater.from(this).inflate(R.layout.item_baoxian_head, gongsi_rv, false));
        adapterGongsi.setOnItemClickListener(this);
        gongsi_rv.setItemAnimator(new DefaultItemAnimator());
        gongsi_rv.setAdapter(adapterGongsi);

        chanpin_rv = findViewById(R.id.activity_baoxian_chanpin_rv);
        chanpin_rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapterChanpin = new BaoxianchanpinListAdapter(this);
        chanpin_rv.setItemAnimator(new DefaultItemAnimator());
        chanpin_rv.setAdapter(adapterChanpin);

        // Called last so that adapterGongsi exists before the company response can reach it.
        getDatas();
    }

    //保险公司
    private void getDatas() {
        String url = Contact.addressurl + "api/index/insurance";
        RequestParams params = new RequestParams(url);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.e(TAG, "====================" + s);
                BaoxiangongsiBean bean = JsonUtil.json2Bean(s, BaoxiangongsiBean.class);
                // Only a recode of 400 replaces the company list; any other answer keeps what is
                // already shown.
                if (bean.getRecode() == 400) {
                    datasGongsi = bean.getData();
                    adapterGongsi.setDatas(datasGongsi);
                    adapterGongsi.notifyDataSetChanged();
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

    //保险产品
    private void getChanpinDatas(int id) {
        String url = Contact.addressurl + "api/index/insuranceGoods";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("id", id + "");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.e(TAG, "====================" + s);
                BaoxianchanpinBean bean = JsonUtil.json2Bean(s, BaoxianchanpinBean.class);
                // With recode 400 the lower list is replaced by the tapped company's products;
                // otherwise the previous company's products stay on screen.
                if (bean.getRecode() == 400) {
                    adapterChanpin.setDatas(bean.getData());
                    adapterChanpin.notifyDataSetChanged();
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
    public void onItemClick(View view, int position) {
        // Maps the tapped position to a company in datasGongsi and requests that company's
        // products, which replace the lower list on success.
        getChanpinDatas(datasGongsi.get(position).getId());
    }
}
