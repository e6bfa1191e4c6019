/*
 * Collects a six-digit withdrawal password on an on-screen keypad and uses it to submit a
 * withdrawal. Digit taps fill six masked slots from left to right and keep the real digits in
 * parallel fields, while the delete key clears from the right. Entering the sixth digit posts the
 * joined code to checkWithdrawPassword. When that check returns recode 400, the "type" extra picks
 * one of two withdrawal endpoints, and both are sent the "cash" and "id" extras; on any other
 * recode the server message is shown and the slots are emptied. One loading dialog spans both
 * requests: it is shown before the check and dismissed when the check fails or the withdrawal
 * request finishes.
 */
package com.melbevik.zyjx.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.melbevik.zyjx.R;
import com.melbevik.zyjx.utils.Contact;
import com.melbevik.zyjx.utils.LoadingDialogUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class QuerentixianActivity extends Activity implements View.OnClickListener {

    private static final String TAG = ShezhitixianmimaActivity.class.getSimpleName();
    private TextView mima_tv1;
    private TextView mima_tv2;
    private TextView mima_tv3;
    private TextView mima_tv4;
    private TextView mima_tv5;
    private TextView mima_tv6;
    /**
     * mima1 to mima6 hold the real digits typed into slots 1 to 6, while the text views only show
     * "*". A cleared slot holds "" and a slot never filled holds null.
     */
    private String mima1;
    private String mima2;
    private String mima3;
    private String mima4;
    private String mima5;
    private String mima6;
    private Dialog loadingDialog;
    /**
     * Read from the "type" extra. After a passed check, 1 and 2 each select an endpoint; the
     * default -1, like any other value, sends no withdrawal request.
     */
    private int type;
    /**
     * Amount string from the "cash" extra, sent unchanged as the "cash" body parameter of either
     * withdrawal request.
     */
    private String cash;
    /**
     * Account id from the "id" extra (default -1). It is sent as "bank_account_id" for type 1 and
     * as "bank_id" for type 2.
     */
    private int id;

    @Override protected void onCreate(Bundle savedInstanceState) {
        // The second setSystemUiVisibility call replaces the flags of the first rather than adding
        // to them. The window therefore ends with a fullscreen layout and a light status bar (dark
        // icons) over a transparent background, without LAYOUT_STABLE.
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
        setContentView(R.layout.activity_querentixian);

        Intent intent = getIntent();
        type = intent.getIntExtra("type",-1);
        cash = intent.getStringExtra("cash");
        id = intent.getIntExtra("id",-1);

        initView();
    }

    /**
     * Binds the cancel and delete controls and all ten digit keys to this activity's onClick. It
     * also keeps the six slot views that shezhi and shanchu read and write.
     */
    private void initView() {
        findViewById(R.id.activity_querentixian_quxiao_tv).setOnClickListener(this);
        findViewById(R.id.activity_querentixian_shanchu_ll).setOnClickListener(this);

        mima_tv1 = (TextView) findViewById(R.id.activity_querentixian_mima_tv1);
        mima_tv2 = (TextView) findViewById(R.id.activity_querentixian_mima_tv2);
        mima_tv3 = (TextView) findViewById(R.id.activity_querentixian_tv3);
        mima_tv4 = (TextView) findViewById(R.id.activity_querentixian_mima_tv4);
        mima_tv5 = (TextView) findViewById(R.id.activity_querentixian_mima_tv5);
        mima_tv6 = (TextView) findViewById(R.id.activity_querentixian_mima_tv6);

        findViewById(R.id.activity_querentixian_jianpan_tv0).setOnClickListener(this);
        findViewById(R.id.activity_querentixian_jianpan_tv1).setOnClickListener(this);
        findViewById(R.id.activity_querentixian_jianpan_tv2).setOnClickListener(this);
        findViewById(R.id.activity_querentixian_jianpan_tv3).setOnClickListener(this);
        findViewById(R.id.activity_querentixian_jianpan_tv4).setOnClickListener(this);
        findViewById(R.id.activity_querentixian_jianpan_tv5).setOnClickListener(this);
        findViewById(R.id.activity_querentixian_jianpan_tv6).setOnClickListener(this);
        findViewById(R.id.activity_querentixian_jianpan_tv7).setOnClickListener(this);
        findViewById(R.id.activity_querentixian_jianpan_tv8).setOnClickListener(this);
        findViewById(R.id.activity_querentixian_jianpan_tv9).setOnClickListener(this);

    }

    /**
     * Each digit key passes its own digit to shezhi as a one-character string. Delete removes the
     * last entered digit, and cancel closes the screen without any request.
     */
    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_querentixian_jianpan_tv0:
                shezhi("0");
                break;
            case R.id.activity_querentixian_jianpan_tv1:
                shezhi("1");
                break;
            case R.id.activity_querentixian_jianpan_tv2:
                shezhi("2");
                break;
            case R.id.activity_querentixian_jianpan_tv3:
                shezhi("3");
                break;
            case R.id.activity_querentixian_jianpan_tv4:
                shezhi("4");
                break;
            case R.id.activity_querentixian_jianpan_tv5:
                shezhi("5");
                break;
            case R.id.activity_querentixian_jianpan_tv6:
                shezhi("6");
                break;
            case R.id.activity_querentixian_jianpan_tv7:
                shezhi("7");
                break;
            case R.id.activity_querentixian_jianpan_tv8:
                shezhi("8");
                break;
            case R.id.activity_querentixian_jianpan_tv9:
                shezhi("9");
                break;

            case R.id.activity_querentixian_shanchu_ll:
                shanchu();

                break;

            case R.id.activity_querentixian_quxiao_tv:
                finish();
                break;

        }

    }

    /**
     * Verifies the joined six-digit code for the member_id stored in the "user" preferences, which
     * is "" if absent. A recode of 400 counts as a match and leads straight into the withdrawal
     * request. The loading dialog is not dismissed on that path; the withdrawal request's
     * onFinished closes it.
     */
    private void tijiao(final String mima) {
        showLoadingDialog();

        SharedPreferences pref = getSharedPreferences("user", Context.MODE_PRIVATE);
        String member_id = pref.getString("member_id", "");

        String url = Contact.addressurl+"api/Acount/checkWithdrawPassword";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("member_id",member_id);
        params.addBodyParameter("withdraw_password",mima);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override public void onSuccess(String result) {
                Log.e(TAG, "=======================" + result);

                try {
                    JSONObject object = new JSONObject(result);
                    int recode = object.getInt("recode");
                    // Only 400 counts as correct. Type values other than 1 and 2 stop here with no
                    // further request.
                    if(recode==400){
                        if(type==1){
                            tixian(mima);
                        }else if(type==2){
                            tixianJiangjin(mima);
                        }

                    }else{
                        dismissLoadingDialog();
                        Toast.makeText(QuerentixianActivity.this, object.getString("reinfo"), Toast.LENGTH_SHORT).show();
                        // clears the six digits so the password can be typed again
                        for (int i = 0; i < 6; i++) {
                            shanchu();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override public void onError(Throwable ex, boolean isOnCallback) {
                dismissLoadingDialog();
                Toast.makeText(QuerentixianActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
            }

            @Override public void onCancelled(CancelledException cex) {

            }

            // Left empty because the dialog must outlive this request when the check passes; the
            // failure paths dismiss it themselves.
            @Override public void onFinished() {

            }
        });
    }

    /**
     * Posts a type-2 withdrawal to Retailreport/submitWithDraw with the amount, the account id as
     * "bank_id" and the already checked password. The server's reinfo is shown for every parsed
     * reply, but only recode 400 closes the screen; otherwise the filled slots stay as they are.
     */
    private void tixianJiangjin(final String mima) {
        SharedPreferences pref = getSharedPreferences("user", Context.MODE_PRIVATE);
        String member_id = pref.getString("member_id", "");

        final String url = Contact.addressurl+"api/Retailreport/submitWithDraw";
        final RequestParams params = new RequestParams(url);
        params.addBodyParameter("member_id",member_id);
        params.addBodyParameter("cash",cash);
        params.addBodyParameter("bank_id",""+id);
        params.addBodyParameter("withdraw_password",mima);

        Log.e(TAG, "===========tixianJiangjin()===========" + url);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override public void onSuccess(String result) {
                Log.e(TAG, "===========tixianJiangjin()===========" + url);
                Log.e(TAG, "===========tixianJiangjin()===========" + result);

                try {
                    JSONObject object = new JSONObject(result);
                    // reinfo is read before recode, so a reply missing reinfo throws before the
                    // toast and the screen stays open.
                    String reinfo = object.getString("reinfo");
                    Toast.makeText(QuerentixianActivity.this, reinfo, Toast.LENGTH_SHORT).show();
                    int recode = object.getInt("recode");
                    if (recode == 400) {

                        finish();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(QuerentixianActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
            }

            @Override public void onCancelled(CancelledException cex) {

            }

            // Closes the dialog opened in tijiao, whether the request succeeded, failed or was
            // cancelled.
            @Override public void onFinished() {
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Same flow as tixianJiangjin but for type 1: it posts to acount/applyShopAccountWithdraw and
     * names the account id "bank_account_id".
     */
    private void tixian(final String mima) {

        SharedPreferences pref = getSharedPreferences("user", Context.MODE_PRIVATE);
        String member_id = pref.getString("member_id", "");

        String url = Contact.addressurl+"api/acount/applyShopAccountWithdraw";
        final RequestParams params = new RequestParams(url);
        params.addBodyParameter("member_id",member_id);
        params.addBodyParameter("cash",cash);
        params.addBodyParameter("bank_account_id",""+id);
        params.addBodyParameter("withdraw_password",mima);

        Log.e(TAG, "===========tixian()===========" + url);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override public void onSuccess(String result) {
                Log.e(TAG, "===========tixian()===========" + result);

                try {
                    JSONObject object = new JSONObject(result);
                    String reinfo = object.getString("reinfo");
                    Toast.makeText(QuerentixianActivity.this, reinfo, Toast.LENGTH_SHORT).show();
                    int recode = object.getInt("recode");
                    if (recode == 400) {

                        finish();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(QuerentixianActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
            }

            @Override public void onCancelled(CancelledException cex) {

            }

            @Override public void onFinished() {
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Scans from slot 6 down to slot 1 and clears the first slot whose text is not empty, clearing
     * the shown mark and the stored digit together. When every slot is empty it does nothing.
     * Example: after entering 4, 7 and 1, only slots 1 to 3 are filled, so one call clears slot 3
     * and leaves 4 and 7.
     */
    private void shanchu() {

        if (!mima_tv6.getText().equals("") && mima_tv6 != null) {
            mima_tv6.setText("");
            mima6="";
        } else if (!mima_tv5.getText().equals("") && mima_tv5 != null) {
            mima_tv5.setText("");
            mima5="";
        } else if (!mima_tv4.getText().equals("") && mima_tv4 != null) {
            mima_tv4.setText("");
            mima4 = "";

        } else if (!mima_tv3.getText().equals("") && mima_tv3 != null) {
            mima_tv3.setText("");
            mima3 = "";
        } else if (!mima_tv2.getText().equals("") && mima_tv2 != null) {
            mima_tv2.setText("");
            mima2 = "";
        } else if (!mima_tv1.getText().equals("") && mima_tv1 != null) {
            mima_tv1.setText("");
            mima1 = "";
        }

    }

    /**
     * Places the digit in the lowest empty slot by testing slots 1 to 5 in order; that slot shows
     * "*" and the digit goes into the matching field. When slots 1 to 5 are all filled, the digit
     * goes into slot 6 and the six fields are joined and submitted. Example: 1, 2, 3, 4, 5, 6
     * submits "123456". Once slot 6 is filled, each further tap overwrites it and submits again.
     */
    private void shezhi(String s) {


        if (!mima_tv1.getText().equals("") && mima_tv1 != null) {
            Log.e(TAG, "=========Y========"+mima_tv1.getText());
            if (!mima_tv2.getText().equals("") && mima_tv2 != null) {
                Log.e(TAG, "========Y========="+mima_tv2.getText());
                if (!mima_tv3.getText().equals("") && mima_tv3 != null) {
                    Log.e(TAG, "=========Y========"+mima_tv3.getText());
                    if (!mima_tv4.getText().equals("") && mima_tv4 != null) {
                        Log.e(TAG, "=========Y========"+mima_tv4.getText());
                        if (!mima_tv5.getText().equals("") && mima_tv5 != null) {
                            Log.e(TAG, "==========Y======="+mima_tv5.getText());
                            mima_tv6.setText("*");
                            mima6 = s;
                            String mima = mima1+mima2+mima3+mima4+mima5+mima6;
                            tijiao(mima);
                        } else {
                            Log.e(TAG, "================="+mima_tv5.getText());
                            mima_tv5.setText("*");
                            mima5 = s;
                        }

                    } else {
                        Log.e(TAG, "================="+mima_tv4.getText());
                        mima_tv4.setText("*");
                        mima4 = s;
                    }
                } else {
                    Log.e(TAG, "================="+mima_tv3.getText());
                    mima_tv3.setText("*");
                    mima3 = s;
                }
            } else {
                Log.e(TAG, "================="+mima_tv2.getText());
                mima_tv2.setText("*");
                mima2 = s;
            }
        } else {
            Log.e(TAG, "================="+mima_tv1.getText());
            mima_tv1.setText("*");
            mima1 = s;
        }

    }

    /**
     * Creates the dialog once and reuses it. The isShowing check keeps a second call from showing
     * it again while it is already up.
     */
    public void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialogUtils.createLoadingDialog(this, "正在加载...");
        }

        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * Does nothing when the dialog was never created or is already hidden.
     */
    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

}
