// Stand-in for the AMap SDK class com.amap.api.maps.model.Polyline: a line held by the stand-in
// AMap (drawn in its colour).
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A polyline on the map. Made by {@code AMap.addPolyline}.
 */
public final class Polyline {
    private final OverlayHost host;
    private volatile List<LatLng> points;
    private final float width;
    private final int color;

    /** Called by the stand-in AMap only. */
    public Polyline(OverlayHost host, PolylineOptions options) {
        this.host = host;
        this.points = new ArrayList<>(options.getPoints());
        this.width = options.getWidth();
        this.color = options.getColor();
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public void setPoints(List<LatLng> points) {
        this.points = new ArrayList<>(points);
        host.overlayChanged();
    }

    public float getWidth() {
        return width;
    }

    public int getColor() {
        return color;
    }

    public void remove() {
        host.removeOverlay(this);
    }
}
