/*
 * Shows the member's messages and marks one read when it is tapped. member_id is read once in
 * onCreate and sent with both requests. messageList fills the adapter with
 * data.two_week_ago_message on recode 400, and readMessage sends the id of the tapped message.
 * Only when readMessage answers recode 400 is that row's is_read set to 1 locally and that single
 * row redrawn, without reloading the list. The list is fetched in onCreate only, not on resume.
 */
package com.melbevik.zyjx.activity;

import android.app.Activity;
import android.content.Context;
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
import com.melbevik.zyjx.adapter.OldMessageAdapter;
import com.melbevik.zyjx.bean.MessageShouyeBean;
import com.melbevik.zyjx.utils.Contact;
import com.melbevik.zyjx.utils.JsonUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 消息: the member's messages; a tap on an unread one marks it read.
 */
public class MessageActivity extends Activity implements View.OnClickListener, OldMessageAdapter.OnOldItemClickListener {
    private static final String TAG = MessageActivity.class.getSimpleName();
    /**
     * Read once in onCreate and reused by both requests.
     */
    private String member_id;
    private RecyclerView rv;
    private OldMessageAdapter adapter;
    /**
     * Rows are looked up here by the positions the adapter reports; it stays null until
     * messageList first answers recode 400.
     */
    private List<MessageShouyeBean.DataBean.TwoWeekAgoMessageBean> datas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // API 21 and above: transparent status bar with the layout drawn beneath it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            // Replaces the earlier flags, leaving dark icons (from API 23) and layout-fullscreen.
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);

        member_id = getSharedPreferences("user", Context.MODE_PRIVATE).getString("member_id", "");

        initView();
    }

    private void initView() {
        findViewById(R.id.top_nomal_layout_back_ll).setOnClickListener(this);
        TextView name_tv = findViewById(R.id.top_nomal_layout_name_tv);
        name_tv.setText("消息");

        rv = findViewById(R.id.activity_message_rv);
        rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new OldMessageAdapter(this);
        adapter.setOnItemClickListener(this);
        // With the default animator, the notifyItemChanged in yidu animates only the one changed
        // row.
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setAdapter(adapter);

        getDatas();
    }

    private void getDatas() {
        String url = Contact.addressurl + "api/Message/messageList";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("member_id", member_id);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.e(TAG, "====================" + s);
                MessageShouyeBean bean = JsonUtil.json2Bean(s, MessageShouyeBean.class);
                // Only recode 400 replaces the list; other codes keep what is shown.
                if (bean.getRecode() == 400) {
                    // Only the two_week_ago_message part of data is listed.
                    datas = bean.getData().getTwo_week_ago_message();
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

    //标记已读
    private void yidu(final int position) {
        String url = Contact.addressurl + "api/Message/readMessage";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("member_id", member_id);
        // The numeric id is sent as text, e.g. id 12 becomes "12".
        params.addBodyParameter("id", datas.get(position).getId() + "");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.getInt("recode") == 400) {
                        // The local flag is updated to match the server, so the row redraws as
                        // read without another messageList call.
                        datas.get(position).setIs_read(1);
                        adapter.notifyItemChanged(position);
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
        }
    }

    @Override
    public void onOldItemClick(View view, int position) {
        // is_read 0 is unread; a tap on a row with any other value sends no request.
        if (datas.get(position).getIs_read() == 0)
            yidu(position);
    }
}
