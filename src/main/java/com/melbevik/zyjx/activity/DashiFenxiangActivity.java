/*
 * Shows a sharing screen. On creation it posts the stored member_id to the server, and when the
 * reply's recode is 400 it keeps the returned image URL, link, title, text and picture, then loads
 * that image into the ImageView. Taps close the screen, send the link to a WeChat chat as a
 * webpage message, or download the image after a write-storage permission check. Sharing and
 * downloading read the fields that the reply fills, so they depend on that request having
 * completed.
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

public class DashiFenxiangActivity extends Activity implements View.OnClickListener {
    private static final String TAG = DashiFenxiangActivity.class.getSimpleName();
    private ImageView iv;
    private String filePath;
    private IWXAPI api;
    private String url_str;
    private String title;
    private String content;
    private String picture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // On Lollipop and later the layout is drawn under a transparent status bar. The second
        // setSystemUiVisibility call replaces the flags set by the first, so only the
        // light-status-bar and full-screen layout flags stay in effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = DashiFenxiangActivity.this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashi_fenxiang);
        initView();
    }

    private void initView() {
        iv = (ImageView) findViewById(R.id.activity_dashi_fenxiang_iv);
        findViewById(R.id.activity_dashi_fenxiang_back_ll).setOnClickListener(this);
        findViewById(R.id.activity_dashi_fenxiang_fenxiang_iv).setOnClickListener(this);
        findViewById(R.id.activity_dashi_fenxiang_ll).setOnClickListener(this);

        getDatas();
    }

    /**
     * Reads member_id from the "user" preferences, using an empty string when it is absent, and
     * posts it. The xUtils callback delivers the reply, and only a recode of 400 fills the share
     * fields; errors and cancellations are ignored and leave the fields null.
     */
    private void getDatas() {
        SharedPreferences sp = getSharedPreferences("user", MODE_PRIVATE);
        String member_id = sp.getString("member_id", "");

        String url = Contact.addressurl + "api/Retail/getShareH5";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("member_id", member_id);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.e(TAG, "===============" + params);
                Log.e(TAG, "===============" + s);
                DashifenxiangBean bean = JsonUtil.json2Bean(s, DashifenxiangBean.class);
                if (bean.getRecode() == 400) {
                    filePath = bean.getData().getApp_qrcode_url();
                    url_str = bean.getData().getH5_url();
                    title = bean.getData().getTitle();
                    content = bean.getData().getContent();
                    picture = bean.getData().getPicture();
                    // Both caches are skipped, so each visit fetches the image at filePath again
                    // instead of showing a stored copy.
                    RequestOptions options = new RequestOptions()
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.NONE);
                    Glide.with(DashiFenxiangActivity.this)
                            .load(filePath)
                            .apply(options)
                            .into(iv);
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
            case R.id.activity_dashi_fenxiang_back_ll:
                finish();
                break;
            case R.id.activity_dashi_fenxiang_fenxiang_iv:
                fenxiang();
                break;
            case R.id.activity_dashi_fenxiang_ll:
                xiazai();
                break;
        }
    }

    /**
     * Builds a webpage message whose link, title and description come from the server reply, and
     * attaches a thumbnail taken from a bundled drawable. WXSceneSession sends it to a single
     * chat. A new API object is created and registered on every tap.
     */
    private void fenxiang() {
        api = WXAPIFactory.createWXAPI(App.getContext(), "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url_str;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = content;
        int WX_THUMB_SIZE = 120;
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.dashi_fenxiang_libao_image);
        // The thumbnail is a fixed 120x120 square. The full-size decode is recycled once the
        // scaled copy exists, because only the copy is sent.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, WX_THUMB_SIZE, WX_THUMB_SIZE, true);
        bmp.recycle();
        msg.thumbData = getBytesByBitmaps(thumbBmp);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "zhongyaojixie";
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    /**
     * Encodes the bitmap as PNG, which is lossless, so the quality value of 100 has no effect. The
     * buffer starts at the raw pixel size, for example 120 x 120 x 4 = 57600 bytes for a
     * four-byte-per-pixel thumbnail; the compressed output is usually smaller.
     */
    public byte[] getBytesByBitmaps(Bitmap bitmap) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream(bitmap.getByteCount());
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
        return outputStream.toByteArray();
    }


    /**
     * Downloads at once when write-storage is already granted. Otherwise it requests the
     * permission with request code 1, and onRequestPermissionsResult resumes the download under
     * that code.
     */
    private void xiazai() {
        //自6.0开始，需要自定义权值，需要提供运行时权限申请
        List<String> permissionList = new ArrayList<>();
        //判断哪些权限没有被授权
        if (ContextCompat.checkSelfPermission(DashiFenxiangActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (!permissionList.isEmpty()) {
            String[] permissions = permissionList.toArray(new String[permissionList.size()]);
            ActivityCompat.requestPermissions(DashiFenxiangActivity.this, permissions, 1);
        } else {
            ImgDonwloads.donwloadImg(this, filePath);
        }
    }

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
