// Stand-in for the AMap SDK class com.amap.api.maps.CameraUpdateFactory: makes the camera changes
// the callers use (move, zoom, scroll by pixels, fit bounds into the view or a padded rectangle).
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

/**
 * Factory of {@link CameraUpdate}s.
 */
public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    /** Moves the camera to the point, keeping the zoom. */
    public static CameraUpdate changeLatLng(final LatLng target) {
        return new CameraUpdate((map, c) -> new CameraPosition(target, c.zoom, c.tilt, c.bearing));
    }

    /** Moves the camera to the point, keeping the zoom. */
    public static CameraUpdate newLatLng(LatLng target) {
        return changeLatLng(target);
    }

    public static CameraUpdate newLatLngZoom(final LatLng target, final float zoom) {
        return new CameraUpdate((map, c) -> new CameraPosition(target, zoom, c.tilt, c.bearing));
    }

    public static CameraUpdate zoomTo(final float zoom) {
        return new CameraUpdate((map, c) -> new CameraPosition(c.target, zoom, c.tilt, c.bearing));
    }

    /** Scrolls the view by x/y pixels (positive x right, positive y down). */
    public static CameraUpdate scrollBy(final float x, final float y) {
        return new CameraUpdate((map, c) -> {
            Point center = new Point(Math.round(map.viewWidth() / 2f + x), Math.round(map.viewHeight() / 2f + y));
            return new CameraPosition(map.getProjection().fromScreenLocation(center), c.zoom, c.tilt, c.bearing);
        });
    }

    /** Fits the bounds into the view with the same padding on every side. */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return newLatLngBoundsRect(bounds, padding, padding, padding, padding);
    }

    /** Fits the bounds into the view less the given paddings. */
    public static CameraUpdate newLatLngBoundsRect(final LatLngBounds bounds, final int left, final int right,
                                                   final int top, final int bottom) {
        return new CameraUpdate((map, c) -> map.fit(bounds, left, right, top, bottom));
    }
}
