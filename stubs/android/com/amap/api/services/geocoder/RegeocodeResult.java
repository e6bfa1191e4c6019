// Stand-in for the Amap search SDK (not served): a reverse-geocoding answer (never produced here).
package com.amap.api.services.geocoder;

public class RegeocodeResult {
}
