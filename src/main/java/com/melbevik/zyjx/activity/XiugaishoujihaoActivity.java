/*
 * Changes the member's phone number. The current number is read from the "tel" entry of the "user"
 * preferences and shown. The new one must be exactly 11 characters before tijiao posts it with
 * member_id to api/My/updateMobile. On a recode of 400 the new number is written back to "tel" and
 * the screen closes, so later screens that read that entry get the new value.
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

public class XiugaishoujihaoActivity extends Activity implements View.OnClickListener {
    private static final String TAG = XiugaishoujihaoActivity.class.getSimpleName();
    private EditText tel_et;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Before super.onCreate the status bar is made transparent with the layout drawn under it;
        // the second setSystemUiVisibility overrides the first.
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
        setContentView(R.layout.activity_xiugaishoujihao);

        initView();
    }

    private void initView() {
        findViewById(R.id.top_nomal_layout_back_ll).setOnClickListener(this);
        TextView name_tv = findViewById(R.id.top_nomal_layout_name_tv);
        name_tv.setText("修改手机号");
        TextView jiu_tv = (TextView) findViewById(R.id.activity_xiugaishoujihao_jiu_tv);
        // Shows an empty label when no "tel" entry is stored.
        jiu_tv.setText(getSharedPreferences("user", Context.MODE_PRIVATE).getString("tel", ""));
        tel_et = (EditText) findViewById(R.id.activity_xiugaishoujihao_tel_et);
        findViewById(R.id.button_blue_layout_ll).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_nomal_layout_back_ll:
                finish();
                break;
            case R.id.button_blue_layout_ll:
                // The text is not trimmed, and the check below only counts characters, so any 11
                // characters pass, including spaces or letters.
                String tel = tel_et.getText().toString();
                if (tel.length() != 11) {
                    Toast.makeText(this, "手机号不正确", Toast.LENGTH_SHORT).show();
                } else {
                    tijiao(tel);
                }
                break;
        }
    }

    /**
     * tel and pref are final so the callback can use them after this method returns.
     */
    private void tijiao(final String tel) {
        final SharedPreferences pref = getSharedPreferences("user", Context.MODE_PRIVATE);
        String url = Contact.addressurl + "api/My/updateMobile";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("member_id", pref.getString("member_id", ""));
        params.addBodyParameter("mobile", tel);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e(TAG, "===========tijiao=============" + result);
                try {
                    JSONObject object = new JSONObject(result);
                    // The server's reinfo is shown for failures as well as successes.
                    Toast.makeText(XiugaishoujihaoActivity.this, object.getString("reinfo"), Toast.LENGTH_SHORT).show();
                    if (object.getInt("recode") == 400) {
                        // commit writes the preference synchronously before finish runs; its
                        // boolean result is not checked.
                        pref.edit().putString("tel", tel).commit();
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Network errors and cancellations show nothing, and the old number stays stored.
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
