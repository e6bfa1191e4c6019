// Stand-in for the Amap location SDK (not served): a fix with its address. The stand-in device has
// no address lookup: the texts are fixed placeholders for the default place.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    AMapLocation(double longitude, double latitude) {
        super("amap");
        setLongitude(longitude);
        setLatitude(latitude);
        setTime(System.currentTimeMillis());
    }

    public int getErrorCode() {
        return 0;
    }

    public String getErrorInfo() {
        return "success";
    }

    public String getCountry() {
        return "中国";
    }

    public String getProvince() {
        return "北京市";
    }

    public String getCity() {
        return "北京市";
    }

    public String getDistrict() {
        return "";
    }

    public String getStreet() {
        return "示例街道";
    }

    public String getAoiName() {
        return "";
    }

    public String getAddress() {
        return "北京市示例街道1号";
    }
}
