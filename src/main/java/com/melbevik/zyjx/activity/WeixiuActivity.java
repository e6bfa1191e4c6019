/*
 * Finds repair shops near a point and shows them both as map markers and as a list. Each location
 * fix from the AMap my-location layer, and each successful address search through GeocodeSearch,
 * becomes a "longitude,latitude" string in lal and triggers getDatas. getDatas posts that string
 * with the category name and, on recode 400, replaces the list and draws one marker per shop that
 * has coordinates. Marker titles pack the shop name and the image address so the custom info
 * window can show both. The MapView's lifecycle is forwarded from each of the activity's lifecycle
 * callbacks.
 */
package com.melbevik.zyjx.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.bumptech.glide.Glide;
import com.melbevik.zyjx.R;
import com.melbevik.zyjx.adapter.WeixiuListAdapter;
import com.melbevik.zyjx.bean.WeixiuListBean;
import com.melbevik.zyjx.utils.Contact;
import com.melbevik.zyjx.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class WeixiuActivity extends Activity implements AMap.OnMarkerClickListener, AMap.OnMyLocationChangeListener, WeixiuListAdapter.OnItemClickListener, View.OnClickListener, GeocodeSearch.OnGeocodeSearchListener {
    private static final String TAG = WeixiuActivity.class.getSimpleName();
    //类型ID
    private int id;
    private String category_name;//分类名称
    //地图视图
    private MapView mv;
    //高德地图
    private AMap map;
    //recyclerview
    private RecyclerView rv;
    //标题
    private TextView name_tv;
    //RecyclerViews 线性列表布局管理器
    private LinearLayoutManager mLayoutManager;
    //适配器
    private WeixiuListAdapter adapter;
    //数据
    private List<WeixiuListBean.DataBean> datas;
    //经纬度
    private String lal;
    //搜索输入
    private EditText search_et;
    //地址查经纬度
    private GeocodeQuery query;
    //搜索类
    private GeocodeSearch geocoderSearch;

    //装载Activity
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The second setSystemUiVisibility replaces the first, leaving a fullscreen layout with
        // dark icons on a transparent status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            /**
             * 取消半透明状态栏
             */
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            /**
             * 定义一个全屏的结构
             */
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

            /**
             * 设置状态栏的颜色
             */
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            // 浅色状态栏（深色文字和图标）
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weixiu);
        // The id extra falls back to -1. category_name becomes the title and is sent with every
        // shop query.
        id = getIntent().getIntExtra("id", -1);
        category_name = getIntent().getStringExtra("category_name");
        // The saved state is passed on because MapView.onCreate has to receive it for the map to
        // restore itself.
        initView(savedInstanceState);
    }

    //返回时调用
    @Override
    protected void onResume() {
        super.onResume();
        // 在activity执行onResume时执行mapView.onResume ()，实现地图生命周期管理
        mv.onResume();
    }

    //暂停时调用
    @Override
    protected void onPause() {
        super.onPause();
        // 在activity执行onPause时执行mapView.onPause ()，实现地图生命周期管理
        mv.onPause();
    }

    //销毁时调用
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 在activity执行onDestroy时执行mapView.onDestroy ()，实现地图生命周期管理
        mv.onDestroy();
    }

    //初始化视图
    private void initView(Bundle bundle) {
        findViewById(R.id.activity_weixiu_back_ll).setOnClickListener(this);
        findViewById(R.id.activity_weixiu_map_rl).setOnClickListener(this);
        name_tv = (TextView) findViewById(R.id.activity_weixiudian_name_tv);
        name_tv.setText(category_name);
        search_et= (EditText) findViewById(R.id.activity_weixiu_search_et);
        findViewById(R.id.activity_weixiu_search_tv).setOnClickListener(this);

        rv = (RecyclerView) findViewById(R.id.activity_weixiu_rv);
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rv.setLayoutManager(mLayoutManager);
        adapter = new WeixiuListAdapter(this);
        adapter.setOnItemClickListener(this);
        //为RecyclerView添加动画
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setAdapter(adapter);
        mv = (MapView) findViewById(R.id.activity_weixiu_mv);
        // 在activity执行onCreate时执行mapView.onCreate(savedInstanceState)，实现地图生命周期管理
        mv.onCreate(bundle);
        // The map is taken from the view only once; the null check keeps an instance that already
        // exists.
        if (map == null) {
            map = mv.getMap();
        }
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        // 定位类型
        myLocationStyle.myLocationType(1);
        myLocationStyle.interval(2000); //设置连续定位模式下的定位间隔，只在连续定位模式下生效，单次定位模式下不会生效。单位为毫秒。
        //自定义信息窗口
        map.setInfoWindowAdapter(new AMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker marker) {
                // A fresh view is inflated each time a marker's window is shown, and it is filled
                // from that marker's title and snippet.
                View infoWindow = LayoutInflater.from(WeixiuActivity.this).inflate(R.layout.custom_info_window, null);
                ImageView iv= (ImageView) infoWindow.findViewById(R.id.custom_info_window_iv);
                TextView title_tv = (TextView) infoWindow.findViewById(R.id.custom_info_window_title_tv);
                TextView content_tv = (TextView) infoWindow.findViewById(R.id.custom_info_window_content_tv);
                // 标题格式为 "店铺名;图片地址"
                String[] strlist=marker.getTitle().split(";", -1);
                // strlist[0] is the shop name and strlist[1] the image address, both set by
                // getDatas. The -1 limit keeps a trailing empty part, so "Shop A;" gives ["Shop
                // A", ""] and index 1 still exists.
                Glide.with(WeixiuActivity.this).load(strlist[1]).into(iv);
                title_tv.setText(strlist[0]);
                content_tv.setText(marker.getSnippet());
                return infoWindow;
            }

            @Override
            public View getInfoContents(Marker marker) {
                return null;
            }
        });
        map.setMyLocationStyle(myLocationStyle);//设置定位蓝点的Style
        map.setMyLocationEnabled(true);// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。
        // Each location change calls onMyLocationChange, which reloads the shops. At the 2000 ms
        // interval, the list and markers refresh as new fixes arrive.
        map.setOnMyLocationChangeListener(this);
        map.setOnMarkerClickListener(this);
        // Geocoding replies come back asynchronously through onGeocodeSearched, which is
        // registered on the next line.
        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);

    }

    //设置网络请求
    private void getDatas(String lal) {
        // lal is posted exactly as built by its caller, in longitude-first form, together with a
        // fixed type "1" and the category name from the Intent.
        String url = Contact.addressurl + "api/repairshop/getshoplist";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("lal", lal);
        params.addBodyParameter("type", "1");
        params.addBodyParameter("category_name", category_name);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.e(TAG, "===============" + s);
                // The clear below runs before the recode check, so a reply that is not 400 still
                // removes the old markers.
                WeixiuListBean bean = JsonUtil.json2Bean(s, WeixiuListBean.class);
                // The markers of the previous reply go, the my-location dot stays.
                map.clear(true);
                if (bean.getRecode() == 400) {
                    // datas is the same list handed to the adapter, so onItemClick can index it
                    // with the adapter position and get the tapped shop.
                    datas = bean.getData();
                    adapter.setDatas(datas);
                    adapter.notifyDataSetChanged();
                    for (int i = 0; i < datas.size(); i++) {
                        // Shops with a null or empty lal still appear in the list but get no
                        // marker.
                        if (datas.get(i).getLal() != null && !datas.get(i).getLal().equals("")) {
                            // 经纬度格式为 "经度,纬度"
                            String[] lal = datas.get(i).getLal().split(",");
                            Log.e(TAG, "=====" + lal[0] + "=====" + lal[1]);
                            // The server string puts longitude first and LatLng wants latitude
                            // first, so "114.30,30.59" becomes LatLng(30.59, 114.30).
                            LatLng latLng = new LatLng(Double.parseDouble(lal[1]), Double.parseDouble(lal[0]));
                            // The title joins name and image with ';' for getInfoWindow to split,
                            // and the snippet carries the address shown under it.
                            map.addMarker(new MarkerOptions().position(latLng)
                                    .title(datas.get(i).getShop_name() + ";" + datas.get(i).getShop_image())
                                    .snippet(datas.get(i).getAddress())
                                    .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.dianpudingweibiaoji_image))));
                        }
                    }
                } else {
                    datas = new ArrayList<>();
                    adapter.setDatas(datas);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    //地图标识点击事件
    @Override
    public boolean onMarkerClick(Marker marker) {
        // This opens the custom window built by the adapter registered in initView.
        marker.showInfoWindow();
        return false;
    }

    //位置改变时调用
    @Override
    public void onMyLocationChange(Location location) {
        location.getExtras();
        // lal is built longitude first, the same order getDatas expects when it splits the
        // server's shop coordinates.
        lal = location.getLongitude() + "," + location.getLatitude();
        getDatas(lal);
    }

    @Override
    public void onItemClick(View view, int position) {
        Intent intent = new Intent(WeixiuActivity.this, WeixiudianActivity.class);
        // position indexes datas, the list last given to the adapter, so the extras describe the
        // tapped row.
        intent.putExtra("shop_name", datas.get(position).getShop_name());
        intent.putExtra("shop_id", datas.get(position).getShop_id());
        intent.putExtra("main_product", datas.get(position).getMain_product());
        intent.putExtra("shop_image", datas.get(position).getShop_image());
        intent.putExtra("introduce", datas.get(position).getIntroduce());
        intent.putExtra("shop_mobile", datas.get(position).getShop_mobile());
        intent.putExtra("address", datas.get(position).getAddress());
        intent.putExtra("work_time", datas.get(position).getWork_time());
        intent.putExtra("lal", datas.get(position).getLal());
        startActivity(intent);
    }

    //点击事件处理
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_weixiu_back_ll:
                finish();
                break;
            case R.id.activity_weixiu_map_rl:
                // lal is null until the first location fix or successful search; the map needs it.
                if (lal == null) {
                    break;
                }
                // The map screen gets the current search point and category, so it can show the
                // same set of shops.
                Intent intent = new Intent(WeixiuActivity.this, WeixiuMapViewActivity.class);
                intent.putExtra("lal", lal);
                intent.putExtra("category_name", category_name);
                startActivity(intent);
                break;
            case R.id.activity_weixiu_search_tv:
                String name=search_et.getText().toString();
                // Empty input only shows a prompt; any other text is sent for geocoding, and the
                // result arrives in onGeocodeSearched.
                if (name.equals("")||name==null){
                    Toast.makeText(this,"请输入搜索内容！",Toast.LENGTH_SHORT).show();
                }else {
                    query = new GeocodeQuery(name, "");// 第一个参数表示地址，第二个参数表示查询城市，中文或者中文全拼，citycode、adcode，
                    geocoderSearch.getFromLocationNameAsyn(query);// 设置异步地理编码请求
                }
                break;
        }
    }

    //地址搜索结果回调
    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {

    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
        // Only rCode 1000 with at least one address is used; any other outcome changes nothing and
        // shows no message.
        if (rCode == 1000 && geocodeResult != null && geocodeResult.getGeocodeAddressList() != null
                && !geocodeResult.getGeocodeAddressList().isEmpty()) {
            Log.e(TAG, "=====" + geocodeResult.getGeocodeAddressList().get(0).getLatLonPoint().getLatitude() + "=======" + geocodeResult.getGeocodeAddressList().get(0).getLatLonPoint().getLongitude());
            // The first match is used: the camera centres on it at zoom 10.
            CameraUpdate update =CameraUpdateFactory.newLatLngZoom(new LatLng(geocodeResult.getGeocodeAddressList().get(0).getLatLonPoint().getLatitude(),geocodeResult.getGeocodeAddressList().get(0).getLatLonPoint().getLongitude()), 10f);
            map.moveCamera(update);
            // The searched point replaces lal in the same longitude-first form and reloads the
            // shops; a later location fix overwrites it again and reloads around the device.
            lal = geocodeResult.getGeocodeAddressList().get(0).getLatLonPoint().getLongitude() + "," + geocodeResult.getGeocodeAddressList().get(0).getLatLonPoint().getLatitude();
            getDatas(lal);
        }
    }
}
