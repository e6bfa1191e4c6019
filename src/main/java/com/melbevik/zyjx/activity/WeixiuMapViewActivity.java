/*
 * Shows shops near a given point on a map and lets the user open one for navigation or for its
 * shop page. onCreate reads the "lal" and "category_name" extras. initView sets up and centres the
 * map, and getDatas posts the extras to the shop-list endpoint and adds one marker per shop that
 * has coordinates. Each marker's title packs name, image and id joined by ";", which onMarkerClick
 * splits to fill the detail panel and remember the target shop. Every resume starts a single
 * location fix that becomes the navigation origin, and a tap counter decides when map taps close
 * the panel.
 */
package com.melbevik.zyjx.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.bumptech.glide.Glide;
import com.melbevik.zyjx.R;
import com.melbevik.zyjx.bean.WeixiuListBean;
import com.melbevik.zyjx.utils.Contact;
import com.melbevik.zyjx.utils.JsonUtil;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class WeixiuMapViewActivity extends Activity implements View.OnClickListener, AMap.OnMarkerClickListener, AMap.OnMapClickListener, GeocodeSearch.OnGeocodeSearchListener {
	private static final String TAG=WeixiuMapViewActivity.class.getSimpleName();
	private MapView mv;
	private AMap map;
	private List<WeixiuListBean.DataBean> datas;
	/**
	 * Centre point from the "lal" extra, as "longitude,latitude" text; it is both the first camera
	 * target and the point sent with the shop request.
	 */
	private String lal;

	private LinearLayout xiangqing_ll;
	private ImageView xiangqing_iv;
	private TextView xiangqing_tv1,xiangqing_tv2;
	private String category_name;
	/**
	 * Marker tapped last; the navigation and shop buttons hide its info window, so they rely on a
	 * marker tap having set it.
	 */
	private Marker myMarker;
	/**
	 * Map taps since the last marker tap; a marker tap resets it to 0, and the panel closes only
	 * once it passes 1.
	 */
	private int click;
	/**
	 * Id of the tapped shop, parsed from the third ";" part of its marker title.
	 */
	private int shop_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The second setSystemUiVisibility call replaces the first, keeping content laid out under
		// the transparent status bar and adding the light-status-bar flag for dark icons.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
							View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.TRANSPARENT);
			window.getDecorView().setSystemUiVisibility( View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
					View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_weixiu_map_view);
		lal = getIntent().getStringExtra("lal");
		category_name=getIntent().getStringExtra("category_name");
		initView(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();

		mv.onResume();

		// A new location request runs on every resume, so the navigation origin is refreshed
		// whenever the screen comes back to the front.
		dingwei();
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
		// The client exists only after a resume has called dingwei, hence the null check.
		if (mLocationClient != null) mLocationClient.onDestroy();
	}

	/**
	 * Current position from the last successful fix; both stay 0.0 until onLocationChanged
	 * receives one, and that is what navigation is sent until then.
	 */
	private   double latitude ;
	private   double longitude;

	/**
	 * Destination, copied from the tapped marker's position.
	 */
	private   double latitudeTo ;
	private   double longitudeTo ;

	private void initView(Bundle savedInstanceState) {
		findViewById(R.id.activity_weixiu_map_view_back_ll).setOnClickListener(this);
		xiangqing_ll=findViewById(R.id.activity_weixiu_map_view_xiangqing_ll);
		xiangqing_iv=findViewById(R.id.activity_weixiu_map_view_xiangqing_iv);
		xiangqing_tv1=findViewById(R.id.activity_weixiu_map_view_xiangqing_tv1);
		xiangqing_tv2=findViewById(R.id.activity_weixiu_map_view_xiangqing_tv2);
		findViewById(R.id.activity_weixiu_map_view_xiangqing_back_iv).setOnClickListener(this);
		findViewById(R.id.activity_weixiu_map_view_xiangqing_daohang_tv).setOnClickListener(this);
		findViewById(R.id.activity_weixiu_map_view_xiangqing_jindian_tv).setOnClickListener(this);
		mv= findViewById(R.id.activity_weixiu_map_view_mv);
		// MapView needs its own onCreate with the saved state before getMap is used; the resume,
		// pause and destroy overrides forward the rest of its lifecycle.
		mv.onCreate(savedInstanceState);
		if (map == null) {
			map = mv.getMap();
		}
		MyLocationStyle myLocationStyle;
		myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
		myLocationStyle.interval(2000); //设置连续定位模式下的定位间隔，单位为毫秒。
		AMap.InfoWindowAdapter infoWindowAdapter = new AMap.InfoWindowAdapter() {
			// 显示自定义信息窗口
			@Override
			public View getInfoWindow(Marker marker) {
				// 自定义Infowindow窗口
				View infoWindow = LayoutInflater.from(WeixiuMapViewActivity.this).
						inflate(R.layout.custom_info_window, null);
				ImageView iv=infoWindow.findViewById(R.id.custom_info_window_iv);
				TextView title_tv=infoWindow.findViewById(R.id.custom_info_window_title_tv);
				TextView content_tv=infoWindow.findViewById(R.id.custom_info_window_content_tv);
				// The title layout is "name;image;id" as built in getDatas, so index 0 is the
				// heading and index 1 the image address that Glide loads.
				String[] strlist=marker.getTitle().split(";");
				Glide.with(WeixiuMapViewActivity.this).load(strlist[1]).into(iv);
				title_tv.setText(strlist[0]);
				content_tv.setText(marker.getSnippet());
				return infoWindow;
			}

			@Override
			public View getInfoContents(Marker marker) {
				// getInfoWindow already returns a complete view, so no contents-only view is
				// supplied.
				return null;
			}
		};
		map.setInfoWindowAdapter(infoWindowAdapter);
		myLocationStyle.myLocationType(1);//定位蓝点样式类型
		map.setMyLocationStyle(myLocationStyle);
		map.getUiSettings().setZoomControlsEnabled(false);
		map.setOnMarkerClickListener(this);
		map.setOnMapClickListener(this);
		// Example: "116.40,39.90" gives LatLng(39.90, 116.40), since the first part is longitude;
		// the camera opens there at zoom 10.
		String[] l=lal.split(",");
		CameraUpdate update = CameraUpdateFactory.newLatLngZoom(new LatLng(Double.parseDouble(l[1]), Double.parseDouble(l[0])), 10);
		map.moveCamera(update);
		getDatas(lal,category_name);
		click=0;
	}


	/**
	 * The request runs asynchronously, so markers appear only when onSuccess runs; the error,
	 * cancel and finish callbacks do nothing.
	 */
	private void getDatas(String lal, String category_name) {
		String url=Contact.addressurl+"api/repairshop/getshoplist";
		RequestParams params=new RequestParams(url);
		params.addBodyParameter("lal",lal);
		// "2" when opened from the rental shops, else repair shops
		params.addBodyParameter("type","2".equals(getIntent().getStringExtra("type"))?"2":"1");
		params.addBodyParameter("category_name",category_name);
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String s) {
				WeixiuListBean bean= JsonUtil.json2Bean(s,WeixiuListBean.class);
				datas=bean.getData();
				Log.e(TAG,"============地图=========="+datas.size()+"========"+s);
				for (int i=0;i<datas.size();i++){
					// Shops with a null or empty lal get no marker, so there can be fewer markers
					// than entries in datas.
					if(datas.get(i).getLal()!=null&&!datas.get(i).getLal().equals("")){
						// 经纬度字符串格式为 "经度,纬度"
						String[] lal=datas.get(i).getLal().split(",");
						LatLng latLng=new LatLng(Double.parseDouble(lal[1]), Double.parseDouble(lal[0]));
						// The shop id goes into the title as the third part so that onMarkerClick
						// can recover it from the marker alone, without looking back into datas.
						map.addMarker(new MarkerOptions()
								.position(latLng)
								.title(datas.get(i).getShop_name()+";"+datas.get(i).getShop_image()+";"+datas.get(i).getShop_id())
								.snippet(datas.get(i).getAddress())
								.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.dianpudingweibiaoji_image))));
					}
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
	public boolean onMarkerClick(Marker marker) {
		// Resetting here means the next map tap only brings the counter to 1, so the panel just
		// opened stays visible.
		click=0;
		myMarker=marker;
		xiangqing_ll.setVisibility(View.VISIBLE);
		String[] strlist=marker.getTitle().split(";");
		Glide.with(WeixiuMapViewActivity.this).load(strlist[1]).into(xiangqing_iv);
		xiangqing_tv1.setText(strlist[0]);
		xiangqing_tv2.setText(marker.getSnippet());
		// The id parsed here is the int extra the shop screen receives from the jindian button.
		shop_id=Integer.parseInt(strlist[2]);
		latitudeTo=marker.getPosition().latitude;
		longitudeTo=marker.getPosition().longitude;
		// Returning false leaves the map's default marker handling in place rather than consuming
		// the tap.
		return false;
	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {

	}

	@Override
	public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

	}

	public AMapLocationClient mLocationClient = null;
	public AMapLocationClientOption mLocationOption = null;

	private void dingwei() {
		// The previous resume's client is released before its replacement is built
		if (mLocationClient != null) mLocationClient.onDestroy();
		// The new client reports to mLocationListener; results come back asynchronously, so
		// latitude and longitude change only after the fix arrives.
		mLocationClient = new AMapLocationClient(this);
		mLocationClient.setLocationListener(mLocationListener);
		//初始化定位参数
		mLocationOption = new AMapLocationClientOption();
		//设置定位模式为Hight_Accuracy高精度模式
		mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		mLocationOption.setOnceLocation(true);//设置为单次定位
		mLocationOption.setMockEnable(true);// 允许模拟位置
		//设置定位参数
		mLocationClient.setLocationOption(mLocationOption);
		//启动定位
		mLocationClient.startLocation();
	}


	//声明定位回调监听器
	public AMapLocationListener mLocationListener = new AMapLocationListener() {
		@Override
		public void onLocationChanged(AMapLocation aMapLocation) {
			if (null != aMapLocation) {
				// Error code 0 marks a successful fix; any other result leaves the previous
				// coordinates unchanged.
				if (aMapLocation.getErrorCode() == 0) {
					latitude = aMapLocation.getLatitude();
					longitude = aMapLocation.getLongitude();
					Log.e(TAG,"latitude===="+latitude);
					Log.e(TAG,"longitude===="+longitude);
					aMapLocation.getAddress();
					// Stopping after the first good fix ends the request until the next resume
					// creates a new client.
					mLocationClient.stopLocation();
				}
			}
		}
	};

	@Override
	public void onClick(View view) {
		switch (view.getId()){
			case R.id.activity_weixiu_map_view_back_ll:
				finish();
				break;
			case R.id.activity_weixiu_map_view_xiangqing_back_iv:
				xiangqing_ll.setVisibility(View.GONE);
				break;
			case R.id.activity_weixiu_map_view_xiangqing_daohang_tv:
				// Hands both endpoints to DaohangActivity as double extras, then closes the
				// marker's info window and the detail panel.
				Log.e(TAG,"====latitude===="+latitude+"====longitude==="+longitude+"===latitudeTo===="+latitudeTo+"====longitudeTo==="+longitudeTo);
				Intent intent = new Intent(this, DaohangActivity.class);
				intent.putExtra("latitude",latitude);
				intent.putExtra("longitude",longitude);
				intent.putExtra("latitudeTo",latitudeTo);
				intent.putExtra("longitudeTo",longitudeTo);
				startActivity(intent);
				myMarker.hideInfoWindow();
				xiangqing_ll.setVisibility(View.GONE);
				break;
			case R.id.activity_weixiu_map_view_xiangqing_jindian_tv:
				//进店
				Intent dianpuIntent = new Intent(this, DianpuActivity.class);
				// The shop page receives the id as an int extra taken from the last tapped marker.
				dianpuIntent.putExtra("shop_id",shop_id);
				startActivity(dianpuIntent);
				myMarker.hideInfoWindow();
				xiangqing_ll.setVisibility(View.GONE);
				break;

		}
	}

	@Override
	public void onMapClick(LatLng latLng) {
		click++;
		Log.e(TAG,"==============onMapClick(LatLng latLng)======="+click);
		// Example: a marker tap sets click to 0; the first map tap makes it 1 and nothing closes;
		// the second makes it 2, which hides the info window and the panel. If no marker has been
		// tapped yet, nothing is hidden.
		if(myMarker!=null&&click>1){
			myMarker.hideInfoWindow();
			xiangqing_ll.setVisibility(View.GONE);
		}
	}
}
