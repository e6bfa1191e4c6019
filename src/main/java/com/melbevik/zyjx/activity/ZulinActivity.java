/*
 * Lists shops of one category near a position, both as a scrolling list and as markers on an AMap
 * map. The position comes from either the map's own location updates or a geocoded address typed
 * by the user, and is kept in lal as "longitude,latitude". Each new position posts lal, type "2"
 * and the category to the shop-list endpoint, and the reply replaces both the list rows and the
 * shop markers. Tapping a row opens the shop detail screen with that shop's fields. The map button
 * opens a full map screen around the last known lal.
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

public class ZulinActivity extends Activity implements View.OnClickListener, WeixiuListAdapter.OnItemClickListener, AMap.OnMyLocationChangeListener, AMap.OnMarkerClickListener, GeocodeSearch.OnGeocodeSearchListener {

    /**
     * Tag for the Log.e traces of the server reply and the parsed coordinates.
     */
    private static final String TAG = ZulinActivity.class.getSimpleName();
    private TextView name_tv;
    private EditText search_et;
    private MapView mv;
    private AMap map;

    /**
     * 地图搜索相关
     */
    private GeocodeSearch geocoderSearch;
    private GeocodeQuery query;

    private RecyclerView rv;
    private WeixiuListAdapter adapter;
    private LinearLayoutManager mLayoutManager;
    /**
     * Holds the same list that was last handed to the adapter, so a row position in onItemClick
     * indexes the shop shown in that row.
     */
    private List<WeixiuListBean.DataBean> datas;

    private String category_name;
    private int id;

    /**
     * Stays null until a location fix or a geocode result sets it; whichever of the two reports
     * last wins.
     */
    private String lal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        /**
         * 设置任务栏字体颜色
         * */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The second setSystemUiVisibility call replaces the first one's flags, so the final
            // flags are full-screen layout plus a light status bar with dark icons.
            Window window = getWindow();
//        取消状态栏透明
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
//添加Flag把状态栏设为可绘制模式
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
//设置statusbar颜色
            window.setStatusBarColor(Color.TRANSPARENT);
            // 浅色状态栏，字体显示为深色
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zulin);
        // Defaults to -1 when the caller passed no "id" extra.
        id = getIntent().getIntExtra("id", -1);
        // May be null if the extra is absent; it is shown as the title and sent unchanged as the
        // category_name request parameter.
        category_name = getIntent().getStringExtra("category_name");
        initView(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // AMap's MapView must get the activity's lifecycle calls forwarded to it, as here and in
        // onPause and onDestroy.
        mv.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mv.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mv.onDestroy();
    }

    private void initView(Bundle savedInstanceState) {
        findViewById(R.id.activity_zulin_back_ll).setOnClickListener(this);
        findViewById(R.id.activity_zulin_map_rl).setOnClickListener(this);
        name_tv = findViewById(R.id.activity_zulin_name_tv);
        name_tv.setText(category_name);
        search_et = findViewById(R.id.activity_zulin_search_et);
        findViewById(R.id.activity_zulin_search_tv).setOnClickListener(this);
        mv = findViewById(R.id.activity_zulin_mv);
        // Must run with the saved state before getMap, so the map view is created before the map
        // is configured.
        mv.onCreate(savedInstanceState);

        if (map == null) {
            map = mv.getMap();
        }

        final MyLocationStyle myLocationStyle;
        myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationType(1);
        // Sets the time between location updates to 2000 ms; each update reaches
        // onMyLocationChange and starts a new request.
        myLocationStyle.interval(2000);

        AMap.InfoWindowAdapter infoWindowAdapter = new AMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker marker) {
                // Returning a full view here replaces the whole info window, which is why
                // getInfoContents can return null.
                View view = LayoutInflater.from(ZulinActivity.this).inflate(R.layout.custom_info_window, null);
                ImageView iv = view.findViewById(R.id.custom_info_window_iv);
                TextView title_tv = view.findViewById(R.id.custom_info_window_title_tv);
                TextView content_tv = view.findViewById(R.id.custom_info_window_content_tv);

                // 标题格式为 "店名;图片地址"
                String[] strlist = marker.getTitle().split(";", -1);
                // The -1 limit keeps a trailing empty part, so "Shop A;" splits into ["Shop A",
                // ""] and index 1 still exists. Without it the array would have length 1.
                Glide.with(ZulinActivity.this).load(strlist[1]).into(iv);

                title_tv.setText(strlist[0]);
                content_tv.setText(marker.getSnippet());
                return view;
            }

            @Override
            public View getInfoContents(Marker marker) {
                return null;
            }
        };

        map.setInfoWindowAdapter(infoWindowAdapter);
        map.setMyLocationStyle(myLocationStyle);
        map.setMyLocationEnabled(true);
        map.setOnMyLocationChangeListener(this);
        map.setOnMarkerClickListener(this);

        /**
         * 地图搜索相关
         */
        geocoderSearch = new GeocodeSearch(this);
        // Results of getFromLocationNameAsyn are delivered to onGeocodeSearched.
        geocoderSearch.setOnGeocodeSearchListener(this);


        rv = findViewById(R.id.activity_zulin_rv);
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rv.setLayoutManager(mLayoutManager);
        adapter = new WeixiuListAdapter(this);
        // Row taps come back to onItemClick with the row position.
        adapter.setOnItemClickListener(this);
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setAdapter(adapter);

    }

    /**
     * Posts the position and category, then rebuilds the list and the shop markers from the reply.
     */
    private void getDatas(String lal) {

        String url = Contact.addressurl + "api/repairshop/getshoplist";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("lal", lal);
        params.addBodyParameter("type", "2");
        params.addBodyParameter("category_name", category_name);


        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.e(TAG, "===============" + s);
                // The reply string is mapped straight onto WeixiuListBean.
                WeixiuListBean bean = JsonUtil.json2Bean(s, WeixiuListBean.class);
                // The markers of the previous reply go, the my-location dot stays.
                map.clear(true);
                // Only recode 400 is treated as a reply carrying shop data; any other code empties
                // the list.
                if (bean.getRecode() == 400) {
                    datas = bean.getData();
                    adapter.setDatas(datas);
                    adapter.notifyDataSetChanged();
                    for (int i = 0; i < datas.size(); i++) {
                        // A shop with a null or empty lal still gets a list row but no marker.
                        if (datas.get(i).getLal() != null && !datas.get(i).getLal().equals("")) {
                            // lal 格式为 "经度,纬度"
                            String lal[] = datas.get(i).getLal().split(",");
                            Log.e(TAG, "=====" + lal[0] + "=====" + lal[1]);

                            // With lal "116.40,39.90", index 0 is the longitude and index 1 the
                            // latitude. LatLng takes latitude first, so this builds LatLng(39.90,
                            // 116.40).
                            LatLng latLng = new LatLng(Double.parseDouble(lal[1]), Double.parseDouble(lal[0]));

                            // The title packs name and image URL as "name;url", which the info
                            // window adapter splits apart again.
                            map.addMarker(new MarkerOptions().position(latLng)
                                    .title(datas.get(i).getShop_name() + ";" + datas.get(i).getShop_image())
                                    .snippet(datas.get(i).getAddress())
                                    .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.dianpudingweibiaoji_image))));
                        }
                    }
                } else {
                    // Replacing the data with an empty list clears the old rows; the old markers
                    // were already removed by map.clear above.
                    datas = new ArrayList<>();
                    adapter.setDatas(datas);
                    adapter.notifyDataSetChanged();
                }


            }

            // A failed request changes nothing, so the previous list and markers stay on screen.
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

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning false lets the map also run its own default marker handling after the info
        // window is shown.
        marker.showInfoWindow();
        return false;
    }

    @Override
    public void onMyLocationChange(Location location) {
        location.getExtras();
        // Builds the same "longitude,latitude" order that the server's lal field uses.
        lal = location.getLongitude() + "," + location.getLatitude();
        // Every location update sends a new request, so the list is refreshed each time the
        // position is reported.
        getDatas(lal);
    }

    @Override
    public void onItemClick(View view, int position) {
        // Copies every field of the tapped shop into extras, so the detail screen gets its data
        // from the intent alone.
        Intent in = new Intent(this, ZulindianActivity.class);
        in.putExtra("shop_name", datas.get(position).getShop_name());
        in.putExtra("shop_id", datas.get(position).getShop_id());
        in.putExtra("main_product", datas.get(position).getMain_product());
        in.putExtra("shop_image", datas.get(position).getShop_image());
        in.putExtra("introduce", datas.get(position).getIntroduce());
        in.putExtra("shop_mobile", datas.get(position).getShop_mobile());
        in.putExtra("address", datas.get(position).getAddress());
        in.putExtra("work_time", datas.get(position).getWork_time());
        in.putExtra("lal", datas.get(position).getLal());
        startActivity(in);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_zulin_back_ll:
                finish();
                break;
            case R.id.activity_zulin_map_rl:
                // lal stays null until a location fix or a successful search has set it; the map needs it.
                if (lal == null) {
                    break;
                }
                Intent intent = new Intent(this, WeixiuMapViewActivity.class);
                intent.putExtra("lal", lal);
                intent.putExtra("category_name", category_name);
                // Passes the same type "2" and category that getDatas sends, so the map screen can
                // request the same kind of shops.
                intent.putExtra("type", "2");
                startActivity(intent);
                break;

            case R.id.activity_zulin_search_tv:
                String name = search_et.getText().toString();//搜索名字
                // An empty search box shows a toast instead of starting a geocode query.
                if (!name.equals("") && name != null) {

                    // name表示地址，第二个参数表示查询城市，中文或者中文全拼，citycode、adcode，
                    query = new GeocodeQuery(name, "");
                    // The query runs asynchronously; the camera and the list change only when
                    // onGeocodeSearched fires.
                    geocoderSearch.getFromLocationNameAsyn(query);

                } else {
                    Toast.makeText(ZulinActivity.this, "请输入搜索内容！", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Required by the listener interface; no reverse geocoding is started in this class, so there
     * is nothing to handle.
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {

    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
        // 1000 表示查询成功
        if (rCode == 1000 && geocodeResult != null && geocodeResult.getGeocodeAddressList() != null
                && !geocodeResult.getGeocodeAddressList().isEmpty()) {
            Log.e(TAG, "=====" + geocodeResult.getGeocodeAddressList().get(0).getLatLonPoint().getLatitude() + "=======" + geocodeResult.getGeocodeAddressList().get(0).getLatLonPoint().getLongitude());
            // Only the first match is used, and the camera is centered on it at zoom level 10.
            CameraUpdate cameraUpdate =
                    CameraUpdateFactory.newLatLngZoom(new LatLng(geocodeResult.getGeocodeAddressList().get(0).getLatLonPoint().getLatitude(),
                            geocodeResult.getGeocodeAddressList().get(0).getLatLonPoint().getLongitude()), 10);
            map.moveCamera(cameraUpdate);//地图移向指定区域

            // Stores the match in the same "longitude,latitude" form as a location fix, so the map
            // button and getDatas treat both sources alike.
            lal = geocodeResult.getGeocodeAddressList().get(0).getLatLonPoint().getLongitude() + "," + geocodeResult.getGeocodeAddressList().get(0).getLatLonPoint().getLatitude();
            getDatas(lal);

        }
    }
}
