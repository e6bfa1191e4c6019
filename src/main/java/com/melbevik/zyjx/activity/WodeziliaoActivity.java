/*
 * Shows the logged-in member's profile: avatar, nickname and account name. getDatas runs once from
 * onCreate, posts member_id to api/My/userinfo and fills the three views only when the recode is
 * 400. The screen only displays; there is nothing to edit, and the back link is its only action.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.melbevik.zyjx.R;
import com.melbevik.zyjx.bean.MyInfoBean;
import com.melbevik.zyjx.utils.Contact;
import com.melbevik.zyjx.utils.JsonUtil;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class WodeziliaoActivity extends Activity implements View.OnClickListener {
    private static final String TAG = WodeziliaoActivity.class.getSimpleName();
    private ImageView touxiang_iv;
    private TextView nicheng_tv;
    private TextView tel_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Status bar made transparent with content drawn under it, applied before super.onCreate;
        // the second setSystemUiVisibility replaces the first.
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
        setContentView(R.layout.activity_wodeziliao);

        initView();
        getDatas();
    }

    private void initView() {
        findViewById(R.id.top_nomal_layout_back_ll).setOnClickListener(this);
        TextView name_tv = findViewById(R.id.top_nomal_layout_name_tv);
        name_tv.setText("我的资料");
        touxiang_iv = (ImageView) findViewById(R.id.activity_wodeziliao_touxiang_iv);
        nicheng_tv = (TextView) findViewById(R.id.activity_wodeziliao_nicheng_tv);
        tel_tv = (TextView) findViewById(R.id.activity_wodeziliao_tel_tv);
    }

    private void getDatas() {
        SharedPreferences preferences = getSharedPreferences("user", Context.MODE_PRIVATE);
        String url = Contact.addressurl + "api/My/userinfo";
        RequestParams params = new RequestParams(url);
        // member_id is posted as an empty string when none is stored in the "user" preferences.
        params.addBodyParameter("member_id", preferences.getString("member_id", ""));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e(TAG, "===========getDatas=============" + result);
                // The whole reply is parsed into MyInfoBean through the JsonUtil helper, and
                // recode and data are read from the bean.
                MyInfoBean bean = JsonUtil.json2Bean(result, MyInfoBean.class);
                // With any other recode the views keep what the layout gives them.
                if (bean.getRecode() == 400) {
                    // A null or empty avatar URL loads the bundled default image without cropping;
                    // any other value is loaded from its URL and cropped to a circle.
                    if (bean.getData().getUser_headimg() == null || bean.getData().getUser_headimg().equals("")) {
                        Glide.with(WodeziliaoActivity.this).load(R.drawable.morentouxiang).into(touxiang_iv);
                    } else {
                        Glide.with(WodeziliaoActivity.this).load(bean.getData().getUser_headimg()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(touxiang_iv);
                    }
                    nicheng_tv.setText(bean.getData().getNick_name());
                    // The phone label shows user_name from the reply.
                    tel_tv.setText(bean.getData().getUser_name());
                }
            }

            // Errors and cancellations leave the layout's placeholders in place, with no message.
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_nomal_layout_back_ll:
                finish();
                break;
        }
    }
}
