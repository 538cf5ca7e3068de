// Stand-in for the AMap SDK class com.amap.api.maps.model.LatLng: an immutable map point
// (latitude clamped to [-90, 90], longitude wrapped to [-180, 180)).
package com.amap.api.maps.model;

/**
 * A map point in degrees.
 */
public final class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = Math.max(-90, Math.min(90, latitude));
        double lon = longitude;
        if (lon < -180 || lon >= 180) {
            lon = ((lon + 180) % 360 + 360) % 360 - 180;
        }
        this.longitude = lon;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof LatLng)) {
            return false;
        }
        LatLng p = (LatLng) o;
        return Double.compare(p.latitude, latitude) == 0 && Double.compare(p.longitude, longitude) == 0;
    }

    @Override
    public int hashCode() {
        return Double.valueOf(latitude).hashCode() * 31 + Double.valueOf(longitude).hashCode();
    }

    @Override
    public String toString() {
        return "lat/lng: (" + latitude + "," + longitude + ")";
    }
}
