// Stand-in for the Amap maps SDK (not served): my-location display settings. The stand-in map
// reports a single fix and moves the camera to it whatever the type.
package com.amap.api.maps.model;

public class MyLocationStyle {
    public MyLocationStyle myLocationType(int type) {
        return this;
    }

    public MyLocationStyle interval(long interval) {
        return this;
    }
}
