/*
 * Lets the user file a return-and-refund request for one order. The order id comes from the
 * launching Intent. A reason is picked on TuihuoyuanyinActivity and reported back through
 * onActivityResult: its text goes into yuanyin_tv and its numeric code into refund_reason. The
 * submit button posts the member, order and reason to the server. The screen closes itself only
 * when the reply carries recode 400.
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

public class TuihuotuikuanActivity extends Activity implements View.OnClickListener {
    private TextView name_tv;
    private static final int REQUEST_CODE_YUANYIN = 1;
    private TextView yuanyin_tv;
    /**
     * Stays 0, the Java default, until a reason is picked; a picker reply without the extra sets
     * it to -1, and either value is posted as it is.
     */
    private int refund_reason;//退货原因类型
    private int order_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The second setSystemUiVisibility call replaces the first set of flags rather than adding
        // to them, so the window ends with a fullscreen layout and dark status-bar icons over a
        // transparent bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            /**
             * 取消半透明状态栏
             */
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            /**
             * 定义一个全屏的结构
             */
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

            /**
             * 设置状态栏的颜色
             */
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            // 浅色状态栏（深色文字和图标）
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tuihuotuikuan);
        // Becomes -1 when the launcher put no "order_id" extra, and that -1 is still posted on
        // submit.
        order_id = getIntent().getIntExtra("order_id", -1);

        initView();

    }

    private void initView() {
        findViewById(R.id.top_nomal_layout_back_ll).setOnClickListener(this);
        findViewById(R.id.activity_tuihuotuikuan_yuanyin_ll).setOnClickListener(this);
        findViewById(R.id.activity_tuihuotuikuan_shangpin_ll).setOnClickListener(this);
        findViewById(R.id.activity_tuihuotuikuan_tijiao_tv).setOnClickListener(this);

        name_tv = (TextView) findViewById(R.id.top_nomal_layout_name_tv);
        name_tv.setText("退货退款");

        yuanyin_tv = (TextView) findViewById(R.id.activity_tuihuotuikuan_yuanyin_tv);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_nomal_layout_back_ll:
                finish();
                break;
            case R.id.activity_tuihuotuikuan_yuanyin_ll:
                Intent intent = new Intent(TuihuotuikuanActivity.this, TuihuoyuanyinActivity.class);
                // Request code 1 lets onActivityResult tell the reason picker's reply apart from
                // any other result.
                startActivityForResult(intent, REQUEST_CODE_YUANYIN);
                break;
            case R.id.activity_tuihuotuikuan_shangpin_ll:
                break;
            case R.id.activity_tuihuotuikuan_tijiao_tv:
                tuikuan();
                break;
        }
    }

    // The refund request for the order with the chosen reason; the screen closes once it is accepted
    private void tuikuan() {
        // The member id comes from the private "user" preferences; an empty string is posted when
        // none was stored.
        SharedPreferences sp = getSharedPreferences("user", Context.MODE_PRIVATE);
        RequestParams params = new RequestParams(Contact.addressurl + "zyadmin/Order/orderRefund");
        params.addBodyParameter("member_id", sp.getString("member_id", ""));
        // Both ints are sent as decimal strings, for example order 57 with reason 3 goes out as
        // "57" and "3".
        params.addBodyParameter("order_id", order_id + "");
        params.addBodyParameter("refund_reason", refund_reason + "");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    // A body that isn't JSON or has no reinfo ends in the catch with nothing
                    // shown; a body with reinfo but no recode still shows the toast, but the
                    // screen stays open.
                    JSONObject object = new JSONObject(result);
                    Toast.makeText(TuihuotuikuanActivity.this, object.getString("reinfo"), Toast.LENGTH_SHORT).show();
                    // Any other code keeps the screen open with the server's message shown, so the
                    // user can submit again.
                    if (object.getInt("recode") == 400) {
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // A network failure or cancellation leaves the screen as it was, with no message.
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to request 1 is used, so backing out of the picker keeps the
        // earlier text and code.
        if (REQUEST_CODE_YUANYIN == requestCode && Activity.RESULT_OK == resultCode) {
            // The picker returns the reason's display text under "name" and its code under
            // "refund_reason".
            yuanyin_tv.setText(data.getStringExtra("name"));
            refund_reason = data.getIntExtra("refund_reason", -1);
        }
    }
}
