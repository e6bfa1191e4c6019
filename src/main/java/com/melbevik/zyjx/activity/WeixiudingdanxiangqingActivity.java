/*
 * Shows an order's title, address, content and contact name from the launching intent, and marks
 * the order's location on an AMap map view. Each of the activity's lifecycle callbacks is
 * forwarded to the MapView, as that view requires. The location comes from lal, read as
 * "longitude,latitude", and the name row is hidden when type is 1.
 */
package com.melbevik.zyjx.activity;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.melbevik.zyjx.R;

public class WeixiudingdanxiangqingActivity extends Activity implements View.OnClickListener {
    private static final String TAG = WeixiudingdanxiangqingActivity.class.getSimpleName();
    private TextView address_tv;
    private TextView title_tv;
    private TextView content_tv;
    private MapView mv;
    private String address;
    private String title;
    private String content;
    private TextView name_tv;
    private String realname;
    private LinearLayout name_ll;
    private AMap map;
    private int type;
    private String lal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weixiudingdanxiangqing);
        // Defaults to -1 when absent, and in that case the name row stays visible.
        type = getIntent().getIntExtra("type", -1);
        title = getIntent().getStringExtra("title");
        address = getIntent().getStringExtra("address");
        content = getIntent().getStringExtra("content");
        realname = getIntent().getStringExtra("realname");
        lal = getIntent().getStringExtra("lal");

        initView(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each lifecycle call is forwarded to the MapView so the map resumes, pauses, is destroyed
        // and saves state along with the activity.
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

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mv.onSaveInstanceState(outState);
    }

    private void initView(Bundle savedInstanceState) {
        findViewById(R.id.activity_weixiudingdanxiangqing_back_ll).setOnClickListener(this);
        mv = (MapView) findViewById(R.id.activity_weixiudingdanxiangqing_mv);
        // mv.onCreate must run before getMap is used. It receives the saved state so the map can
        // restore itself.
        mv.onCreate(savedInstanceState);
        if (map == null) {
            map = mv.getMap();
        }
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        //设置定位模式
        myLocationStyle.myLocationType(1);
        //设置定位频次为2000ms
        myLocationStyle.interval(2000);
        Log.e(TAG, "================" + lal);
        // Without coordinates the map keeps its default camera and shows no marker.
        if (lal != null && !lal.equals("")) {
            String[] l = lal.split(",");
            // Index 1 is latitude and index 0 longitude: for "113.5,34.8" the camera centers on
            // latitude 34.8, longitude 113.5 at zoom level 10.
            CameraUpdate update = CameraUpdateFactory.newLatLngZoom(new LatLng(Double.parseDouble(l[1]), Double.parseDouble(l[0])), 10f);

            map.moveCamera(update);

            LatLng latLng = new LatLng(Double.parseDouble(l[1]), Double.parseDouble(l[0]));
            // The marker sits at the same point as the camera, using the order title and a bundled
            // icon.
            map.addMarker(new MarkerOptions().position(latLng).title(title)
                    .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),
                            R.drawable.ditu_weizhi_blue))));
        }

        name_ll = (LinearLayout) findViewById(R.id.activity_weixiudingdanxiangqing_name_ll);

        // Type 1 hides the name row. For any other type, including the -1 default, it is shown
        // with realname.
        if (type == 1) {
            name_ll.setVisibility(View.GONE);
        }


        address_tv = (TextView) findViewById(R.id.activity_weixiudingdanxiangqing_address_tv);
        title_tv = (TextView) findViewById(R.id.activity_weixiudingdanxiangqing_title_tv);
        content_tv = (TextView) findViewById(R.id.activity_weixiudingdanxiangqing_content_tv);
        name_tv = (TextView) findViewById(R.id.activity_weixiudingdanxiangqing_name_tv);

        address_tv.setText(address);
        title_tv.setText(title);
        content_tv.setText(content);
        name_tv.setText(realname);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_weixiudingdanxiangqing_back_ll:  //返回
                finish();
                break;
            default:
                break;
        }
    }
}
