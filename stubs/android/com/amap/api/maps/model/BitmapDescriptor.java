// Stand-in for the Amap maps SDK (not served): a marker icon; the placeholder map draws no icons.
package com.amap.api.maps.model;

public class BitmapDescriptor {
    BitmapDescriptor() {
    }
}
