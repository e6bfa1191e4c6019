/*
 * Shows the member's share QR image and offers two actions on it: sending an H5 link to a WeChat
 * chat, and saving the QR image. On creation, getDatas posts the member_id from the "user"
 * preferences. When recode is 400, it stores the image URL, link, title, content and picture in
 * fields and loads the image without caching. fenxiang and xiazai both read those fields, which
 * stay null until such a response arrives. xiazai asks for storage write permission first, and
 * onRequestPermissionsResult resumes the download once every requested permission is granted.
 */
package com.melbevik.zyjx.activity;

import android.Manifest;
import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.melbevik.zyjx.R;
import com.melbevik.zyjx.app.App;
import com.melbevik.zyjx.bean.DashifenxiangBean;
import com.melbevik.zyjx.utils.Contact;
import com.melbevik.zyjx.utils.ImgDonwloads;
import com.melbevik.zyjx.utils.JsonUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class DailifenxiangActivity extends Activity implements View.OnClickListener {
    private static final String TAG = DailifenxiangActivity.class.getSimpleName();
    private ImageView iv;
    private String filePath;
    private IWXAPI api;
    private String url_str;
    private String title;
    private String content;
    private String picture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Same transparent, light status bar setup as the other screens; SOFT_INPUT_ADJUST_PAN
        // additionally pans the window instead of resizing it when a keyboard appears.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS); // 清除透明状态栏
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS); // 添加Flag把状态栏设为可绘制模式
            window.setStatusBarColor(Color.TRANSPARENT); // 设置状态栏颜色为透明
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);//设置状态栏黑色字体
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dailifenxiang);
        initView();
    }

    private void initView() {
        iv = findViewById(R.id.activity_dailifenxiang_iv);
        findViewById(R.id.activity_dailifenxiang_back_ll).setOnClickListener(this);
        findViewById(R.id.activity_dailifenxiang_fenxiang_iv).setOnClickListener(this);
        findViewById(R.id.activity_dailifenxiang_xiazai_ll).setOnClickListener(this);
        getDatas();

    }

    private void getDatas() {
        SharedPreferences sharedPreferences = getSharedPreferences("user", MODE_PRIVATE);
        String member_id = sharedPreferences.getString("member_id", "");
        String url = Contact.addressurl + "api/Agent/getShareH5";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("member_id", member_id);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(final String s) {
                Log.e(TAG, "===============" + s);
                DashifenxiangBean bean = JsonUtil.json2Bean(s, DashifenxiangBean.class);
                // The share fields and the image are only set when recode is 400; any other value
                // leaves the screen blank.
                int recode = bean.getRecode();
                if (recode == 400) {

                    filePath = bean.getData().getApp_qrcode_url();
                    url_str = bean.getData().getH5_url();
                    title = bean.getData().getTitle();
                    content = bean.getData().getContent();
                    picture = bean.getData().getPicture();

                    RequestOptions requestOptions = new RequestOptions();
                    // Both caches are skipped, so the image is fetched from filePath on every load
                    // instead of reusing a stored copy.
                    requestOptions.skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE);
                    Glide.with(DailifenxiangActivity.this).load(filePath).apply(requestOptions).into(iv);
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
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_dailifenxiang_back_ll:
                finish();
                break;
            case R.id.activity_dailifenxiang_fenxiang_iv:
                fenxiang();
                break;
            case R.id.activity_dailifenxiang_xiazai_ll:
                xiazai();
                break;
        }
    }

    /**
     * Creates and registers the WeChat API on each tap. It then builds a webpage message from
     * url_str, title and content with a 120x120 thumbnail scaled from a bundled drawable. The
     * message is sent to a single chat, as chosen by WXSceneSession.
     */
    private void fenxiang() {
        api = WXAPIFactory.createWXAPI(App.getContext(), "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url_str;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = content;
        int THUMB_SIZE = 120;
        Bitmap thumb = BitmapFactory.decodeResource(this.getResources(), R.drawable.dashi_fenxiang_libao_image);
        Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, THUMB_SIZE, THUMB_SIZE, true);
        thumb.recycle();
        msg.thumbData = getBytesByBitmaps(thumbBmp);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "zhongyaojixie";
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    /**
     * PNG is lossless, so the quality value 100 has no effect; the buffer starts at the bitmap's
     * raw byte count, which bounds most compressed results.
     */
    public byte[] getBytesByBitmaps(Bitmap bitmap) {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream(bitmap.getByteCount());
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
        return outStream.toByteArray();
    }

    /**
     * Asks for WRITE_EXTERNAL_STORAGE under request code 1 when it is not yet granted. The
     * download then waits for onRequestPermissionsResult; otherwise filePath is downloaded at
     * once.
     */
    private void xiazai() {
        List<String> permissionList = new ArrayList<>();
        if (PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (!permissionList.isEmpty()) {
            String[] permissions = permissionList.toArray(new String[permissionList.size()]);
            ActivityCompat.requestPermissions(this, permissions, 1);
        } else {
            ImgDonwloads.donwloadImg(this, filePath);
        }
    }

    /**
     * For request code 1, any denied entry shows the refusal toast and stops. An empty result
     * array, which Android delivers when the request is interrupted, shows the unknown-error toast
     * instead. Only when all entries are granted does the download start.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0) {
                    for (int result : grantResults) {
                        if (result != PackageManager.PERMISSION_GRANTED) {
                            Toast.makeText(this, "拒绝了权限", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    ImgDonwloads.donwloadImg(this, filePath);
                } else {
                    Toast.makeText(this, "发生未知错误", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
