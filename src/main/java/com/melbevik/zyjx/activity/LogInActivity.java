/*
 * Signs a member in with a phone number and password. The button checks that neither field is
 * empty, then posts both to the login endpoint. On recode 400 the returned data.member_id is
 * written to the "user" preferences under "member_id", which other screens read to identify the
 * member, and the screen closes. Any other code only shows the server's reinfo text; a failed
 * request changes nothing.
 */
package com.melbevik.zyjx.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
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

public class LogInActivity extends Activity implements View.OnClickListener {
    private static final String TAG = LogInActivity.class.getSimpleName();
    /**
     * The phone number and password inputs; their text is sent exactly as typed, without trimming.
     */
    private EditText tel_et;
    private EditText mima_et;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // From API 21 the status bar is made transparent and content is laid out beneath it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            // This call overwrites the flags set just above, leaving light-status-bar (effective
            // from API 23) and layout-fullscreen.
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        initView();
    }

    private void initView() {
        findViewById(R.id.top_nomal_layout_back_ll).setOnClickListener(this);
        TextView name_tv = findViewById(R.id.top_nomal_layout_name_tv);
        name_tv.setText("登录");
        tel_et = (EditText) findViewById(R.id.activity_login_tel_et);
        mima_et = (EditText) findViewById(R.id.activity_login_mima_et);
        // The listener is on the whole button layout, not its text view, so onClick matches
        // button_blue_layout_ll.
        findViewById(R.id.button_blue_layout_ll).setOnClickListener(this);
        TextView button_tv = (TextView) findViewById(R.id.button_blue_layout_tv);
        button_tv.setText("登录");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_nomal_layout_back_ll:
                finish();
                break;
            case R.id.button_blue_layout_ll:
                String tel = tel_et.getText().toString();
                String mima = mima_et.getText().toString();
                // Only empty strings are refused; whitespace-only input passes because neither
                // value is trimmed.
                if (tel.equals("") || mima.equals("")) {
                    Toast.makeText(this, "手机号和密码不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    denglu(tel, mima);
                }
                break;
        }
    }

    /**
     * Sends the credentials as form fields user_name and password; the reply's recode decides
     * whether the id is stored.
     */
    private void denglu(String tel, String mima) {
        String url = Contact.addressurl + "api/login/login";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("user_name", tel);
        params.addBodyParameter("password", mima);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e(TAG, "===========denglu=============" + result);
                try {
                    JSONObject object = new JSONObject(result);
                    // The server's message is shown before recode is checked, so it appears on
                    // failure as well as success.
                    Toast.makeText(LogInActivity.this, object.getString("reinfo"), Toast.LENGTH_SHORT).show();
                    if (object.getInt("recode") == 400) {
                        SharedPreferences.Editor edit = getSharedPreferences("user", Context.MODE_PRIVATE).edit();
                        // If data or its member_id is missing, getJSONObject or getString throws,
                        // the save is skipped and the screen stays open.
                        edit.putString("member_id", object.getJSONObject("data").getString("member_id"));
                        // commit writes synchronously before finish; the in-memory value is
                        // already set for the screen that resumes.
                        edit.commit();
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
}
