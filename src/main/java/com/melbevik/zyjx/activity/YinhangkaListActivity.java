/*
 * Shows the user's withdrawal accounts and lets them pick one to withdraw to. On every resume it
 * posts the stored member_id to two endpoints. One returns the bank card list, which fills the
 * RecyclerView and the card count. The other returns a single zhifubao account, which decides
 * whether the filled row or the add row is shown. Choosing a card or the filled zhifubao row
 * starts TixianActivity with the launching intent's type and withdraw_balance passed on, then
 * closes this screen. The add and edit rows open their own screens, and the reload in onResume
 * picks up their changes on return.
 */
package com.melbevik.zyjx.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melbevik.zyjx.R;
import com.melbevik.zyjx.adapter.YinhangkaListAdapter;
import com.melbevik.zyjx.bean.YinhangkaListBean;
import com.melbevik.zyjx.utils.Contact;
import com.melbevik.zyjx.utils.JsonUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class YinhangkaListActivity extends Activity
        implements View.OnClickListener, YinhangkaListAdapter.OnItemClickListener{

    private static final String TAG = YinhangkaListActivity.class.getSimpleName();

    private TextView name_tv;
    /**
     * Comes from the "type" extra, which is -1 when the extra is missing; it is only passed on to
     * TixianActivity, never read here.
     */
    private int type;
    /**
     * Null when the launching intent has no "withdraw_balance" extra; it is passed on to
     * TixianActivity unchanged.
     */
    private String withdraw_balance;

    private LinearLayout zhifubao_weitian_ll;
    private LinearLayout zhifubao_yitian_ll;
    private TextView zhifubao_yitian_tv;
    /**
     * bank_id and account_number are only set when queryAlipayAcount answers recode 400; before
     * that they stay 0 and null, and those are the values the edit and select rows send.
     */
    private int bank_id;
    private String account_number;

    private TextView shuliang_tv;
    private RecyclerView rv;
    private YinhangkaListAdapter adapter;
    private LinearLayoutManager mLayoutManager;
    /**
     * Holds the list from the latest shopBankAccountList response; onItemClick indexes it with the
     * adapter position.
     */
    private List<YinhangkaListBean.DataBean.ListBean> datas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            //两个 flag 加起来就可以实现沉浸的效果
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // setSystemUiVisibility replaces the whole flag set, so the second call below decides
            // the final value and LAYOUT_STABLE is not kept.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            // 需要设置这个 flag 才能设置状态栏颜色
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // 设置状态栏颜色
            window.setStatusBarColor(Color.TRANSPARENT);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        // The window flags are set before super.onCreate and setContentView, so the first layout
        // is already drawn under the transparent status bar.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yinhangka_list);
        Intent intent = getIntent();
        // The extras are read before initView; nothing in initView depends on them.
        type = intent.getIntExtra("type", -1);
        withdraw_balance = intent.getStringExtra("withdraw_balance");
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both requests run on every resume, so a card or account added on another screen shows up
        // after returning; their callbacks can finish in either order because they touch separate
        // views.
        getDatas();
        getZhifubaoData();
    }

    private void getZhifubaoData() {
        SharedPreferences sp = getSharedPreferences("user", MODE_PRIVATE);
        // An empty member_id is still posted when none was stored.
        String member_id = sp.getString("member_id", "");
        String Url = Contact.addressurl + "api/Acount/queryAlipayAcount";
        RequestParams params = new RequestParams(Url);
        params.addBodyParameter("member_id", member_id);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e(TAG, "========getZhifubaoData()==========" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // If recode is missing, getInt throws, the exception is printed and both
                    // zhifubao rows keep their previous visibility.
                    int recode = jsonObject.getInt("recode");
                    // A recode of 400 means an account exists: the add row is hidden, the filled
                    // row is shown, and its id and number are stored for the click handlers.
                    if(recode == 400){
                        zhifubao_weitian_ll.setVisibility(View.GONE);
                        zhifubao_yitian_ll.setVisibility(View.VISIBLE);
                        bank_id = jsonObject.getJSONObject("data").getInt("bank_id");
                        account_number = jsonObject.getJSONObject("data").getString("account_number");
                        zhifubao_yitian_tv.setText(account_number);
                    }else{
                        zhifubao_weitian_ll.setVisibility(View.VISIBLE);
                        zhifubao_yitian_ll.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            // Network errors and cancellation are ignored; the rows keep their last state.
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

    /**
     * The adapter starts without data; getDatas fills it once onResume runs.
     */
    private void initView() {
        findViewById(R.id.top_nomal_layout_back_ll).setOnClickListener(this);
        name_tv = (TextView) findViewById(R.id.top_nomal_layout_name_tv);
        name_tv.setText("提现方式");

        zhifubao_weitian_ll = (LinearLayout) findViewById(R.id.activity_yinhangka_list_zhifubao_weitian_ll);
        zhifubao_weitian_ll.setOnClickListener(this);
        zhifubao_yitian_ll = (LinearLayout) findViewById(R.id.activity_yinhangka_list_zhifubao_yitian_ll);
        zhifubao_yitian_ll.setOnClickListener(this);
        zhifubao_yitian_tv = (TextView) findViewById(R.id.activity_yinhangka_list_zhifubao_yitian_tv);
        // The edit row only gets a click handler; it reads bank_id and account_number at click
        // time.
        findViewById(R.id.activity_yinhangka_list_zhifubao_xiugai_ll).setOnClickListener(this);

        findViewById(R.id.activity_yinhangka_list_tianjia_ll).setOnClickListener(this);
        shuliang_tv = (TextView) findViewById(R.id.activity_yinhangka_list_shuliang_tv);
        rv = (RecyclerView) findViewById(R.id.activity_yinhangka_list_rv);
        mLayoutManager = new LinearLayoutManager(this,RecyclerView.VERTICAL,false);
        rv.setLayoutManager(mLayoutManager);
        adapter = new YinhangkaListAdapter(this);
        // Item taps on the card list come back to onItemClick on this activity.
        adapter.setOnItemClickListener(this);
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setAdapter(adapter);
    }

    private void getDatas() {
        SharedPreferences sp = getSharedPreferences("user", MODE_PRIVATE);
        String member_id = sp.getString("member_id", "");
        String Url = Contact.addressurl + "api/Acount/shopBankAccountList";
        RequestParams params = new RequestParams(Url);
        params.addBodyParameter("member_id", member_id);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e(TAG, "=====================" + result);
                YinhangkaListBean bean = JsonUtil.json2Bean(result, YinhangkaListBean.class);
                // For example, a count of 3 shows "共3张".
                shuliang_tv.setText("共" + bean.getData().getCount() + "张");

                datas = bean.getData().getList();
                // The adapter gets the same list object as datas, so adapter positions match datas
                // indexes in onItemClick.
                adapter.setDatas(datas);
                adapter.notifyDataSetChanged();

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
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            // Edit mode: type 2 with the stored account id and number, so TianjiazhifubaoActivity
            // can change the existing account.
            case R.id.activity_yinhangka_list_zhifubao_xiugai_ll:

                Log.e(TAG, "==========zhifubao_xiugai_ll===========" + bank_id);
                intent = new Intent(YinhangkaListActivity.this, TianjiazhifubaoActivity.class);
                intent.putExtra("type", 2);
                intent.putExtra("bank_id", bank_id);
                intent.putExtra("number", account_number);
                startActivity(intent);
                break;
            // Choosing the zhifubao account sends the same extra keys as a bank card, with
            // "zhifubao" as the logo value and bank_id as "id". finish() means going back from
            // TixianActivity skips this list.
            case R.id.activity_yinhangka_list_zhifubao_yitian_ll:
                intent = new Intent(YinhangkaListActivity.this, TixianActivity.class);
                intent.putExtra("type", type);
                intent.putExtra("logo", "zhifubao");
                intent.putExtra("name", "支付宝");
                intent.putExtra("number", account_number);
                intent.putExtra("id", bank_id);
                intent.putExtra("withdraw_balance", withdraw_balance);
                startActivity(intent);
                finish();
                break;
            // Add mode: type 1, id 0 and an empty number, because no account exists yet.
            case R.id.activity_yinhangka_list_zhifubao_weitian_ll:

                Log.e(TAG, "==========zhifubao_weitian_ll===========");
                intent = new Intent(YinhangkaListActivity.this, TianjiazhifubaoActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("bank_id", 0);
                intent.putExtra("number", "");
                startActivity(intent);
                break;
            // No extras are sent; the new card appears through the getDatas call in onResume.
            case R.id.activity_yinhangka_list_tianjia_ll:
                intent = new Intent(YinhangkaListActivity.this, TianjiayinhangkaActivity.class);
                startActivity(intent);
                break;
            case R.id.top_nomal_layout_back_ll:
                finish();
                break;
        }
    }

    /**
     * The position indexes datas; the extras mirror the zhifubao row, so TixianActivity reads a
     * bank card or the zhifubao account the same way.
     */
    @Override
    public void onItemClick(View view, int position) {
        Intent intent = new Intent(YinhangkaListActivity.this, TixianActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("logo", datas.get(position).getBank_logo());
        intent.putExtra("name", datas.get(position).getBank_name());
        intent.putExtra("number", datas.get(position).getAccount_number());
        intent.putExtra("id", datas.get(position).getId());
        intent.putExtra("withdraw_balance", withdraw_balance);
        startActivity(intent);
        finish();
    }
}
