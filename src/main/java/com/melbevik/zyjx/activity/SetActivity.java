/*
 * Settings screen that routes each tap to a follow-up screen, a dial intent or logout. Logout
 * clears every key in the "user" preferences and closes the screen. The address, phone-number,
 * withdrawal-password and feedback entries first check the stored member_id; when it is empty they
 * open QuedingActivity with type 2 instead. The withdrawal-password entry asks the server whether
 * a password exists, then opens the setup screen or the change screen.
 */
package com.melbevik.zyjx.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.melbevik.zyjx.R;
import com.melbevik.zyjx.utils.Contact;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SetActivity extends Activity implements View.OnClickListener {
    private static final String TAG = SetActivity.class.getSimpleName();
    TextView name_tv;
    TextView button_tv;
    private String tel;
    private int shop_id;

    @Override protected void onCreate(Bundle savedInstanceState) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            //设置 条状栏字体颜色
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set);
        initView();
    }

    private void initView() {
        findViewById(R.id.top_nomal_layout_back_ll).setOnClickListener(this);
        findViewById(R.id.button_blue_layout_ll).setOnClickListener(this);

        findViewById(R.id.activity_set_shouhuodizhi_ll).setOnClickListener(this);
        findViewById(R.id.activity_set_xiugaishoujihao_ll).setOnClickListener(this);
        findViewById(R.id.activity_set_xiugaitixianmima_ll).setOnClickListener(this);
        findViewById(R.id.activity_set_yijianfankui_ll).setOnClickListener(this);

        findViewById(R.id.button_blue_layout_tv).setOnClickListener(this);
        findViewById(R.id.activity_set_kefu_ll).setOnClickListener(this);
        findViewById(R.id.activity_set_privacy_ll).setOnClickListener(this);

        name_tv = (TextView) findViewById(R.id.top_nomal_layout_name_tv);
        name_tv.setText("设置");
        button_tv = (TextView) findViewById(R.id.button_blue_layout_tv);
        button_tv.setText("退出");
    }

    @Override public void onClick(View v) {

        // member_id is read on every tap, including back, and the logout case reuses the same pref
        // object to edit.
        SharedPreferences pref = getSharedPreferences("user", Context.MODE_PRIVATE);
        String member_id = pref.getString("member_id", "");

        switch (v.getId()) {
            case R.id.top_nomal_layout_back_ll:
                finish();
                break;

            // This container only closes the screen, while button_blue_layout_tv, labelled 退出 in
            // initView, logs out.
            case R.id.button_blue_layout_ll:
                finish();
                break;

            case R.id.button_blue_layout_tv:
                // clear removes all keys in the "user" file, not just member_id. commit writes
                // synchronously, so the file is already empty when finish runs.
                SharedPreferences.Editor editor = pref.edit();
                editor.clear();
                editor.commit();
                finish();
                break;

            case R.id.activity_set_privacy_ll:
                // Opens WebViewActivity with the label under "name" and, under "url", the full
                // address built from Contact.addressurl plus Contact.PRI.
                Intent privacyIntent = new Intent(SetActivity.this, WebViewActivity.class);
                privacyIntent.putExtra("name", "隐私政策");
                privacyIntent.putExtra("url", Contact.addressurl + Contact.PRI);
                startActivity(privacyIntent);
                break;

            case R.id.activity_set_kefu_ll:
                // ACTION_DIAL only opens the dialer with the number filled in. The user still
                // places the call, so no call permission is needed.
                Intent dialIntent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + "4000000000");
                dialIntent.setData(data);
                startActivity(dialIntent);
                break;

            case R.id.activity_set_shouhuodizhi_ll:

                // An empty member_id means no logged-in user, so QuedingActivity with type 2 opens
                // in place of the target screen. The same check guards the next three entries.
                if(member_id.equals("")||member_id==null){
                    Intent loginPromptIntent = new Intent(SetActivity.this,QuedingActivity.class);
                    loginPromptIntent.putExtra("type",2);
                    startActivity(loginPromptIntent);

                }else{
                    Intent dizhiIntent = new Intent(SetActivity.this,PeisongdizhiActivity.class);
                    startActivity(dizhiIntent);
                }


                break;
            case R.id.activity_set_xiugaishoujihao_ll:


                if(member_id.equals("")||member_id==null){
                    Intent loginPromptIntent = new Intent(SetActivity.this,QuedingActivity.class);
                    loginPromptIntent.putExtra("type",2);
                    startActivity(loginPromptIntent);
                }else{
                    Intent shoujihaoIntent = new Intent(SetActivity.this,XiugaishoujihaoActivity.class);
                    startActivity(shoujihaoIntent);
                }

                break;

            case R.id.activity_set_xiugaitixianmima_ll:

                if(member_id.equals("")||member_id==null){
                    Intent loginPromptIntent = new Intent(SetActivity.this,QuedingActivity.class);
                    loginPromptIntent.putExtra("type",2);
                    startActivity(loginPromptIntent);
                }else{

                    panduan();

                }

                break;
            case R.id.activity_set_yijianfankui_ll:


                if(member_id.equals("")||member_id==null){
                    Intent loginPromptIntent = new Intent(SetActivity.this,QuedingActivity.class);
                    loginPromptIntent.putExtra("type",2);
                    startActivity(loginPromptIntent);
                }else{
                    Intent fankuiIntent = new Intent(SetActivity.this, YijianfankuiActivity.class);
                    startActivity(fankuiIntent);
                }

                break;


        }

    }

    /**
     * Asks zyadmin/Acount/isWithdrawPassword about the stored member_id. A data.isWithdrawPassword
     * of 0 opens ShezhitixianmimaActivity with type 2, and any other value opens
     * XiugaitixianmimaActivity. The recode is not read, so a reply without data or without that
     * field throws JSONException and opens nothing. Because onError is empty, a failed request
     * also opens nothing.
     */
    private void panduan() {
        SharedPreferences pref = getSharedPreferences("user", Context.MODE_PRIVATE);
        String member_id = pref.getString("member_id", "");

        String url = Contact.addressurl+"zyadmin/Acount/isWithdrawPassword";

        final RequestParams params = new RequestParams(url);
        params.addBodyParameter("member_id",member_id);

        x.http()
                .post(params,
                        new Callback.CommonCallback<String>() {
                            @Override public void onSuccess(String result) {

                                Log.e(TAG, "===============是否====="+params);

                                try {
                                    JSONObject object = new JSONObject(result);
                                    JSONObject data = object.getJSONObject("data");
                                    int isWithdrawPassword = data.getInt("isWithdrawPassword");
                                    if(isWithdrawPassword==0){
                                        Intent shezhimimaIntent = new Intent(SetActivity.this, ShezhitixianmimaActivity.class);
                                        shezhimimaIntent.putExtra("type",2);
                                        startActivity(shezhimimaIntent);
                                    }else{
                                        Intent xiugaimimaIntent = new Intent(SetActivity.this, XiugaitixianmimaActivity.class);
                                        startActivity(xiugaimimaIntent);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override public void onError(Throwable ex, boolean isOnCallback) {

                            }

                            @Override public void onCancelled(CancelledException cex) {

                            }

                            @Override public void onFinished() {

                            }
                        });
    }

}
