/*
 * Shows one repair shop's details, taken from the launching intent, with a paged list of the
 * shop's cases loaded from the server, and serves as the hub for the shop's actions. Each onResume
 * asks dingwei for a single location fix and reloads page 1 through getDatas. The fix fills
 * latitude and longitude, which the navigation button passes on together with the shop coordinates
 * parsed from lal. getShareDatas runs once from initView and fills h5_url, title and content,
 * which fenxiangPengyouquan later puts into a WeChat web page message. The field page is shared by
 * onResume, the refresh listener and getDatas' error path, while onClick shows or hides the panels
 * and starts the other screens.
 */
package com.melbevik.zyjx.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.bumptech.glide.Glide;
import com.melbevik.zyjx.R;
import com.melbevik.zyjx.adapter.WeixiudianAnliListAdapter;
import com.melbevik.zyjx.app.App;
import com.melbevik.zyjx.bean.WeixiudianAnliListBean;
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

public class WeixiudianActivity extends Activity implements View.OnClickListener, WeixiudianAnliListAdapter.OnItemClickListener {
    private static final String TAG = WeixiudianActivity.class.getSimpleName();

    private TextView name_tv;
    private ImageView shop_iv;
    private TextView introduce_tv;
    private TextView mobile_tv;
    private TextView address_tv;
    private TextView work_time_tv;
    private TextView jianjie_tv;
    private SmartRefreshLayout refresh_sv;
    private RecyclerView rv;
    private LinearLayoutManager mLayoutManager;
    private String shop_name;
    /**
     * Holds -1 when the intent carries no shop_id, and that value is still sent to the server as
     * "-1".
     */
    private int shop_id;
    private String main_product;
    private String shop_image;
    private String introduce;
    private String shop_mobile;
    private String address;
    private String work_time;
    private WeixiudianAnliListAdapter adapter;
    /**
     * Device position from the latest successful fix. It stays 0.0 until the first fix arrives, so
     * navigation opened before then receives 0,0 as the start.
     */
    private double latitude;
    private double longitude;
    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;
    /**
     * Receives the result of the request started in dingwei, on the location client's callback.
     */
    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            // Only a non-null result with error code 0 updates the coordinates and stops the
            // client. Any other result leaves latitude and longitude at their previous values.
            if (null != aMapLocation && aMapLocation.getErrorCode() == 0) {
                latitude = aMapLocation.getLatitude();
                longitude = aMapLocation.getLongitude();
                Log.e(TAG, "latitude====" + latitude);
                Log.e(TAG, "longitude====" + longitude);

                aMapLocation.getAddress();
                // With once-location set in dingwei, a single result is expected anyway. Stopping
                // here ends the request after the first good fix.
                mLocationClient.stopLocation();
            }
        }
    };
    /**
     * Last page number requested. onResume and onRefresh reset it to 1, onLoadmore raises it
     * before the request, and a failed load-more lowers it again.
     */
    private int page;
    /**
     * List handed to the adapter on the latest page-1 load, or an empty list when that load did
     * not return recode 400. onItemClick indexes into it by position.
     */
    private List<WeixiudianAnliListBean.DataBean> datas;
    private LinearLayout fenxiang_ll;
    private IWXAPI api;
    private String h5_url;
    private String title;
    private String content;
    private LinearLayout weixiufei_ll;
    private EditText weixiufei_et;
    private LinearLayout buchajia_ll;
    private EditText buchajia_et;
    /**
     * Shop destination, filled only when lal contains a comma. Otherwise both stay 0.0 and are
     * passed to navigation as is.
     */
    private double longitudeTo;
    private double latitudeTo;
    private String lal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The window is styled before super.onCreate and setContentView, so the content is laid
        // out under a transparent status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            // This call replaces the flags set a few lines above, so the flags in effect are
            // LAYOUT_FULLSCREEN and LIGHT_STATUS_BAR, which asks for dark status bar icons.
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weixiudian);

        Intent intent = getIntent();
        shop_name = intent.getStringExtra("shop_name");
        // Defaults to -1 when the extra is absent.
        shop_id = intent.getIntExtra("shop_id", -1);
        main_product = intent.getStringExtra("main_product");
        shop_image = intent.getStringExtra("shop_image");
        introduce = intent.getStringExtra("introduce");
        shop_mobile = intent.getStringExtra("shop_mobile");
        address = intent.getStringExtra("address");
        work_time = intent.getStringExtra("work_time");
        // "lal" is read as "longitude,latitude". For "113.5,34.8", longitudeTo is 113.5 and
        // latitudeTo is 34.8. A shop without coordinates (null or "") keeps 0,0.
        lal = intent.getStringExtra("lal");
        // A value with no comma, such as a single number, is also skipped, leaving the destination
        // at 0,0.
        if (lal != null && lal.contains(",")) {
            String[] l = lal.split(",");
            latitudeTo = Double.parseDouble(l[1]);
            longitudeTo = Double.parseDouble(l[0]);
        }

        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new location client is built on every resume, so each return to the screen asks for
        // one fresh fix, and the cases are reloaded, so a like given on a case page shows on return.
        dingwei();
        page = 1;
        getDatas(page);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the client from the last dingwei call. The listener may already have stopped
        // it.
        if (mLocationClient != null) mLocationClient.onDestroy();
    }

    /**
     * Builds and starts a one-shot, high-accuracy location request whose result arrives in
     * mLocationListener.
     */
    private void dingwei() {
        // The previous resume's client is released before its replacement is built
        if (mLocationClient != null) mLocationClient.onDestroy();
        mLocationClient = new AMapLocationClient(WeixiudianActivity.this);
        mLocationClient.setLocationListener(mLocationListener);
        mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setOnceLocation(true);
        // Simulated (mock) locations are accepted as fixes.
        mLocationOption.setMockEnable(true);
        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.startLocation();
    }

    private void initView() {
        name_tv = (TextView) findViewById(R.id.activity_weixiudian_name_tv);
        name_tv.setText(shop_name);
        shop_iv = (ImageView) findViewById(R.id.activity_weixiudian_shop_iv);
        // Glide loads the image asynchronously. A null shop_image leaves the view without a loaded
        // picture.
        Glide.with(WeixiudianActivity.this).load(shop_image).into(shop_iv);
        introduce_tv = (TextView) findViewById(R.id.activity_weixiudian_introduce_tv);
        introduce_tv.setText(introduce);
        mobile_tv = (TextView) findViewById(R.id.activity_weixiudian_mobile_tv);
        mobile_tv.setText(shop_mobile);
        address_tv = (TextView) findViewById(R.id.activity_weixiudian_address_tv);
        address_tv.setText(address);
        work_time_tv = (TextView) findViewById(R.id.activity_weixiudian_work_time_tv);
        work_time_tv.setText(work_time);
        jianjie_tv = (TextView) findViewById(R.id.activity_weixiudian_work_jianjie_tv);
        jianjie_tv.setText(main_product);

        // Every clickable view below routes to onClick, which tells them apart by id.
        findViewById(R.id.activity_weixiudian_back_ll).setOnClickListener(this);
        findViewById(R.id.activity_weixiudian_daohang_ll).setOnClickListener(this);

        // Share panel. It is shown by the share-list button and hidden by its cancel view, its
        // cancel text, or after either share target is tapped.
        fenxiang_ll = (LinearLayout) findViewById(R.id.activity_weixiudian_fenxiang_ll);

        findViewById(R.id.activity_weixiudian_fenxiangliebiao_ll).setOnClickListener(this);
        findViewById(R.id.activity_weixiudian_kefu_ll).setOnClickListener(this);
        findViewById(R.id.activity_weixiudian_xiadan_tv).setOnClickListener(this);
        findViewById(R.id.activity_weixiudian_weixiufei_tv).setOnClickListener(this);
        findViewById(R.id.activity_weixiudian_buchajia_tv).setOnClickListener(this);
        findViewById(R.id.activity_weixiudian_maipeijian_tv).setOnClickListener(this);
        findViewById(R.id.activity_weixiudian_fenxiang_view).setOnClickListener(this);
        findViewById(R.id.activity_weixiudian_fenxiang_weixin_ll).setOnClickListener(this);
        findViewById(R.id.activity_weixiudian_fenxiang_pengyouquan_ll).setOnClickListener(this);
        findViewById(R.id.activity_weixiudian_fenxiang_quxiao_tv).setOnClickListener(this);

        // Service-fee amount panel, with its input field read on submit.
        weixiufei_ll = (LinearLayout) findViewById(R.id.activity_weixiudian_weixiufei_ll);
        findViewById(R.id.activity_weixiudian_weixiufei_quxiao_ll).setOnClickListener(this);
        findViewById(R.id.activity_weixiudian_weixiufei_view1).setOnClickListener(this);
        findViewById(R.id.activity_weixiudian_weixiufei_view2).setOnClickListener(this);
        findViewById(R.id.activity_weixiudian_weixiufei_tijiao_tv).setOnClickListener(this);
        weixiufei_et = (EditText) findViewById(R.id.activity_weixiudian_weixiufei_et);

        // Price-difference amount panel, handled the same way as the fee panel but sent with a
        // different type.
        buchajia_ll = (LinearLayout) findViewById(R.id.activity_weixiudian_buchajia_ll);
        findViewById(R.id.activity_weixiudian_buchajia_view1).setOnClickListener(this);
        findViewById(R.id.activity_weixiudian_buchajia_quxiao_ll).setOnClickListener(this);
        findViewById(R.id.activity_weixiudian_buchajia_view2).setOnClickListener(this);
        findViewById(R.id.activity_weixiudian_buchajia_tijiao_tv).setOnClickListener(this);
        buchajia_et = (EditText) findViewById(R.id.activity_weixiudian_buchajia_et);



        // Share data is fetched once per activity creation, not on each resume, and the request
        // uses the shop_id already read in onCreate.
        getShareDatas();

        refresh_sv = (SmartRefreshLayout) findViewById(R.id.activity_weixiudian_refresh_sv);
        refresh_sv.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page is raised before the request. If the request fails, getDatas' onError
                // lowers it again.
                page++;
                getDatas(page);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A pull-to-refresh replaces the list with page 1, the same as onResume does.
                page = 1;
                getDatas(page);
            }
        });

        rv = (RecyclerView) findViewById(R.id.activity_weixiudian_rv);
        // The RecyclerView does not take part in nested scrolling.
        rv.setNestedScrollingEnabled(false);
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rv.setLayoutManager(mLayoutManager);
        // The adapter starts empty and receives its list from the first getDatas response.
        adapter = new WeixiudianAnliListAdapter(WeixiudianActivity.this);

        adapter.setOnItemClickListener(WeixiudianActivity.this);

        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setAdapter(adapter);
    }

    /**
     * Posts shop_id to the share endpoint. Only a response whose recode is 400 stores the share
     * link, title and description. Network errors, cancellation and other codes leave those fields
     * unchanged, which is null before any success.
     */
    private void getShareDatas() {
        String url = Contact.addressurl + "api/repairshop/shopShare";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("shop_id", "" + shop_id);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.e(TAG, "===============" + s);
                try {
                    JSONObject object = new JSONObject(s);
                    // getInt throws JSONException when recode is missing, and the catch below only
                    // prints it.
                    if (object.getInt("recode") == 400) {
                        h5_url = object.getJSONObject("data").getString("h5_url");
                        title = object.getJSONObject("data").getString("title");
                        content = object.getJSONObject("data").getString("content");
                    }
                } catch (JSONException e) {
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

    /**
     * Loads one page of cases for this shop. Page 1 replaces the adapter's list, and any later
     * page is passed to updateList. The matching refresh or load-more indicator is finished when
     * the response arrives.
     */
    private void getDatas(final int page) {
        String url = Contact.addressurl + "api/repaircase/caseList";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("shop_id", "" + shop_id);
        params.addBodyParameter("page", "" + page);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.e(TAG, "===============" + s);
                // JsonUtil converts the raw response into WeixiudianAnliListBean, and recode on
                // that bean chooses the branch below.
                WeixiudianAnliListBean bean = JsonUtil.json2Bean(s, WeixiudianAnliListBean.class);
                // The parameter page, captured when the request was made, decides between replace
                // and append. The field may have changed since then.
                if (page == 1) {
                    if (bean.getRecode() == 400) {
                        datas = bean.getData();
                        adapter.setDatas(datas);
                        adapter.notifyDataSetChanged();
                    } else {
                        // A page-1 response without recode 400 clears the list instead of keeping
                        // old rows.
                        datas = new ArrayList<>();
                        adapter.setDatas(datas);
                        adapter.notifyDataSetChanged();
                    }
                    // Finishes the pull-to-refresh indicator, including after an onResume load,
                    // where no refresh gesture started it.
                    refresh_sv.finishRefresh();
                } else {
                    if (bean.getRecode() == 400) {
                        List<WeixiudianAnliListBean.DataBean> newDatas = bean.getData();
                        // Rows of a later page go to the adapter's updateList with true. datas
                        // itself is not extended here.
                        adapter.updateList(newDatas, true);
                    } else {
                        // A later page without recode 400 reaches the adapter as null with false.
                        adapter.updateList(null, false);
                    }
                    refresh_sv.finishLoadmore();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Only the field page is rolled back, and only for load-more requests, so the next
                // pull asks for the same page again. If page 3 fails, page drops to 2 and the next
                // onLoadmore requests 3 again. A failed page 1 leaves page at 1.
                if (page > 1) WeixiudianActivity.this.page--;
                // The failed request may have come from a refresh, a resume or a load-more, so
                // both indicators are finished.
                refresh_sv.finishRefresh();
                refresh_sv.finishLoadmore();
                Toast.makeText(WeixiudianActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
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
            case R.id.activity_weixiudian_back_ll:  //返回
                finish();
                break;
            case R.id.activity_weixiudian_daohang_ll: //导航
                // Passes the current device fix and the shop coordinates as four doubles. Either
                // pair may still be 0,0.
                Intent intent = new Intent(this, DaohangActivity.class);
                intent.putExtra("latitude", latitude);
                intent.putExtra("longitude", longitude);
                intent.putExtra("latitudeTo", latitudeTo);
                intent.putExtra("longitudeTo", longitudeTo);
                startActivity(intent);
                break;
            case R.id.activity_weixiudian_fenxiangliebiao_ll: //分享列表
                fenxiang_ll.setVisibility(View.VISIBLE);
                break;
            case R.id.activity_weixiudian_fenxiang_view:  //取消分享
            case R.id.activity_weixiudian_fenxiang_quxiao_tv:  //取消分享
                fenxiang_ll.setVisibility(View.GONE);
                break;
            case R.id.activity_weixiudian_fenxiang_weixin_ll:  //分享到微信
                // Both share buttons call the same method with a scene type and then hide the
                // share panel.
                fenxiangPengyouquan(SHARE_TYPE.Type_WXSceneSession); //分享到好友
                fenxiang_ll.setVisibility(View.GONE);
                break;
            case R.id.activity_weixiudian_fenxiang_pengyouquan_ll:  //分享到朋友圈
                fenxiangPengyouquan(SHARE_TYPE.Type_WXSceneTimeline); //分享到朋友圈
                fenxiang_ll.setVisibility(View.GONE);
                break;
            case R.id.activity_weixiudian_kefu_ll: //联系客服
                // ACTION_DIAL opens the dialer with the shop number filled in, but does not place
                // the call.
                Intent dialIntent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + shop_mobile);
                dialIntent.setData(data);
                startActivity(dialIntent);
                break;
            case R.id.activity_weixiudian_xiadan_tv: //下订单
                // The order screen receives only shop_id.
                Intent xiadanIntent = new Intent(this, WixiuxiadanActivity.class);
                xiadanIntent.putExtra("shop_id", shop_id);
                startActivity(xiadanIntent);
                break;
            case R.id.activity_weixiudian_weixiufei_tv: //维修费
                weixiufei_ll.setVisibility(View.VISIBLE);
                break;
            case R.id.activity_weixiudian_weixiufei_view1: //取消
            case R.id.activity_weixiudian_weixiufei_quxiao_ll: //取消
            case R.id.activity_weixiudian_weixiufei_view2: //取消
                weixiufei_ll.setVisibility(View.GONE);
                break;
            case R.id.activity_weixiudian_weixiufei_tijiao_tv: //提交
                String weixiufei = weixiufei_et.getText().toString();
                // Only an empty input is rejected, with a toast, and the panel stays open. Any
                // other text is passed on as the amount string unchanged.
                if (weixiufei.equals("") || weixiufei == null) {
                    Toast.makeText(this, "请输入金额！", Toast.LENGTH_SHORT).show();
                } else {
                    Intent weixiufeiIntent = new Intent(this, WeixiuShouyintaiActivity.class);
                    // Type 1 marks a service-fee payment, and the price-difference submit below
                    // sends type 2 to the same payment screen.
                    weixiufeiIntent.putExtra("type", 1);
                    weixiufeiIntent.putExtra("amount", weixiufei);
                    weixiufeiIntent.putExtra("shop_id", shop_id);
                    startActivity(weixiufeiIntent);
                    weixiufei_ll.setVisibility(View.GONE);
                }
                break;
            case R.id.activity_weixiudian_maipeijian_tv: //卖配件
                Intent dianpuIntent = new Intent(this, DianpuActivity.class);
                dianpuIntent.putExtra("shop_id", shop_id);
                startActivity(dianpuIntent);
                break;
            case R.id.activity_weixiudian_buchajia_tv: //补差价
                buchajia_ll.setVisibility(View.VISIBLE);

                break;
            case R.id.activity_weixiudian_buchajia_view1: //取消
            case R.id.activity_weixiudian_buchajia_quxiao_ll: //取消
            case R.id.activity_weixiudian_buchajia_view2: //取消
                buchajia_ll.setVisibility(View.GONE);

                break;
            case R.id.activity_weixiudian_buchajia_tijiao_tv: //提交
                String chajia = buchajia_et.getText().toString();
                // Same rule as the fee submit: an empty input keeps the panel open and shows the
                // toast.
                if (chajia.equals("") || chajia == null) {
                    Toast.makeText(this, "请输入金额！", Toast.LENGTH_SHORT).show();
                } else {
                    Intent buchajiaIntent = new Intent(this, WeixiuShouyintaiActivity.class);
                    buchajiaIntent.putExtra("type", 2);
                    buchajiaIntent.putExtra("amount", chajia);
                    buchajiaIntent.putExtra("shop_id", shop_id);
                    startActivity(buchajiaIntent);
                    buchajia_ll.setVisibility(View.GONE);
                }


                break;


            default:
                break;
        }
    }

    /**
     * 发送推荐好友消息
     *
     * @param type 分享好友路径标识
     */
    private void fenxiangPengyouquan(SHARE_TYPE type) {
        String appId = "YOUR_WECHAT_APP_ID";
        // A new API object is created and registered each time something is shared.
        api = WXAPIFactory.createWXAPI(App.getContext(), appId);
        api.registerApp(appId);
        //初始化一个WXWebpageObject，填写url
        WXWebpageObject webpage = new WXWebpageObject();

        // Uses whatever getShareDatas stored, which is null if its response has not arrived or did
        // not carry recode 400. The same holds for title and content below.
        webpage.webpageUrl = h5_url;

        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = content;

        // The bundled image is scaled to a 120 by 120 thumbnail. The full-size bitmap is recycled
        // once the thumbnail has been made.
        int WX_THUMB_SIZE = 120;
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.dashi_fenxiang_libao_image);
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, WX_THUMB_SIZE, WX_THUMB_SIZE, true);
        bmp.recycle();
        msg.thumbData = getBytesByBitmaps(thumbBmp);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "sharetransaction";
        req.message = msg;
        // Starts from the friend scene, and the switch below sets the scene that matches type.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        switch (type) {
            case Type_WXSceneSession:
                //分享好友
                req.scene = SendMessageToWX.Req.WXSceneSession;
                break;
            case Type_WXSceneTimeline:
                //分享朋友圈
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                break;
        }
        //调用api接口发送数据到微信
        api.sendReq(req);
    }

    /**
     * Encodes the bitmap as PNG and returns the bytes. The stream starts with the bitmap's raw
     * byte count as capacity, and the quality value 100 has no effect on lossless PNG.
     */
    public byte[] getBytesByBitmaps(Bitmap bitmap) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream(bitmap.getByteCount());
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
        return outputStream.toByteArray();
    }

    @Override
    public void onItemClick(View view, int position) {
        Intent intent = new Intent(this, WeixiuAnliActivity.class);
        // Opens the case page with the id, h5_url and title of the row at this position in datas.
        intent.putExtra("id", datas.get(position).getId());
        intent.putExtra("h5_url", datas.get(position).getH5_url());
        intent.putExtra("title", datas.get(position).getTitle());
        startActivity(intent);
    }

    /**
     * Selects the WeChat scene used by fenxiangPengyouquan.
     */
    public enum SHARE_TYPE {
        //分享好友  分享朋友圈
        Type_WXSceneSession, Type_WXSceneTimeline
    }

}
