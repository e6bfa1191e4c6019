/*
 * Lets the user enter an address, a title and content, and posts them together with a shop id as a
 * repair order. onCreate reads the shop id from the launching intent. initView then wires the two
 * buttons and prefills the address from the "user" preferences. onClick checks that all three
 * fields are filled, stores the address back into the same preferences and calls fabu. fabu starts
 * QuedingActivity when no member id is stored; otherwise it posts the form and closes the screen
 * when the server answers with recode 400.
 */
package com.melbevik.zyjx.activity;

import android.app.Activity;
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
import android.widget.Toast;

import com.melbevik.zyjx.R;
import com.melbevik.zyjx.utils.Contact;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class WixiuxiadanActivity extends Activity implements View.OnClickListener {

    private static final String TAG = WixiuxiadanActivity.class.getSimpleName();

    private EditText dizhi_et;//地址
    private EditText biaoti_et;//标题
    private EditText content_et;//内容

    private int shop_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //透明状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //内容延伸到状态栏下
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            //设置状态栏为渐变状态，必须是api 21 即lollipop
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //设置状态栏颜色透明
            window.setStatusBarColor(Color.TRANSPARENT);
            //选择状态栏为黑色
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wixiuxiadan);

        // This is -1 when the intent carries no "shop_id" extra, and fabu sends the value
        // unchanged, so a missing extra posts "-1".
        shop_id = getIntent().getIntExtra("shop_id", -1);

        initView();

    }

    private void initView() {
        findViewById(R.id.activity_weixiuxiadan_quxiao_ll).setOnClickListener(this);
        findViewById(R.id.activity_weixiuxiadan_fabu_ll).setOnClickListener(this);

        dizhi_et = findViewById(R.id.activity_weixiuxiadan_dizhi_et);
        biaoti_et = findViewById(R.id.activity_weixiuxiadan_biaoti_et);
        content_et = findViewById(R.id.activity_weixiuxiadan_content_et);

        // Prefills the address last saved when the form passed its check; the field is empty when
        // nothing has been saved yet.
        SharedPreferences spPreferences = getSharedPreferences("user", Context.MODE_PRIVATE);
        String address = spPreferences.getString("weixiu_address", "");
        dizhi_et.setText(address);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_weixiuxiadan_quxiao_ll:
                finish();
                break;
            case R.id.activity_weixiuxiadan_fabu_ll:
                String address = dizhi_et.getText().toString();
                String title = biaoti_et.getText().toString();
                String content = content_et.getText().toString();

                // If any field is empty, only the toast is shown: nothing is saved and no request
                // is sent.
                if(address.equals("")||address==null||title.equals("")||title==null||content.equals("")||content==null){
                    Toast.makeText(this, "内容不能为空！", Toast.LENGTH_SHORT).show();
                }else{

                    // The address is saved before the request is made, so it is prefilled next
                    // time even if the post fails or no member id is stored. commit writes
                    // synchronously.
                    SharedPreferences spPreferences = getSharedPreferences("user", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = spPreferences.edit();
                    editor.putString("weixiu_address", address);
                    editor.commit();

                    fabu(address,title,content);
                }
                break;
        }
    }

    private void fabu(String address,String title,String content) {
        SharedPreferences spPreferences = getSharedPreferences("user", Context.MODE_PRIVATE);
        String member_id = spPreferences.getString("member_id", "");

        // With no stored member id no request is made; QuedingActivity is started with type 2 and
        // this screen stays open underneath it.
        if (member_id.equals("") || member_id == null) {
            Intent intent = new Intent(this, QuedingActivity.class);
            intent.putExtra("type", 2);
            startActivity(intent);
        } else {
            // All fields go as POST body parameters, and shop_id is turned into its decimal string
            // (for example 12 becomes "12").
            String url = Contact.addressurl + "api/repairorder/sendMessage";
            RequestParams params = new RequestParams(url);
            params.addBodyParameter("member_id", member_id);
            params.addBodyParameter("shop_id",""+shop_id);
            params.addBodyParameter("title",title);
            params.addBodyParameter("content",content);
            params.addBodyParameter("address",address);

            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.e(TAG, "===============" + result);

                    // Only recode 400 counts as success, giving a toast and finish. Any other code
                    // shows the server's "reinfo" text and keeps the form for another try. A reply
                    // that isn't JSON or lacks these keys only reaches printStackTrace and shows
                    // the user no message.
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        int recode = jsonObject.getInt("recode");
                        if (recode == 400) {
                            Toast.makeText(WixiuxiadanActivity.this, "下单成功！", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Toast.makeText(WixiuxiadanActivity.this, jsonObject.getString("reinfo"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // Errors and cancellation are not reported to the user, so the form simply stays
                // as it was.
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
}
