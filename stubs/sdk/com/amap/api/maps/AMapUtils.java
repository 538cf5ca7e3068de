// Stand-in for the AMap SDK class com.amap.api.maps.AMapUtils: distance between two map points.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.Places;

/**
 * Map helpers.
 */
public final class AMapUtils {
    private AMapUtils() {
    }

    /** Straight-line (great-circle, haversine) distance in metres. */
    public static float calculateLineDistance(LatLng a, LatLng b) {
        return (float) Places.distance(a.latitude, a.longitude, b.latitude, b.longitude);
    }
}
