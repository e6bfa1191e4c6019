/*
 * Form for adding a bank card. onClick checks that the name, card number and phone fields are all
 * non-empty, then tijiao shows a loading dialog and posts them with the member_id stored in the
 * "user" preferences. The server's reinfo message is toasted whatever the outcome, and the screen
 * closes only when recode is 400. onFinished dismisses the dialog after the request ends.
 */
package com.melbevik.zyjx.activity;

import android.app.Activity;
import android.app.Dialog;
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
import com.melbevik.zyjx.utils.LoadingDialogUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class TianjiayinhangkaActivity extends Activity implements View.OnClickListener {
    private static final String TAG =TianjiayinhangkaActivity.class.getSimpleName() ;
    private TextView name_tv;
    /**
     * Created lazily by showLoadingDialog and reused for later submits.
     */
    private Dialog loadingDialog;
    private EditText name_et;
    private EditText ka_et;
    private EditText tel_et;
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

        setContentView(R.layout.activity_tianjiayinhangka);
        initView();
    }

    private void initView() {
        findViewById(R.id.top_nomal_layout_back_ll).setOnClickListener(this);
        name_tv = (TextView) findViewById(R.id.top_nomal_layout_name_tv);
        name_tv.setText("添加银行卡");

        name_et=(EditText) findViewById(R.id.activity_tianjiayinhangka_name_et);
        ka_et=(EditText) findViewById(R.id.activity_tianjiayinhangka_ka_et);
        tel_et=(EditText) findViewById(R.id.activity_tianjiayinhangka_tel_et);
        findViewById(R.id.activity_tianjiayinhangka_tijiao_tv).setOnClickListener(this);


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.top_nomal_layout_back_ll:
                finish();
                break;
            case R.id.activity_tianjiayinhangka_tijiao_tv:
                String name=name_et.getText().toString();
                String ka=ka_et.getText().toString();
                String tel=tel_et.getText().toString();
                // Any empty field gives a toast and sends no request. Whitespace-only input is not
                // empty, so it passes this check.
                if (name.equals("")||name==null||ka.equals("")||ka==null||tel.equals("")||tel==null){
                    Toast.makeText(this,"数据不完整",Toast.LENGTH_SHORT).show();
                }else{
                    tijiao(name,ka,tel);
                }
                break;
        }
    }
    private void tijiao(String name, String ka, String tel) {

        // Shown before the request is built; the callback's onFinished is what hides it, after
        // success or error.
        showLoadingDialog();
        SharedPreferences sharedPreferences=getSharedPreferences("user", Context.MODE_PRIVATE);
        // Empty string if no member_id was ever stored; it is still sent as is.
        String member_id=sharedPreferences.getString("member_id","");

        String url= Contact.addressurl+"api/Acount/addShopAccountBank";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("member_id",member_id);
        params.addBodyParameter("mobile",tel);
        params.addBodyParameter("account_number",ka);
        params.addBodyParameter("realname",name);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e(TAG,"=============="+result);
                try {
                    JSONObject object=new JSONObject(result);
                    // The reinfo text is toasted before the code is checked, so failure messages
                    // are shown too.
                    Toast.makeText(TianjiayinhangkaActivity.this,object.getString("reinfo"),Toast.LENGTH_SHORT).show();
                    if (object.getInt("recode")==400){
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(TianjiayinhangkaActivity.this,"网络错误",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Runs once the request ends, so the dialog never outlives it.
                dismissLoadingDialog();
            }
        });
    }
    /**
     * Builds the dialog on first use. The isShowing check stops a second submit from calling show
     * on a dialog that is already visible.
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
        // The null check covers a call made before the dialog was ever created.
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }
}
