// Stand-in for the Amap maps SDK (not served): a placeholder map view. It draws a plain background
// with the camera, my location and one text row per marker; tapping a row taps that marker, tapping
// elsewhere taps the map. The info window is shown as a child view.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

public class MapView extends FrameLayout {
    private final AMap map = new AMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float line;
    private View infoWindow;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setBackgroundColor(Color.parseColor("#E6EEDD"));
        paint.setColor(Color.DKGRAY);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
        line = paint.getTextSize() * 2;
    }

    /**
     * These lifecycle calls do nothing in this stub, whereas the Amap SDK needs onCreate before
     * the map works and uses onResume and onPause to run and halt its rendering.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.destroy();
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public AMap getMap() {
        return map;
    }

    void showInfoWindow(View window) {
        if (infoWindow != null) removeView(infoWindow);
        infoWindow = window;
        if (window != null) addView(window, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    private static String text(LatLng p) {
        return p == null ? "-" : p.longitude + "," + p.latitude;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float x = line / 2;
        canvas.drawText("地图 " + text(map.target) + " 缩放 " + map.zoom, x, line * 0.75f, paint);
        canvas.drawText("我的位置 " + text(map.myLocation), x, line * 1.75f, paint);
        for (int i = 0; i < map.markers.size(); i++) {
            Marker m = map.markers.get(i);
            canvas.drawText("● " + (m.getTitle() != null ? m.getTitle() : text(m.getPosition())), x, line * (i + 2.75f), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) map.onTap((int) (event.getY() / line) - 2);
        return true;
    }
}
