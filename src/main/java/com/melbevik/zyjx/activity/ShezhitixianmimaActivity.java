/*
 * Collects a six-digit withdrawal password from an on-screen digit keypad and posts it to the
 * server. Digits build up in mima, and each one shows as an asterisk in one of six boxes. The
 * sixth digit hands the string to shuru, which picks the step: check the old password, keep a
 * first entry, compare a second entry with it, or save the matching pair. post's callback moves
 * that state forward, or resets it, based on the server's recode.
 */
package com.melbevik.zyjx.activity;

import android.app.Activity;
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

/**
 * Sets the six-digit withdrawal password on QuerentixianActivity's keypad: entered twice, saved when both match.
 * XiugaitixianmimaActivity first asks for the old one.
 */
public class ShezhitixianmimaActivity extends Activity implements View.OnClickListener {
    /**
     * Index i holds the view id of digit key i, so onClick appends the array index itself as the
     * typed digit.
     */
    private static final int[] JIANPAN = {R.id.activity_querentixian_jianpan_tv0, R.id.activity_querentixian_jianpan_tv1,
            R.id.activity_querentixian_jianpan_tv2, R.id.activity_querentixian_jianpan_tv3, R.id.activity_querentixian_jianpan_tv4,
            R.id.activity_querentixian_jianpan_tv5, R.id.activity_querentixian_jianpan_tv6, R.id.activity_querentixian_jianpan_tv7,
            R.id.activity_querentixian_jianpan_tv8, R.id.activity_querentixian_jianpan_tv9};
    // Set by XiugaitixianmimaActivity: the old password is asked and checked first
    protected boolean xiugai;
    /**
     * The old password once the server has accepted it. It stays null when xiugai is false, and
     * post then omits old_password.
     */
    private String jiumima;
    /**
     * The first of the two entries; null means the next six digits count as a first entry.
     */
    private String diyici;
    /**
     * Digits typed so far, from 0 to 6 long; its length is also the index of the next box to fill.
     */
    private String mima = "";
    private TextView title_tv;
    private TextView[] mima_tvs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Same status-bar setup as the other screens; the second flag call replaces the first.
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
        setContentView(R.layout.activity_querentixian);

        initView();
    }

    private void initView() {
        findViewById(R.id.activity_querentixian_quxiao_tv).setOnClickListener(this);
        findViewById(R.id.activity_querentixian_shanchu_ll).setOnClickListener(this);
        for (int id : JIANPAN) {
            findViewById(id).setOnClickListener(this);
        }
        title_tv = findViewById(R.id.activity_querentixian_title_tv);
        // xiugai is read here during onCreate, so it must already hold its value before the
        // activity is created.
        title_tv.setText(xiugai ? "请输入原提现密码" : "请设置六位提现密码");
        mima_tvs = new TextView[]{findViewById(R.id.activity_querentixian_mima_tv1), findViewById(R.id.activity_querentixian_mima_tv2),
                findViewById(R.id.activity_querentixian_tv3), findViewById(R.id.activity_querentixian_mima_tv4),
                findViewById(R.id.activity_querentixian_mima_tv5), findViewById(R.id.activity_querentixian_mima_tv6)};
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_querentixian_quxiao_tv:
                finish();
                break;
            case R.id.activity_querentixian_shanchu_ll:
                // Ignores delete on an empty entry. Otherwise, with "123" the string becomes "12"
                // and box index 2, the third box, is blanked, because the new length points at the
                // slot just removed.
                if (mima.length() > 0) {
                    mima = mima.substring(0, mima.length() - 1);
                    mima_tvs[mima.length()].setText("");
                }
                break;
            default:
                for (int i = 0; i < JIANPAN.length; i++) {
                    // The length check ignores taps once six digits are held. For example, tapping
                    // key 7 after "12" stars the third box and makes mima "127".
                    if (v.getId() == JIANPAN[i] && mima.length() < 6) {
                        mima_tvs[mima.length()].setText("*");
                        mima += i;
                        // A full entry goes straight to shuru, which also clears the boxes for the
                        // next entry.
                        if (mima.length() == 6) {
                            shuru(mima);
                        }
                    }
                }
                break;
        }
    }

    private void qingkong() {
        mima = "";
        for (TextView tv : mima_tvs) {
            tv.setText("");
        }
    }

    private void shuru(String s) {
        // Clearing comes first, so every branch below leaves the keypad empty, ready for the next
        // six digits.
        qingkong();
        // The old-password check runs only in change mode and only until the server accepts one;
        // after that the flow falls through to the new-password steps.
        if (xiugai && jiumima == null) {
            post("api/Acount/checkWithdrawPassword", s, null);
        } else if (diyici == null) {
            diyici = s;
            title_tv.setText("请再次输入提现密码");
        } else if (!diyici.equals(s)) {
            diyici = null;
            title_tv.setText("请设置六位提现密码");
            Toast.makeText(this, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
        } else {
            // When xiugai is false, jiumima is null here, so only the new password is sent.
            post("zyadmin/Acount/setWithdrawPassword", s, jiumima);
        }
    }

    /**
     * Checks the old password (old_password null) or saves the new one
     */
    private void post(final String api, final String withdraw_password, String old_password) {
        // This is "" when no member_id has been saved.
        String member_id = getSharedPreferences("user", MODE_PRIVATE).getString("member_id", "");
        RequestParams params = new RequestParams(Contact.addressurl + api);
        params.addBodyParameter("member_id", member_id);
        params.addBodyParameter("withdraw_password", withdraw_password);
        if (old_password != null) {
            params.addBodyParameter("old_password", old_password);
        }
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject object = new JSONObject(s);
                    int recode = object.getInt("recode");
                    // recode 400 marks success. Only the check endpoint starts with "api/", so an
                    // accepted check stores the old password and asks for the new one.
                    if (recode == 400 && api.startsWith("api/")) {
                        jiumima = withdraw_password;
                        title_tv.setText("请设置新的提现密码");
                    } else {
                        Toast.makeText(ShezhitixianmimaActivity.this, object.getString("reinfo"), Toast.LENGTH_SHORT).show();
                        // A 400 here can only come from the save call, so the screen closes. Any
                        // other code resets diyici. After a rejected check, jiumima is still null,
                        // so the next six digits are checked again.
                        if (recode == 400) {
                            finish();
                        } else {
                            diyici = null;
                        }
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
}
