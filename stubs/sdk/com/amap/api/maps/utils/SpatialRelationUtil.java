// Stand-in for the AMap SDK class com.amap.api.maps.utils.SpatialRelationUtil: the point of a
// polyline nearest to a given point, with the index of the segment it lies on.
package com.amap.api.maps.utils;

import android.util.Pair;

import com.amap.api.maps.model.LatLng;

import java.util.List;

/**
 * Geometry helpers for polylines.
 */
public final class SpatialRelationUtil {
    private SpatialRelationUtil() {
    }

    /**
     * The point of the line nearest to the given point, paired with the index of the first vertex
     * of its segment (0 for a one-point line); null for an empty line.
     */
    public static Pair<Integer, LatLng> calShortestDistancePoint(List<LatLng> points, LatLng point) {
        if (points == null || points.isEmpty() || point == null) {
            return null;
        }
        if (points.size() == 1) {
            return new Pair<>(0, points.get(0));
        }
        // local plane: x = longitude scaled by cos(latitude), y = latitude
        double k = Math.cos(Math.toRadians(point.latitude));
        double px = point.longitude * k;
        double py = point.latitude;
        int bestIndex = 0;
        LatLng best = points.get(0);
        double bestD2 = Double.MAX_VALUE;
        for (int i = 0; i < points.size() - 1; i++) {
            LatLng a = points.get(i);
            LatLng b = points.get(i + 1);
            double ax = a.longitude * k, ay = a.latitude, bx = b.longitude * k, by = b.latitude;
            double dx = bx - ax, dy = by - ay;
            double len2 = dx * dx + dy * dy;
            double t = len2 == 0 ? 0 : Math.max(0, Math.min(1, ((px - ax) * dx + (py - ay) * dy) / len2));
            double qx = ax + t * dx, qy = ay + t * dy;
            double d2 = (px - qx) * (px - qx) + (py - qy) * (py - qy);
            if (d2 < bestD2) {
                bestD2 = d2;
                bestIndex = i;
                best = new LatLng(a.latitude + t * (b.latitude - a.latitude), a.longitude + t * (b.longitude - a.longitude));
            }
        }
        return new Pair<>(bestIndex, best);
    }
}
