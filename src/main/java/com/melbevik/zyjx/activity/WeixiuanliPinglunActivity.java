/*
 * Lets the user write a comment on one repair case and post it. onCreate reads case_id from the
 * launching intent, initView wires the back link and the submit button, and onClick rejects blank
 * text before tijiao posts member_id, case_id and content. A recode of 400 shows a success toast
 * and closes the screen; any other recode shows the server's reinfo text and leaves the screen
 * open so the user can retry.
 */
package com.melbevik.zyjx.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.melbevik.zyjx.R;
import com.melbevik.zyjx.utils.Contact;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Comment on a repair case (case_id): the text is sent to addCaseComment; the case screen reloads its comments on return.
 */
public class WeixiuanliPinglunActivity extends Activity implements View.OnClickListener {
    private static final String TAG = WeixiuanliPinglunActivity.class.getSimpleName();
    /**
     * Falls back to -1 when the intent has no case_id extra, and tijiao then posts "-1" as the
     * case.
     */
    private int case_id;
    private EditText neirong_et;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // From Lollipop on, the layout is drawn under a transparent status bar; these window flags
        // are set before super.onCreate and setContentView.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            // setSystemUiVisibility replaces the flags rather than adding to them, so
            // LAYOUT_STABLE from the call above is dropped; the light status bar flag only takes
            // effect from Marshmallow, and is ignored below that.
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weixiuanli_pinglun);

        Intent intent = getIntent();
        case_id = intent.getIntExtra("case_id", -1);

        initView();
    }

    private void initView() {
        findViewById(R.id.top_nomal_layout_back_ll).setOnClickListener(this);
        TextView name_tv = findViewById(R.id.top_nomal_layout_name_tv);
        name_tv.setText("评论");
        neirong_et = findViewById(R.id.activity_weixiuanli_pinglun_et);
        findViewById(R.id.button_blue_layout_tv).setOnClickListener(this);
    }

    private void tijiao(String content) {
        // The member comes from the "user" preferences; an empty string is posted when no
        // member_id is stored.
        String member_id = getSharedPreferences("user", MODE_PRIVATE).getString("member_id", "");
        String url = Contact.addressurl + "api/repaircase/addCaseComment";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("member_id", member_id);
        // The int is sent as decimal text, for example 12 becomes "12".
        params.addBodyParameter("case_id", case_id + "");
        params.addBodyParameter("content", content);
        // xUtils delivers these callbacks on the main thread, which is why the Toast and finish
        // calls are made straight from onSuccess.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.e(TAG, "===============" + s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // If the body is not JSON or lacks recode or reinfo, getInt or getString
                    // throws, and only a stack trace is printed: no toast appears and the screen
                    // stays open.
                    if (jsonObject.getInt("recode") == 400) {
                        Toast.makeText(WeixiuanliPinglunActivity.this, "评论成功！", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(WeixiuanliPinglunActivity.this, jsonObject.getString("reinfo"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Network errors, cancellations and completion have no handling, so a failed post
            // gives the user no message.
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
            case R.id.button_blue_layout_tv:
                // Trimming makes whitespace-only input count as empty, so it is stopped here and
                // never posted.
                String content = neirong_et.getText().toString().trim();
                if (content.equals("")) {
                    Toast.makeText(this, "评论内容不能为空！", Toast.LENGTH_SHORT).show();
                } else {
                    tijiao(content);
                }
                break;
        }
    }
}
