// Stand-in for the Amap search SDK (not served): a geocoding server that places every non-empty
// address at the system property "zyjx.location" ("lng,lat", default 116.397,39.909) and answers on
// the main looper with rCode 1000 (success); an empty address gets an empty list.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public class GeocodeSearch {
    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode);

        void onGeocodeSearched(GeocodeResult geocodeResult, int rCode);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationNameAsyn(final GeocodeQuery query) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                List<GeocodeAddress> addresses = new ArrayList<>();
                if (query.locationName != null && !query.locationName.trim().isEmpty()) {
                    String[] p = System.getProperty("zyjx.location", "116.397,39.909").split(",");
                    addresses.add(new GeocodeAddress(new LatLonPoint(Double.parseDouble(p[1].trim()), Double.parseDouble(p[0].trim()))));
                }
                if (listener != null) listener.onGeocodeSearched(new GeocodeResult(addresses), 1000);
            }
        });
    }
}
