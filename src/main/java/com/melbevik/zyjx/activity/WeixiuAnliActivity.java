/*
 * Shows one repair case as a web page with a paged comment list below it, and lets the user
 * comment on, like or share the case to WeChat. onCreate reads the case id, page URL and title
 * from the launching Intent, then initView loads the page, fetches share data and wires the
 * refresh layout. onResume reloads comment page 1, so the list is refreshed each time the screen
 * returns to the foreground. getDatas, getShareDatas and dianzan all post case_id to endpoints
 * under Contact.addressurl, and all treat a response field recode equal to 400 as success.
 */
package com.melbevik.zyjx.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.melbevik.zyjx.R;
import com.melbevik.zyjx.adapter.WeixiuAnliPinglunListAdapter;
import com.melbevik.zyjx.app.App;
import com.melbevik.zyjx.bean.WeixiuAnliPinglunListBean;
import com.melbevik.zyjx.utils.Contact;
import com.melbevik.zyjx.utils.JsonUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Every clickable view in initView uses this activity as its listener, and onClick tells them
 * apart by view id.
 */
public class WeixiuAnliActivity extends Activity implements View.OnClickListener {

    private static final String TAG = WeixiuAnliActivity.class.getSimpleName();
    /**
     * Taken from the "id" extra, and -1 when the extra is absent. It is sent as case_id in every
     * request and passed on to the comment screen.
     */
    private int case_id;

    private WebView wv;
    /**
     * URL of the case's web page, loaded into the WebView once in initView.
     */
    private String h5_url;
    private SmartRefreshLayout refresh_sv;
    private RecyclerView rv;
    private LinearLayoutManager mLayoutManager;
    private WeixiuAnliPinglunListAdapter adapter;
    private LinearLayout fenxiang_ll;
    private IWXAPI api;

    /**
     * The page number that getDatas was last asked for, shared by the refresh listener, onResume
     * and the error rollback in getDatas.
     */
    private int page;
    /**
     * Set only when page 1 loads. Later pages go to the adapter through updateList and are not
     * added to this list.
     */
    private List<WeixiuAnliPinglunListBean.DataBean> datas;
    /**
     * These three fields stay null until getShareDatas gets a recode of 400. The share request
     * then copies them into the WeChat message.
     */
    private String share_url;
    private String share_title;
    private String share_content;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The status-bar setup runs before super.onCreate and setContentView, so the window flags
        // are in place before the layout is inflated.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //透明状态栏
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //5.x开始需要把颜色设置透明，否则导航栏会呈现系统默认的浅灰色
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            // This second setSystemUiVisibility call replaces the first flag set, so the final
            // flags are a light status bar plus fullscreen layout, without LAYOUT_STABLE.
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weixiu_anli);
        // Extras are read after setContentView and before initView, because initView uses h5_url
        // and sends case_id in its requests.
        case_id = getIntent().getIntExtra("id", -1);
        h5_url = getIntent().getStringExtra("h5_url");
        title = getIntent().getStringExtra("title");
        initView();
    }

    private void initView() {
        findViewById(R.id.activity_weixiu_anli_back_ll).setOnClickListener(this);
        findViewById(R.id.activity_weixiu_anli_pinglun_tv).setOnClickListener(this);
        findViewById(R.id.activity_weixiu_anli_fenxiang_iv).setOnClickListener(this);
        fenxiang_ll = (LinearLayout) findViewById(R.id.activity_weixiu_anli_fenxiang_ll);
        findViewById(R.id.activity_weixiu_anli_fenxiang_view).setOnClickListener(this);
        findViewById(R.id.activity_weixiu_anli_fenxiang_quxiao_tv).setOnClickListener(this);
        findViewById(R.id.activity_weixiu_anli_dianzan_iv).setOnClickListener(this);
        findViewById(R.id.activity_weixiu_anli_fenxiang_weixin_ll).setOnClickListener(this);
        findViewById(R.id.activity_weixiu_anli_fenxiang_pengyouquan_ll).setOnClickListener(this);
        wv = (WebView) findViewById(R.id.activity_weixiu_anli_wv);
        // JavaScript is turned on so the case page's scripts can run inside the WebView.
        wv.getSettings().setJavaScriptEnabled(true);  //启用js
        wv.getSettings().setBuiltInZoomControls(false); //禁用缩放
        wv.getSettings().setDisplayZoomControls(false);  //隐藏缩放按钮

        wv.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);// 不加载缓存内容
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an outside browser.
        wv.setWebViewClient(new WebViewClient());
        wv.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        wv.getSettings().setUseWideViewPort(true);
        wv.getSettings().setLoadWithOverviewMode(true);
        // A null h5_url extra is passed straight to loadUrl, because nothing here checks it.
        wv.loadUrl(h5_url);
        //得到分享数据
        getShareDatas();


        //刷新加载
        refresh_sv = (SmartRefreshLayout) findViewById(R.id.activity_weixiu_anli_refresh_sv);
        // The page field counts the pages loaded so far. Load-more increments it before
        // requesting, and refresh resets it to 1. A failed load-more rolls it back.
        refresh_sv.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // For example, after page 2 has loaded, load-more asks for page 3. If that request
                // fails, onError in getDatas rolls the field back to 2.
                page++;
                getDatas(page);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                getDatas(page);
            }
        });
        rv = (RecyclerView) findViewById(R.id.activity_weixiu_anli_rv);
        // Nested scrolling is turned off so the list scrolls together with its parent layout
        // instead of on its own.
        rv.setNestedScrollingEnabled(false);
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rv.setLayoutManager(mLayoutManager);
        // The adapter starts with no data. The first rows come from the onResume call to getDatas,
        // which runs after onCreate.
        adapter = new WeixiuAnliPinglunListAdapter(this);
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setAdapter(adapter);
    }

    /**
     * Fetches the share URL, title and text for this case. Network errors are ignored, so the
     * share fields keep their previous values.
     */
    private void getShareDatas() {
        String url = Contact.addressurl + "api/repaircase/caseshare";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("case_id", case_id + "");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e(TAG, "===============" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // getInt throws JSONException if recode is missing, and the catch below only
                    // prints the stack trace.
                    if (jsonObject.getInt("recode") == 400) {
                        share_url = jsonObject.getJSONObject("data").getString("h5_url");
                        share_title = jsonObject.getJSONObject("data").getString("title");
                        share_content = jsonObject.getJSONObject("data").getString("content");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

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
    protected void onResume() {
        super.onResume();
        // Resetting to page 1 makes getDatas replace the whole list, which shows any comment
        // posted on the comment screen after returning here.
        page = 1;
        getDatas(page);
    }

    /**
     * 获得数据
     *
     * @param page
     */
    private void getDatas(final int page) {
        // The page parameter shadows the field, so the callbacks see the page number that was
        // requested. The field is reached through WeixiuAnliActivity.this.
        String url = Contact.addressurl + "api/repaircase/caseCommentList";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("case_id", case_id + "");
        params.addBodyParameter("page", page + "");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e(TAG, "===============" + result);
                WeixiuAnliPinglunListBean weixiuAnliPinglunListBean = JsonUtil.json2Bean(result, WeixiuAnliPinglunListBean.class);
                // Page 1 replaces the adapter's data. Any other recode on page 1 shows an empty
                // list instead of keeping the old rows.
                if (page == 1) {
                    if (weixiuAnliPinglunListBean.getRecode() == 400) {
                        datas = weixiuAnliPinglunListBean.getData();
                        adapter.setDatas(datas);
                        adapter.notifyDataSetChanged();
                    } else {
                        datas = new ArrayList<>();
                        adapter.setDatas(datas);
                        adapter.notifyDataSetChanged();
                    }
                    // Page 1 can come from onResume as well as a pull-to-refresh. finishRefresh is
                    // called in both cases so the refresh header is closed either way.
                    refresh_sv.finishRefresh();
                } else {
                    // Later pages are added through updateList. The boolean passes whether the
                    // request succeeded, and a non-400 code sends null with false.
                    if (weixiuAnliPinglunListBean.getRecode() == 400) {
                        List<WeixiuAnliPinglunListBean.DataBean> newDatas = weixiuAnliPinglunListBean.getData();
                        adapter.updateList(newDatas, true);
                    } else {
                        adapter.updateList(null, false);
                    }
                    refresh_sv.finishLoadmore();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Only a failed load-more rolls the counter back, so the next load-more asks for
                // the same page again. A failed page 1 leaves it at 1.
                if (page > 1) WeixiuAnliActivity.this.page--;
                // The callback does not track whether a refresh or a load-more started the
                // request, so both indicators are closed.
                refresh_sv.finishRefresh();
                refresh_sv.finishLoadmore();
                Toast.makeText(WeixiuAnliActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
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
        // The stored member_id is read on every click. An empty value means no user is logged in.
        SharedPreferences mPreferences = getSharedPreferences("user", Context.MODE_PRIVATE);
        String member_id = mPreferences.getString("member_id", "");
        switch (v.getId()) {
            case R.id.activity_weixiu_anli_back_ll:
                finish();
                break;
            case R.id.activity_weixiu_anli_pinglun_tv:
                // With no member_id, the user is sent to QuedingActivity with type 2 instead of
                // the comment screen, which receives case_id.
                if (member_id.equals("") || member_id == null) {
                    Intent intent = new Intent(this, QuedingActivity.class);
                    intent.putExtra("type", 2);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, WeixiuanliPinglunActivity.class);
                    intent.putExtra("case_id", case_id);
                    startActivity(intent);
                }
                break;
            case R.id.activity_weixiu_anli_fenxiang_iv:
                // The share panel is shown here and hidden by the backdrop view, the cancel text,
                // or after either share target is picked.
                fenxiang_ll.setVisibility(View.VISIBLE);
                break;
            case R.id.activity_weixiu_anli_fenxiang_view:
                fenxiang_ll.setVisibility(View.GONE);
                break;
            case R.id.activity_weixiu_anli_fenxiang_quxiao_tv:
                fenxiang_ll.setVisibility(View.GONE);
                break;
            case R.id.activity_weixiu_anli_dianzan_iv:
                // A like always sends state 1 from this screen.
                dianzan(1);
                break;
            case R.id.activity_weixiu_anli_fenxiang_weixin_ll:
                // Both share targets go through the same method and differ only in the scene enum.
                // The panel is hidden right after the request is handed to WeChat.
                fenxiangPengyouquan(SHARE_TYPE.Type_WXSceneSession);
                fenxiang_ll.setVisibility(View.GONE);
                break;
            case R.id.activity_weixiu_anli_fenxiang_pengyouquan_ll:
                fenxiangPengyouquan(SHARE_TYPE.Type_WXSceneTimeline);
                fenxiang_ll.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 分享到微信好友或朋友圈
     *
     * @param share_type
     */
    private void fenxiangPengyouquan(final SHARE_TYPE share_type) {
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(App.getContext(), "YOUR_WX_APP_ID");
        //把应用的id注册到微信
        api.registerApp("YOUR_WX_APP_ID");
        //初始化一个WXWebpageObject对象
        WXWebpageObject webpage = new WXWebpageObject();
        // share_url, share_title and share_content come from getShareDatas and are null if that
        // request has not succeeded.
        webpage.webpageUrl = share_url;
        // 用WXWebpageObject对象初始化一个WXMediaMessage对象，填写标题、描述
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = share_title;
        msg.description = share_content;
        // The launcher image is scaled to a 120 by 120 thumbnail and then encoded as PNG bytes for
        // thumbData.
        int THUMB_SIZE = 120;
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.dashi_fenxiang_libao_image);
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
        // The full-size decoded bitmap is recycled once the scaled copy exists, because only the
        // thumbnail is sent.
        bmp.recycle();
        msg.thumbData = getBytesByBitmaps(thumbBmp);
        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage_share"; // transaction字段用于唯一标识一个请求
        req.message = msg;
        // Chat is the default scene. The switch then sets the scene from the enum value passed in.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        switch (share_type) {
            case Type_WXSceneSession:
                req.scene = SendMessageToWX.Req.WXSceneSession;
                break;
            case Type_WXSceneTimeline:
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                break;
        }
        // sendReq hands the message to the WeChat app. The result of the share does not come back
        // to this method.
        api.sendReq(req);
    }

    /**
     * 将bitmap转化为字节流，保存在msg对象中传值
     *
     * @param bitmap
     * @return
     */
    public byte[] getBytesByBitmaps(Bitmap bitmap) {
        // The stream's starting capacity is the bitmap's raw pixel byte count, which is at least
        // as large as the compressed output usually needs.
        ByteArrayOutputStream baos = new ByteArrayOutputStream(bitmap.getByteCount());
        // PNG is lossless, so the quality value of 100 is ignored by compress.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

    /**
     * 点赞
     *
     * @param state
     */
    private void dianzan(int state) {
        // member_id is sent even when it is empty, because this method does not check for a login.
        SharedPreferences mPreferences = getSharedPreferences("user", Context.MODE_PRIVATE);
        String member_id = mPreferences.getString("member_id", "");
        String url = Contact.addressurl + "api/repaircase/caseagree";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("member_id", member_id);
        params.addBodyParameter("case_id", case_id + "");
        params.addBodyParameter("state", state + "");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e(TAG, "==================" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Only success gives feedback. Other recodes and network errors show nothing
                    // to the user.
                    if (jsonObject.getInt("recode") == 400) {
                        Toast.makeText(WeixiuAnliActivity.this, "点赞成功！", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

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

    // SHARE_TYPE（微信分享类型）
    public enum SHARE_TYPE {
        /**
         * Maps each share choice in onClick to a WeChat scene in fenxiangPengyouquan.
         */
        Type_WXSceneSession, Type_WXSceneTimeline,;
    }
}
