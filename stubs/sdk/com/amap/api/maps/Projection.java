// Stand-in for the AMap SDK class com.amap.api.maps.Projection: converts between map points and
// pixels of the map view (Web Mercator around the camera target, view centre = target).
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.LatLng;

/**
 * Map point ⇄ screen pixel conversion for the current camera.
 */
public final class Projection {
    private final AMap map;

    Projection(AMap map) {
        this.map = map;
    }

    public Point toScreenLocation(LatLng point) {
        double[] p = map.toScreen(point);
        return new Point((int) Math.round(p[0]), (int) Math.round(p[1]));
    }

    public LatLng fromScreenLocation(Point point) {
        return map.fromScreen(point.x, point.y);
    }
}
