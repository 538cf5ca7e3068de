// Stand-in for the AMap SDK class com.amap.api.maps.model.PolylineOptions: the fluent description of
// a line that AMap.addPolyline turns into a Polyline.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Options of a new polyline: points, width, colour.
 */
public final class PolylineOptions {
    private final List<LatLng> points = new ArrayList<>();
    private float width = 10;
    private int color = 0xFF000000;

    public PolylineOptions add(LatLng... more) {
        Collections.addAll(points, more);
        return this;
    }

    public PolylineOptions addAll(Iterable<LatLng> more) {
        for (LatLng p : more) {
            points.add(p);
        }
        return this;
    }

    public PolylineOptions width(float width) {
        this.width = width;
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    /** The stand-in draws lines in their colour; the texture is accepted and not drawn. */
    public PolylineOptions setCustomTexture(BitmapDescriptor texture) {
        return this;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public float getWidth() {
        return width;
    }

    public int getColor() {
        return color;
    }
}
