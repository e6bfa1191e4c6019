/*
 * Shows the member's goods from the goodslist endpoint and lets the user delete, take offline
 * (modifyGoodsOffline) or put online (modifyGoodsOnline) either one row or a comma-joined batch of
 * the checked rows. The checked goods ids live in xuanzhong, which is passed to the adapter; the
 * adapter's row callbacks add and remove ids, and the all-rows control fills or empties the list.
 * Every request posts the member_id read from the "user" preferences. Each action shows the
 * loading dialog until onFinished. On recode 400 an action clears the selection and opens
 * XiajiatishiActivity with a "name" extra, and the list is reloaded by onResume when the user
 * comes back.
 */
package com.melbevik.zyjx.activity;

import android.app.Activity;
import android.app.Dialog;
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.melbevik.zyjx.R;
import com.melbevik.zyjx.adapter.WodechanpinAdapter;
import com.melbevik.zyjx.bean.WodechanpinBean;
import com.melbevik.zyjx.utils.Contact;
import com.melbevik.zyjx.utils.JsonUtil;
import com.melbevik.zyjx.utils.LoadingDialogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 我的产品
 */
public class WodechanpinActivity extends Activity implements View.OnClickListener, WodechanpinAdapter.OnItemShanchuClickListener, WodechanpinAdapter.OnItemXiajiaClickListener, WodechanpinAdapter.OnItemShangjiaClickListener, WodechanpinAdapter.OnItemXuanzhongFalseClickListener, WodechanpinAdapter.OnItemXuanzhongTrueClickListener {

    private static final String TAG = WodechanpinActivity.class.getSimpleName();
    private TextView name_tv;
    private RecyclerView rv;
    private LinearLayoutManager mLayoutManager;
    private WodechanpinAdapter adapter;
    /**
     * Rows from the last load that returned recode 400; the positions reported by the adapter
     * callbacks index into this list.
     */
    private List<WodechanpinBean.DataBean> datas;
    private Dialog loadingDialog;

    private ImageView quanxuan_iv;
    /**
     * Set only by the all-rows control; cleared when any row is unchecked and after each
     * successful action.
     */
    private boolean quanxuan;
    /**
     * Goods ids as strings, e.g. "12". The true and false row callbacks check contains first, so a
     * row's id is held at most once.
     */
    private List<String> xuanzhong;
    private int page;

    /**
     * Shown in place of the list when the goods load returns anything other than recode 400.
     */
    private ImageView no_iv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Lets the layout draw under a transparent status bar before the content view is set. The
        // second setSystemUiVisibility call replaces the flags of the first, so the final flags
        // are LAYOUT_FULLSCREEN and LIGHT_STATUS_BAR.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            );
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wodechanpin);
        initView();
    }

    private void initView() {
        findViewById(R.id.top_nomal_layout_back_ll).setOnClickListener(this);
        findViewById(R.id.activity_wodechanpin_quanxuan_ll).setOnClickListener(this);
        quanxuan_iv = (ImageView) findViewById(R.id.activity_wodechanpin_quanxuan_iv);
        name_tv = (TextView) findViewById(R.id.top_nomal_layout_name_tv);
        name_tv.setText("我的产品");
        findViewById(R.id.activity_wodechanpin_piliang_shanchu_tv).setOnClickListener(this);
        findViewById(R.id.activity_wodechanpin_piliang_shangjia_tv).setOnClickListener(this);
        findViewById(R.id.activity_wodechanpin_piliang_xiajia_tv).setOnClickListener(this);
        // Created before setXuanzhong so that the adapter receives a non-null list.
        xuanzhong = new ArrayList<>();
        rv = (RecyclerView) findViewById(R.id.activity_wodechanpin_rv);
        mLayoutManager = new LinearLayoutManager(WodechanpinActivity.this, LinearLayoutManager.VERTICAL, false);
        rv.setLayoutManager(mLayoutManager);
        adapter = new WodechanpinAdapter(WodechanpinActivity.this);
        adapter.setXuanzhong(xuanzhong);
        adapter.setOnItemShanchuClickListener(this);
        adapter.setOnItemXiajiaClickListener(this);
        adapter.setOnItemShangjiaClickListener(this);
        adapter.setOnItemXuanzhongFalseClickListener(this);
        adapter.setOnItemXuanzhongTrueClickListener(this);
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setAdapter(adapter);

        // Stays empty until the first successful load, so pressing the all-rows control before
        // then selects nothing.
        datas = new ArrayList<>();

        no_iv = (ImageView) findViewById(R.id.activity_wodechanpin_no_iv);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first show and each time the user returns from another screen, including the
        // result screen opened after an action, so the rows always reflect the server.
        page = 1;
        getDatas();
    }

    /**
     * 获取数据
     */
    private void getDatas() {
        String member_id = getSharedPreferences("user", MODE_PRIVATE).getString("member_id", "");
        final String url = Contact.addressurl + "zyadmin/Goods/goodslist";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("member_id", member_id);
        params.addBodyParameter("from","app");
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String s) {
                Log.e(TAG, "========================="+s);
                WodechanpinBean bean = JsonUtil.json2Bean(s, WodechanpinBean.class);
                // Only recode 400 replaces the rows. Any other code just swaps the list for no_iv
                // and leaves datas and the selection as they were. Because onError is empty, a
                // failed request changes nothing on screen.
                if (bean.getRecode() == 400) {
                    rv.setVisibility(View.VISIBLE);
                    no_iv.setVisibility(View.GONE);
                    datas = bean.getData();
                    adapter.setDatas(datas);
                    adapter.notifyDataSetChanged();
                } else {
                    rv.setVisibility(View.GONE);
                    no_iv.setVisibility(View.VISIBLE);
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
            case R.id.activity_wodechanpin_piliang_shanchu_tv:
                // Joins the selected ids with commas, e.g. ["12","35","7"] becomes "12,35,7". With
                // nothing selected, an empty goods_ids is still posted.
                StringBuffer goods_id = new StringBuffer();
                for (int i = 0; i < xuanzhong.size(); i++) {
                    if (i == 0) {
                        goods_id.append(xuanzhong.get(i));
                    } else {
                        goods_id.append(",");
                        goods_id.append(xuanzhong.get(i));
                    }
                }
                shanchu(goods_id.toString());
                break;
            case R.id.activity_wodechanpin_piliang_xiajia_tv:
                StringBuffer xiajia_goods_id = new StringBuffer();
                for (int i = 0; i < xuanzhong.size(); i++) {
                    if (i == 0) {
                        xiajia_goods_id.append(xuanzhong.get(i));
                    } else {
                        xiajia_goods_id.append(",");
                        xiajia_goods_id.append(xuanzhong.get(i));
                    }
                }
                xiajia(xiajia_goods_id.toString());
                break;
            case R.id.activity_wodechanpin_piliang_shangjia_tv:
                StringBuffer shangjia_good_id = new StringBuffer();
                for (int i = 0; i < xuanzhong.size(); i++) {
                    if (i == 0) {
                        shangjia_good_id.append(xuanzhong.get(i));
                    } else {
                        shangjia_good_id.append(",");
                        shangjia_good_id.append(xuanzhong.get(i));
                    }
                }
                shangjia(shangjia_good_id.toString());
                break;
            // Always empties the selection first. When select-all is being turned on, the
            // selection is then refilled with every row's id (three rows give three ids).
            // Otherwise it stays empty. The adapter gets the new flag and a full redraw so every
            // checkbox matches.
            case R.id.activity_wodechanpin_quanxuan_ll:
                xuanzhong.clear();
                if (quanxuan) {
                    quanxuan = false;
                } else {
                    quanxuan = true;
                    for (int i = 0; i < datas.size(); i++) {
                        xuanzhong.add(datas.get(i).getGoods_id() + "");
                    }
                }
                quanxuan_iv.setSelected(quanxuan);
                adapter.setQuanxuan(quanxuan);
                adapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Row actions send only the id at that position, the same way the batch buttons send a joined
     * list.
     */
    @Override
    public void onItemShanchuClick(View view, int position) {
        shanchu("" + datas.get(position).getGoods_id());
    }

    /**
     * 删除
     */
    private void shanchu(String goods_id) {
        // The dialog is opened before the request and closed in onFinished, which xUtils calls
        // once the request ends.
        showLoadingDialog();
        String member_id = getSharedPreferences("user", MODE_PRIVATE).getString("member_id", "");
        final String url = Contact.addressurl + "zyadmin/Goods/deleteGoods";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("member_id", member_id);
        params.addBodyParameter("goods_ids", goods_id);
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String s) {
                Log.e(TAG, "=========删除=======" + s);
                try {
                    JSONObject jo = new JSONObject(s);
                    // getInt throws JSONException if "recode" is missing or not a number. That
                    // case is only printed, so the selection is not reset and no screen opens.
                    int recode = jo.getInt("recode");
                    // On success the selection and select-all state are reset and the result screen
                    // is opened. The rows are refreshed by onResume when that screen closes.
                    if (recode == 400) {
                        quanxuan_iv.setSelected(false);
                        quanxuan = false;
                        xuanzhong.clear();
                        adapter.setQuanxuan(quanxuan);
                        adapter.notifyDataSetChanged();
                        Intent intent = new Intent(WodechanpinActivity.this, XiajiatishiActivity.class);
                        intent.putExtra("name", "删除");
                        startActivity(intent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Only a toast is shown. The rows and the selection stay as they were, so the user
                // can retry.
                Toast.makeText(WodechanpinActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {
                dismissLoadingDialog();
            }
        });

    }

    @Override
    public void onItemXiajiaClick(View view, int position) {
        // Sends a single id to the offline endpoint, following the same flow as the delete action.
        xiajia("" + datas.get(position).getGoods_id());
    }

    /**
     * 下架
     */
    private void xiajia(String goods_id) {
        // The request, the dialog handling and the 400 handling match shanchu. Only the endpoint
        // and the "name" extra differ.
        showLoadingDialog();
        String member_id = getSharedPreferences("user", MODE_PRIVATE).getString("member_id", "");
        final String url = Contact.addressurl + "zyadmin/Goods/modifyGoodsOffline";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("member_id", member_id);
        params.addBodyParameter("goods_ids", goods_id);
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String s) {
                Log.e(TAG, "=========下架=======" + s);
                try {
                    JSONObject jo = new JSONObject(s);
                    int recode = jo.getInt("recode");
                    // Clears the selection after the server accepts the batch, so a later batch
                    // cannot resend ids from this one.
                    if (recode == 400) {
                        quanxuan_iv.setSelected(false);
                        quanxuan = false;
                        xuanzhong.clear();
                        adapter.setQuanxuan(quanxuan);
                        adapter.notifyDataSetChanged();
                        Intent intent = new Intent(WodechanpinActivity.this, XiajiatishiActivity.class);
                        intent.putExtra("name", "下架");
                        startActivity(intent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Toast.makeText(WodechanpinActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {
                dismissLoadingDialog();
            }
        });
    }

    @Override
    public void onItemShangjiaClick(View view, int position) {
        // Sends a single id to the online endpoint, following the same flow as the delete action.
        shangjia("" + datas.get(position).getGoods_id());
    }

    /**
     * 上架
     */
    private void shangjia(String goods_id) {
        // The request, the dialog handling and the 400 handling match shanchu and xiajia. Only the
        // endpoint and the extra differ.
        showLoadingDialog();
        String member_id = getSharedPreferences("user", MODE_PRIVATE).getString("member_id", "");
        final String url = Contact.addressurl + "zyadmin/Goods/modifyGoodsOnline";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("member_id", member_id);
        params.addBodyParameter("goods_ids", goods_id);
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String s) {
                Log.e(TAG, "=========上架=======" + s);
                try {
                    JSONObject jo = new JSONObject(s);
                    int recode = jo.getInt("recode");
                    if (recode == 400) {
                        quanxuan_iv.setSelected(false);
                        quanxuan = false;
                        xuanzhong.clear();
                        adapter.setQuanxuan(quanxuan);
                        adapter.notifyDataSetChanged();
                        Intent intent = new Intent(WodechanpinActivity.this, XiajiatishiActivity.class);
                        intent.putExtra("name", "上架");
                        startActivity(intent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Toast.makeText(WodechanpinActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {
                dismissLoadingDialog();
            }
        });
    }

    @Override
    public void onItemXuanzhongFalseClick(View view, int position) {
        // remove(Object) drops the first matching string. The contains check makes this a no-op
        // for an id that was not selected.
        if (xuanzhong.contains(datas.get(position).getGoods_id() + "")) {
            xuanzhong.remove(datas.get(position).getGoods_id() + "");
        }
        // Unchecking any row turns off select-all, icon and flag.
        quanxuan = false;
        quanxuan_iv.setSelected(false);
    }

    @Override
    public void onItemXuanzhongTrueClick(View view, int position) {
        if (!xuanzhong.contains(datas.get(position).getGoods_id() + "")) {
            xuanzhong.add(datas.get(position).getGoods_id() + "");
        }
        // Only the icon is turned on here, not the flag. For example, if all three rows are
        // checked one by one, the icon lights up but quanxuan stays false. Pressing the all-rows
        // control then selects everything again rather than clearing.
        if (xuanzhong.size() == datas.size()) {
            quanxuan_iv.setSelected(true);
        }
    }

    /**
     * 显示正在加载dialog
     */
    public void showLoadingDialog() {
        // Built on first use and reused afterwards. The isShowing check prevents a second show
        // when two actions overlap.
        if (loadingDialog == null)
            loadingDialog = LoadingDialogUtils.createLoadingDialog(this, "正在加载...");
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * 关闭正在加载dialog
     */
    public void dismissLoadingDialog() {
        // The null check covers a dismiss that happens before any dialog has been built.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

}
