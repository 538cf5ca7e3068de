// Stand-in for the AMap SDK class com.amap.api.maps.model.Circle: a circle held by the stand-in
// AMap; centre and radius may be changed from any thread (callers pulse it from a Timer).
package com.amap.api.maps.model;

/**
 * A circle on the map. Made by {@code AMap.addCircle}.
 */
public final class Circle {
    private final OverlayHost host;
    private volatile LatLng center;
    private volatile double radius;
    private final int fillColor;
    private final int strokeColor;
    private final float strokeWidth;

    /** Called by the stand-in AMap only. */
    public Circle(OverlayHost host, CircleOptions options) {
        this.host = host;
        this.center = options.getCenter();
        this.radius = options.getRadius();
        this.fillColor = options.getFillColor();
        this.strokeColor = options.getStrokeColor();
        this.strokeWidth = options.getStrokeWidth();
    }

    public LatLng getCenter() {
        return center;
    }

    public void setCenter(LatLng center) {
        this.center = center;
        host.overlayChanged();
    }

    /** Radius in metres. */
    public double getRadius() {
        return radius;
    }

    public void setRadius(double radius) {
        this.radius = radius;
        host.overlayChanged();
    }

    public int getFillColor() {
        return fillColor;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public void remove() {
        host.removeOverlay(this);
    }
}
