// Stand-in for the AMap SDK class com.amap.api.navi.model.NaviLatLng: a point for navigation.
package com.amap.api.navi.model;

/**
 * A navigation point in degrees.
 */
public class NaviLatLng {
    private final double latitude;
    private final double longitude;

    public NaviLatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
