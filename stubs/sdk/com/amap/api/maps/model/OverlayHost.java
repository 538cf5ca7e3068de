// Stand-in glue, not a class of the real AMap SDK: what a Marker, Circle or Polyline of the
// stand-in asks of the AMap that owns it (redraw, removal, info window, screen projection).
package com.amap.api.maps.model;

import android.graphics.Point;

/**
 * The map side of an overlay; implemented inside {@code com.amap.api.maps.AMap}.
 */
public interface OverlayHost {
    /** An overlay changed: redraw (callable from any thread). */
    void overlayChanged();

    /** The overlay asks to leave the map. */
    void removeOverlay(Object overlay);

    void showInfoWindow(Marker marker);

    void hideInfoWindow(Marker marker);

    boolean isInfoWindowShown(Marker marker);

    /** The map point under a screen pixel of the map view. */
    LatLng fromScreenLocation(Point pixel);
}
