/*
 * Lists the member's devices and lets the user delete, put online or take offline one device, or
 * delete every device at once through select-all. getDatas posts to deviceList, replaces datas,
 * resets the select-all state and hands the list to the adapter. The adapter's row callbacks and
 * the delete button turn positions in datas into device ids and call caozuo. caozuo posts them to
 * the chosen endpoint and reloads the list only when the recode is 400. Adapter positions are used
 * as indexes into datas, so the two must hold the same rows.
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
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.melbevik.zyjx.R;
import com.melbevik.zyjx.adapter.WodeshebeiAdapter;
import com.melbevik.zyjx.bean.WodeshebeiBean;
import com.melbevik.zyjx.utils.Contact;
import com.melbevik.zyjx.utils.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 我的评估: the member's devices
 */
public class WodepingguActivity extends Activity implements View.OnClickListener, WodeshebeiAdapter.OnItemShanchuClickListener, WodeshebeiAdapter.OnItemShangjiaClickListener, WodeshebeiAdapter.OnItemXiajiaClickListener {

    private static final String TAG = WodepingguActivity.class.getSimpleName();
    private RecyclerView rv;
    private WodeshebeiAdapter adapter;
    /**
     * Replaced wholesale on each load and given to the adapter, so row callbacks can index it by
     * position.
     */
    private List<WodeshebeiBean> datas;
    private ImageView no_iv, quanxuan_iv;
    /**
     * Select-all flag, kept in step with quanxuan_iv's selected state and the adapter's
     * setQuanxuan; every load clears it.
     */
    private boolean quanxuan;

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
        setContentView(R.layout.activity_wodepinggu);

        initView();
        // Loaded only once here; later reloads come only from a successful caozuo.
        getDatas();
    }

    private void initView() {
        findViewById(R.id.top_nomal_layout_back_ll).setOnClickListener(this);
        TextView name_tv = findViewById(R.id.top_nomal_layout_name_tv);
        name_tv.setText("我的评估");
        findViewById(R.id.activity_wodepinggu_quanxuan_ll).setOnClickListener(this);
        findViewById(R.id.activity_wodepinggu_shanchu_tv).setOnClickListener(this);
        quanxuan_iv = findViewById(R.id.activity_wodepinggu_quanxuan_iv);
        no_iv = findViewById(R.id.activity_wodepinggu_no_iv);
        rv = findViewById(R.id.activity_wodepinggu_rv);
        rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new WodeshebeiAdapter(this);
        adapter.setOnItemShanchuClickListener(this);
        adapter.setOnItemShangjiaClickListener(this);
        adapter.setOnItemXiajiaClickListener(this);
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setAdapter(adapter);
        // Empty until the first reply, so a select-all delete made earlier builds no ids.
        datas = new ArrayList<>();
    }

    private void getDatas() {
        String member_id = getSharedPreferences("user", MODE_PRIVATE).getString("member_id", "");
        RequestParams params = new RequestParams(Contact.addressurl + "api/Member/deviceList");
        params.addBodyParameter("member_id", member_id);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.e(TAG, "=========设备=======" + s);
                // Starting from an empty list means that a non-400 recode, or a reply that is not
                // JSON, clears the rows and shows the empty-state image.
                datas = new ArrayList<>();
                try {
                    JSONObject jo = new JSONObject(s);
                    if (jo.getInt("recode") == 400) {
                        // Arrays.asList gives a fixed-size view of the parsed array, so it is
                        // copied into a growable ArrayList.
                        datas = new ArrayList<>(Arrays.asList(JsonUtil.json2Bean(jo.getJSONArray("data").toString(), WodeshebeiBean[].class)));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                no_iv.setVisibility(datas.isEmpty() ? View.VISIBLE : View.GONE);
                // Select-all is cleared because the new rows may differ from the ones that were
                // ticked.
                quanxuan = false;
                quanxuan_iv.setSelected(false);
                adapter.setQuanxuan(false);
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
     * 删除 / 上架 / 下架 the devices of the comma list ids, then reload
     */
    private void caozuo(String api, String ids) {
        String member_id = getSharedPreferences("user", MODE_PRIVATE).getString("member_id", "");
        RequestParams params = new RequestParams(Contact.addressurl + api);
        params.addBodyParameter("member_id", member_id);
        params.addBodyParameter("ids", ids);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.e(TAG, "=========操作=======" + s);
                try {
                    JSONObject jo = new JSONObject(s);
                    // The reinfo text is shown whether or not the action succeeded; if reinfo is
                    // missing, the JSONException is thrown before the recode check and no reload
                    // happens.
                    Toast.makeText(WodepingguActivity.this, jo.getString("reinfo"), Toast.LENGTH_SHORT).show();
                    if (jo.getInt("recode") == 400) {
                        // Reloading resets select-all and replaces datas, so positions stay in
                        // line with what is drawn.
                        getDatas();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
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
            case R.id.activity_wodepinggu_quanxuan_ll:
                // Toggling flips the header icon and every row's tick together through
                // setQuanxuan.
                quanxuan = !quanxuan;
                quanxuan_iv.setSelected(quanxuan);
                adapter.setQuanxuan(quanxuan);
                adapter.notifyDataSetChanged();
                break;
            case R.id.activity_wodepinggu_shanchu_tv:
                // The rows are ticked by select-all only
                StringBuilder ids = new StringBuilder();
                // Because quanxuan is part of the loop test, nothing is added while select-all is
                // off, and ids stays "". With ids 3, 7 and 9 the comma goes before each one except
                // the first, giving "3,7,9".
                for (int i = 0; quanxuan && i < datas.size(); i++) {
                    ids.append(i == 0 ? "" : ",").append(datas.get(i).getId());
                }
                caozuo("api/Member/deleteDevice", ids.toString());
                break;
        }
    }

    @Override
    public void onItemShanchuClick(View v, int position) {
        // Each single-row action sends one id as text, for example "7".
        caozuo("api/Member/deleteDevice", datas.get(position).getId() + "");
    }

    @Override
    public void onItemShangjiaClick(View v, int position) {
        caozuo("api/Member/deviceOnline", datas.get(position).getId() + "");
    }

    @Override
    public void onItemXiajiaClick(View v, int position) {
        caozuo("api/Member/deviceOffline", datas.get(position).getId() + "");
    }
}
