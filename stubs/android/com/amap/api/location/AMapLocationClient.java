// Stand-in for the Amap location SDK (not served): a device that, after startLocation, reports one
// fix from the system property "zyjx.location" ("lng,lat", default 116.397,39.909) on the main looper.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            String[] p = System.getProperty("zyjx.location", "116.397,39.909").split(",");
            if (listener != null) {
                listener.onLocationChanged(new AMapLocation(Double.parseDouble(p[0].trim()), Double.parseDouble(p[1].trim())));
            }
        }
    };

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
    }

    public void startLocation() {
        handler.removeCallbacks(report);
        handler.post(report);
    }

    public void stopLocation() {
        handler.removeCallbacks(report);
    }

    // Releases the client: no fix reaches its listener any more
    public void onDestroy() {
        handler.removeCallbacks(report);
        listener = null;
    }
}
