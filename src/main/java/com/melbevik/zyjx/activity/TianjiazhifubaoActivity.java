/*
 * Screen for adding or editing an Alipay account. The type extra only picks the title (1 means
 * add, anything else means edit), number pre-fills the input, and bank_id is sent with the save
 * request when it is non-zero. Saving shows a loading dialog and posts the typed account with the
 * stored member_id. The reply's reinfo is toasted, recode 400 closes the screen, and onFinished
 * hides the dialog.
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
import android.widget.EditText;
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

public class TianjiazhifubaoActivity extends Activity implements View.OnClickListener {
    private static final String TAG = TianjiazhifubaoActivity.class.getSimpleName();
    private TextView name_tv;
    private Dialog loadingDialog;
    private EditText et;
    /**
     * Set from the "type" extra, with -1 when absent. Only the title text depends on it.
     */
    private int type;
    /**
     * Set from the "bank_id" extra, with -1 when absent. Only a value of 0 is left out of the
     * request, so a missing extra is sent as "-1".
     */
    private int bank_id;
    private String number;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //android5.0以上的写法
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            //去除半透明状态栏
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //区域颜色改变
            window.setStatusBarColor(Color.TRANSPARENT);
            //状态栏图标改为深色
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tianjiazhifubao);
        Intent intent=getIntent();
        type=intent.getIntExtra("type",-1);//1添加；其他为修改
        bank_id=intent.getIntExtra("bank_id",-1);
        // Existing account text used to pre-fill the input; null when the extra is absent.
        number=intent.getStringExtra("number");
        Log.e(TAG,"========="+ bank_id);
        initView();
    }

    private void initView() {
        findViewById(R.id.top_nomal_layout_back_ll).setOnClickListener(this);
        name_tv = (TextView) findViewById(R.id.top_nomal_layout_name_tv);
        if (type==1){
            name_tv.setText("添加支付宝账号");
        }else{
            name_tv.setText("修改支付宝账号");
        }

        et=(EditText) findViewById(R.id.activity_tianjiazhifubao_zhanghao_et);
        et.setText(number);
        findViewById(R.id.activity_tianjiazhifubao_baocun_iv).setOnClickListener(this);

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_nomal_layout_back_ll:
                finish();
                break;
            case R.id.activity_tianjiazhifubao_baocun_iv:
                // The account is sent exactly as typed, including an empty string, since no check
                // runs here. The dialog is shown before tijiao is called.
                String alipay_acount = et.getText().toString();
                showLoadingDialog();
                tijiao(alipay_acount);
                break;
        }
    }

    private void tijiao(String alipay_acount) {

        SharedPreferences sharedPreferences = getSharedPreferences("user", Context.MODE_PRIVATE);
        // Empty string if no member_id was ever stored.
        String member_id = sharedPreferences.getString("member_id", "");

        String url = Contact.addressurl + "api/Acount/addAlipayAcount";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("member_id", member_id);
        params.addBodyParameter("alipay_acount", alipay_acount);
        // Example: bank_id 0 sends only member_id and alipay_acount, while 5 or -1 also sends
        // bank_id as "5" or "-1".
        if (bank_id != 0) {
            params.addBodyParameter("bank_id", bank_id+"");
        }
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e(TAG, "=========" + result);
                try {
                    JSONObject object = new JSONObject(result);
                    // The message is shown for every parsed reply; only recode 400 closes the
                    // screen.
                    Toast.makeText(TianjiazhifubaoActivity.this, object.getString("reinfo"), Toast.LENGTH_SHORT).show();
                    if (object.getInt("recode") == 400) {
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(TianjiazhifubaoActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Lazily creates the dialog and skips show when it is already visible.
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
     * 隐藏加载页面
     */
    public void dismissLoadingDialog() {
        // Safe to call before the dialog exists, because the null check skips it.
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }
}
