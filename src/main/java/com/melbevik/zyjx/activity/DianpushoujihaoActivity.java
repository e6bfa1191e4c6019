/*
 * Edits a shop's phone number. The current number and the shop id arrive as intent extras, and the
 * field is prefilled with the number. onClick checks the trimmed entry before tijiao posts it
 * together with the stored member id. The screen closes only when the server answers with recode
 * 400; any other parsed answer leaves it open with the server's message shown.
 */
package com.melbevik.zyjx.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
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

public class DianpushoujihaoActivity extends Activity implements View.OnClickListener {
    private int shop_id;
    private String tel;
    private EditText tel_et;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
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
        setContentView(R.layout.activity_dianpushoujihao);

        Intent intent = getIntent();
        // A missing shop_id becomes -1 and is sent as the text -1.
        shop_id = intent.getIntExtra("shop_id", -1);
        tel = intent.getStringExtra("tel");

        initView();
    }

    private void initView() {
        findViewById(R.id.top_nomal_layout_back_ll).setOnClickListener(this);
        TextView name_tv = findViewById(R.id.top_nomal_layout_name_tv);
        name_tv.setText("店铺手机号");
        tel_et = findViewById(R.id.activity_dianpushoujihao_tel_et);
        // A missing tel extra leaves the field empty.
        tel_et.setText(tel);
        findViewById(R.id.button_blue_layout_tv).setOnClickListener(this);
    }

    private void tijiao(String shop_phone) {
        // The member id is read from the user preferences at send time; if none is stored, an
        // empty string is sent.
        String member_id = getSharedPreferences("user", MODE_PRIVATE).getString("member_id", "");
        RequestParams params = new RequestParams(Contact.addressurl + "api/shop/editShopPhone");
        params.addBodyParameter("member_id", member_id);
        params.addBodyParameter("shop_id", shop_id + "");
        params.addBodyParameter("shop_phone", shop_phone);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject object = new JSONObject(s);
                    // reinfo is shown before the recode check, so failures also show the server's
                    // text.
                    Toast.makeText(DianpushoujihaoActivity.this, object.getString("reinfo"), Toast.LENGTH_SHORT).show();
                    if (object.getInt("recode") == 400) {
                        finish();
                    }
                } catch (JSONException e) {
                    // A body that cannot be parsed is only logged; the screen stays open and shows
                    // no message.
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_nomal_layout_back_ll:
                finish();
                break;
            case R.id.button_blue_layout_tv:
                String shop_phone = tel_et.getText().toString().trim();
                // Only the length is checked, after trimming. A 10- or 12-character entry is
                // refused, while any 11 characters pass and are sent in their trimmed form.
                if (shop_phone.length() != 11) {
                    Toast.makeText(this, "手机号不正确", Toast.LENGTH_SHORT).show();
                } else {
                    tijiao(shop_phone);
                }
                break;
        }
    }
}
