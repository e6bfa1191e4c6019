// Stand-in for the Amap maps SDK (not served): the map a MapView draws. It keeps markers, camera and
// listeners; with my-location on it reports one fix from the system property "zyjx.location"
// ("lng,lat", default 116.397,39.909) on the main looper and moves the camera there.
package com.amap.api.maps;

import android.graphics.Color;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    private final MapView view;
    private final UiSettings uiSettings = new UiSettings();
    private final Handler handler = new Handler(Looper.getMainLooper());
    final List<Marker> markers = new ArrayList<>();
    LatLng target;
    float zoom = 10;
    LatLng myLocation;
    private Marker infoMarker;
    private InfoWindowAdapter infoWindowAdapter;
    private OnMarkerClickListener markerClickListener;
    private OnMyLocationChangeListener myLocationChangeListener;
    private OnMapClickListener mapClickListener;

    private final Runnable locate = new Runnable() {
        @Override
        public void run() {
            String[] p = System.getProperty("zyjx.location", "116.397,39.909").split(",");
            Location location = new Location("amap");
            location.setLongitude(Double.parseDouble(p[0].trim()));
            location.setLatitude(Double.parseDouble(p[1].trim()));
            location.setTime(System.currentTimeMillis());
            myLocation = new LatLng(location.getLatitude(), location.getLongitude());
            target = myLocation;
            view.invalidate();
            if (myLocationChangeListener != null) myLocationChangeListener.onMyLocationChange(location);
        }
    };

    AMap(MapView view) {
        this.view = view;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    /**
     * The style is ignored in this stub, unlike the Amap SDK, where it sets how the my-location
     * point is drawn.
     */
    public void setMyLocationStyle(MyLocationStyle style) {
    }

    /**
     * Enabling only posts one fix read from the system property, whereas the Amap SDK keeps
     * locating the device; removing any pending post first keeps repeated calls to a single fix.
     */
    public void setMyLocationEnabled(boolean enabled) {
        handler.removeCallbacks(locate);
        if (enabled) handler.post(locate);
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        myLocationChangeListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        view.invalidate();
        return marker;
    }

    // Removes every marker and its info window; the stand-in's my-location is no overlay, so it stays either way
    public void clear(boolean isKeepMyLocationOverlay) {
        if (infoMarker != null) setInfoWindowShown(infoMarker, false);
        markers.clear();
        view.invalidate();
    }

    public void moveCamera(CameraUpdate update) {
        target = update.target;
        zoom = update.zoom;
        view.invalidate();
    }

    // Called by Marker.showInfoWindow/hideInfoWindow: one info window at a time, from the adapter.
    public void setInfoWindowShown(Marker marker, boolean shown) {
        if (shown) {
            View window = infoWindowAdapter == null ? null : infoWindowAdapter.getInfoWindow(marker);
            if (window == null && infoWindowAdapter != null) window = infoWindowAdapter.getInfoContents(marker);
            if (window == null) {
                TextView tv = new TextView(view.getContext());
                tv.setBackgroundColor(Color.WHITE);
                tv.setText(marker.getTitle() + (marker.getSnippet() == null ? "" : "\n" + marker.getSnippet()));
                window = tv;
            }
            infoMarker = marker;
            view.showInfoWindow(window);
        } else if (infoMarker == marker) {
            infoMarker = null;
            view.showInfoWindow(null);
        }
    }

    void onTap(int markerIndex) {
        if (markerIndex >= 0 && markerIndex < markers.size()) {
            Marker marker = markers.get(markerIndex);
            if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) {
                marker.showInfoWindow();
            }
        } else if (mapClickListener != null) {
            mapClickListener.onMapClick(target);
        }
    }

    void destroy() {
        handler.removeCallbacks(locate);
    }
}
