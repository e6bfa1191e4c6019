/*
 * Asks the member to confirm receipt of one order. OK posts member_id and order_id to
 * zyadmin/Order/orderReceipt, shows the server's reinfo as a toast, and closes on recode 400; back
 * and cancel just close. member_id is read from the "user" preferences at the moment OK is
 * pressed, so the request uses whoever is signed in then.
 */
package com.melbevik.zyjx.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.melbevik.zyjx.R;
import com.melbevik.zyjx.utils.Contact;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class QuerenshouhuoActivity extends Activity implements View.OnClickListener {
    /**
     * Taken from the "order_id" int extra, or -1 when absent. It is sent as a decimal string, e.g.
     * 57 becomes "57".
     */
    private int order_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This runs before super.onCreate to give a transparent, app-drawn status bar. The later
        // setSystemUiVisibility overwrites the earlier flags, leaving light status bar and layout
        // fullscreen.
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
        setContentView(R.layout.activity_querenshouhuo);

        Intent intent = getIntent();
        order_id = intent.getIntExtra("order_id", -1);

        initView();
    }

    private void initView() {
        findViewById(R.id.top_nomal_layout_back_ll).setOnClickListener(this);
        TextView name_tv = findViewById(R.id.top_nomal_layout_name_tv);
        name_tv.setText("确认收货");
        findViewById(R.id.activity_querenshouhuo_queding_tv).setOnClickListener(this);
        // Cancel and the top back button share one case in onClick; only OK sends a request.
        findViewById(R.id.activity_querenshouhuo_quxiao_tv).setOnClickListener(this);
    }

    // The order moves to received; the order list reloads itself on return
    private void shouhuo() {
        SharedPreferences sp = getSharedPreferences("user", Context.MODE_PRIVATE);
        // This is an empty string when no member is saved; the request is still sent, and the
        // server's reply decides the outcome.
        String member_id = sp.getString("member_id", "");
        RequestParams params = new RequestParams(Contact.addressurl + "zyadmin/Order/orderReceipt");
        params.addBodyParameter("member_id", member_id);
        params.addBodyParameter("order_id", order_id + "");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    // The toast comes before the code check, so reinfo is shown whether or not
                    // receipt was accepted. A toast stays visible after the activity finishes.
                    Toast.makeText(QuerenshouhuoActivity.this, object.getString("reinfo"), Toast.LENGTH_SHORT).show();
                    // Only 400 closes the screen; other codes keep it open to retry or cancel. A
                    // reply that is not JSON, or lacks reinfo or recode, lands in the catch and
                    // changes nothing.
                    if (object.getInt("recode") == 400) {
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_nomal_layout_back_ll:
            case R.id.activity_querenshouhuo_quxiao_tv:
                finish();
                break;
            case R.id.activity_querenshouhuo_queding_tv:
                shouhuo();
                break;
        }
    }
}
