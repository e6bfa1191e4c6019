/*
 * Lists the member's favourite goods from the server and lets them be removed in bulk. An edit
 * toggle shows the bottom bar and puts the adapter into selectable mode. Row tick and untick
 * callbacks, plus the select-all button, keep xuanzhong, the picked goods ids as strings. Delete
 * sends one cancel request per picked id and counts the answers in shengyu. The last answer closes
 * the loading dialog and reloads the list, and the reload also clears the selection.
 */
package com.melbevik.zyjx.activity;

import android.app.Activity;
import android.app.Dialog;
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
import com.melbevik.zyjx.adapter.ShoucangjiaAdapter;
import com.melbevik.zyjx.bean.MainTejiaBean;
import com.melbevik.zyjx.utils.Contact;
import com.melbevik.zyjx.utils.JsonUtil;
import com.melbevik.zyjx.utils.LoadingDialogUtils;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏夹
 */
public class ShoucangjiaActivity extends Activity implements View.OnClickListener, ShoucangjiaAdapter.OnItemTrueClickListener, ShoucangjiaAdapter.OnItemFalseClickListener {

    private static final String TAG = ShoucangjiaActivity.class.getSimpleName();
    private TextView more_tv;
    private RecyclerView rv;
    private ShoucangjiaAdapter adapter;
    /**
     * Replaced as a whole on each load; the positions given by adapter callbacks index into this
     * list.
     */
    private List<MainTejiaBean.DataBean> datas;
    private ImageView no_iv, quanxuan_iv;
    private View bottom_ll;
    /**
     * bianji is edit mode; quanxuan is the select-all state set by the select-all button.
     */
    private boolean bianji, quanxuan;
    private List<String> xuanzhong;
    /**
     * The number of cancel requests still unanswered in the current delete.
     */
    private int shengyu;
    /**
     * Created on first use and reused after that.
     */
    private Dialog loadingDialog;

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
        setContentView(R.layout.activity_shoucangjia);

        // initView must run first, because the load callback uses no_iv, adapter and xuanzhong.
        initView();
        getDatas();
    }

    private void initView() {
        findViewById(R.id.top_nomal_with_word_layout_back_ll).setOnClickListener(this);
        TextView name_tv = findViewById(R.id.top_nomal_with_word_layout_name_tv);
        name_tv.setText("收藏夹");
        more_tv = findViewById(R.id.top_nomal_with_word_layout_more_tv);
        more_tv.setText("编辑");
        findViewById(R.id.top_nomal_with_word_layout_more_ll).setOnClickListener(this);
        findViewById(R.id.activity_shoucangjia_quanxuan_ll).setOnClickListener(this);
        findViewById(R.id.activity_shoucangjia_shanchu_tv).setOnClickListener(this);
        quanxuan_iv = findViewById(R.id.activity_shoucangjia_quanxuan_iv);
        bottom_ll = findViewById(R.id.activity_shoucangjia_bottom_ll);
        no_iv = findViewById(R.id.activity_shoucangjia_no_iv);

        rv = findViewById(R.id.activity_shoucangjia_rv);
        rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new ShoucangjiaAdapter(this);
        adapter.setOnItemTrueClickListener(this);
        adapter.setOnItemFalseClickListener(this);
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setAdapter(adapter);

        // Both lists exist before any answer arrives, so the click handlers never see null.
        datas = new ArrayList<>();
        xuanzhong = new ArrayList<>();
    }

    private void getDatas() {
        String member_id = getSharedPreferences("user", MODE_PRIVATE).getString("member_id", "");
        RequestParams params = new RequestParams(Contact.addressurl + "api/member/collectGoodsList");
        params.addBodyParameter("member_id", member_id);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.e(TAG, "=========收藏=======" + s);
                MainTejiaBean b = JsonUtil.json2Bean(s, MainTejiaBean.class);
                // Any recode other than 400 gives an empty list, which shows the no-data image.
                datas = b.getRecode() == 400 ? b.getData() : new ArrayList<MainTejiaBean.DataBean>();
                no_iv.setVisibility(datas.isEmpty() ? View.VISIBLE : View.GONE);
                // Picked ids from before the reload may be gone, so the selection and the
                // select-all state start over.
                xuanzhong.clear();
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_nomal_with_word_layout_back_ll:
                finish();
                break;
            case R.id.top_nomal_with_word_layout_more_ll:
                bianji = !bianji;
                more_tv.setText(bianji ? "完成" : "编辑");
                bottom_ll.setVisibility(bianji ? View.VISIBLE : View.GONE);
                // the rebind unticks the rows, so nothing stays picked for a later delete
                xuanzhong.clear();
                quanxuan = false;
                quanxuan_iv.setSelected(false);
                adapter.setQuanxuan(false);
                adapter.setBianji(bianji);
                adapter.notifyDataSetChanged();
                break;
            case R.id.activity_shoucangjia_quanxuan_ll:
                // Clearing first keeps ids from repeating. For example, with 3 rows and 1 already
                // picked, turning select-all on rebuilds xuanzhong to all 3 ids, and turning it
                // off leaves it empty.
                xuanzhong.clear();
                quanxuan = !quanxuan;
                if (quanxuan) {
                    for (MainTejiaBean.DataBean d : datas) {
                        xuanzhong.add(d.getGoods_id() + "");
                    }
                }
                quanxuan_iv.setSelected(quanxuan);
                adapter.setQuanxuan(quanxuan);
                adapter.notifyDataSetChanged();
                break;
            case R.id.activity_shoucangjia_shanchu_tv:
                // Stops without any request when nothing is picked.
                if (xuanzhong.isEmpty()) {
                    Toast.makeText(this, "请选择商品", Toast.LENGTH_SHORT).show();
                    break;
                }
                showLoadingDialog();
                // The count is set before any request is sent. With 3 ids, the answers take it
                // 3→2→1→0, and only the last one reloads.
                shengyu = xuanzhong.size();
                for (String goods_id : xuanzhong) {
                    quxiaoshoucang(goods_id);
                }
                break;
        }
    }

    /**
     * 取消收藏; the list reloads once every request has answered
     */
    private void quxiaoshoucang(String goods_id) {
        String member_id = getSharedPreferences("user", MODE_PRIVATE).getString("member_id", "");
        RequestParams params = new RequestParams(Contact.addressurl + "api/member/cancelCollGoods");
        params.addBodyParameter("member_id", member_id);
        params.addBodyParameter("goods_id", goods_id);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.e(TAG, "=========取消收藏=======" + s);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
            }

            @Override
            public void onCancelled(CancelledException e) {
            }

            @Override
            public void onFinished() {
                // onFinished runs after success, error or cancel, so failed requests still count
                // down and the dialog still closes.
                if (--shengyu == 0) {
                    dismissLoadingDialog();
                    getDatas();
                }
            }
        });
    }

    @Override
    public void onItemTrueClick(View view, int position) {
        // The contains check keeps each id once, even if a row reports a tick twice.
        if (!xuanzhong.contains(datas.get(position).getGoods_id() + "")) {
            xuanzhong.add(datas.get(position).getGoods_id() + "");
        }
        // For example, ticking the fourth of 4 rows makes the size 4 and lights the select-all
        // icon.
        if (xuanzhong.size() == datas.size()) {
            quanxuan_iv.setSelected(true);
        }
    }

    @Override
    public void onItemFalseClick(View view, int position) {
        // Removes the matching id string, then clears the select-all state and icon, since at
        // least one row is now unpicked.
        xuanzhong.remove(datas.get(position).getGoods_id() + "");
        quanxuan = false;
        quanxuan_iv.setSelected(false);
    }

    public void showLoadingDialog() {
        // Shows at most one dialog, however often this is called.
        if (loadingDialog == null)
            loadingDialog = LoadingDialogUtils.createLoadingDialog(this, "正在加载...");
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void dismissLoadingDialog() {
        // Safe to call before the dialog exists or after it has closed.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
