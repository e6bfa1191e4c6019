/*
 * Shows a map centred on a shop with a marker there, adds a second marker for the starting point
 * and prints the straight-line distance between the two in kilometres. Coordinates arrive as
 * intent extras. initView either uses the given start at once or, when it is 0,0, turns on
 * location tracking so that onMyLocationChange supplies the start. Both paths end in qidian, which
 * needs latitude and longitude already set. The MapView gets its lifecycle calls forwarded from
 * onCreate, onResume, onPause and onDestroy.
 */
package com.melbevik.zyjx.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.melbevik.zyjx.R;

/**
 * Navigation to a shop: the map with the start (latitude, longitude; a fix is taken first when it is 0,0) and the
 * shop (latitudeTo, longitudeTo) marked, and the straight distance between them.
 */
public class DaohangActivity extends Activity implements View.OnClickListener, AMap.OnMyLocationChangeListener {
    private double latitude, longitude, latitudeTo, longitudeTo;
    private MapView mv;
    private AMap map;
    private TextView juli_tv;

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
        setContentView(R.layout.activity_daohang);

        Intent intent = getIntent();
        // Missing extras read as 0, and a start of exactly 0,0 is taken to mean no start was
        // given.
        latitude = intent.getDoubleExtra("latitude", 0);
        longitude = intent.getDoubleExtra("longitude", 0);
        latitudeTo = intent.getDoubleExtra("latitudeTo", 0);
        longitudeTo = intent.getDoubleExtra("longitudeTo", 0);

        initView(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MapView needs the activity's lifecycle calls passed on to it; mv is set in initView, so
        // these run only after onCreate has built it.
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
        findViewById(R.id.top_nomal_layout_back_ll).setOnClickListener(this);
        TextView name_tv = findViewById(R.id.top_nomal_layout_name_tv);
        name_tv.setText("导航");
        juli_tv = findViewById(R.id.activity_daohang_juli_tv);
        mv = findViewById(R.id.activity_daohang_mv);
        // mv.onCreate receives the saved state and runs before getMap, so the map object exists
        // for the markers below.
        mv.onCreate(savedInstanceState);
        map = mv.getMap();
        LatLng to = new LatLng(latitudeTo, longitudeTo);
        map.addMarker(new MarkerOptions().position(to).title("店铺位置"));
        // Zoom level 12, centred on the shop, applied at once without animation.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(to, 12f));
        if (latitude == 0 && longitude == 0) {
            // No fix yet on the calling screen: take one here
            MyLocationStyle myLocationStyle = new MyLocationStyle();
            myLocationStyle.myLocationType(1);
            map.setMyLocationStyle(myLocationStyle);
            map.setOnMyLocationChangeListener(this);
            map.setMyLocationEnabled(true);
        } else {
            qidian();
        }
    }

    @Override
    public void onMyLocationChange(Location location) {
        // Each fix overwrites the start and calls qidian again, which adds one more start marker
        // and refreshes the distance text.
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        qidian();
    }

    // Marks the start and shows the straight distance to the shop
    private void qidian() {
        map.addMarker(new MarkerOptions().position(new LatLng(latitude, longitude)).title("我的位置"));
        float[] results = new float[1];
        Location.distanceBetween(latitude, longitude, latitudeTo, longitudeTo, results);
        // distanceBetween puts metres in results[0]; dividing by 1000 and formatting with two
        // decimals turns 12345.6 m into 12.35 km.
        juli_tv.setText("直线距离约" + String.format("%.2f", results[0] / 1000) + "公里");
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
