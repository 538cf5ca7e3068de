// Stand-in for the AMap SDK class com.amap.api.maps.model.Marker: a marker held by the stand-in
// AMap; keeps position (or a fixed screen pixel), icon, object, alpha and info-window state, and
// runs marker animations on the main looper.
package com.amap.api.maps.model;

import android.graphics.Point;

import com.amap.api.maps.model.animation.Animation;

/**
 * A marker on the map. Made by {@code AMap.addMarker}.
 */
public final class Marker {
    private final OverlayHost host;
    private volatile LatLng position;
    private volatile Point pixel;
    private volatile BitmapDescriptor icon;
    private String title;
    private final float anchorU;
    private final float anchorV;
    private volatile boolean visible;
    private volatile float alpha = 1f;
    private Object object;
    private Animation animation;

    /** Called by the stand-in AMap only. */
    public Marker(OverlayHost host, MarkerOptions options) {
        this.host = host;
        this.position = options.getPosition();
        this.icon = options.getIcon();
        this.title = options.getTitle();
        this.anchorU = options.getAnchorU();
        this.anchorV = options.getAnchorV();
        this.visible = options.isVisible();
    }

    /** The map point of the marker; for a marker fixed to a screen pixel, the point under it now. */
    public LatLng getPosition() {
        Point p = pixel;
        return p != null ? host.fromScreenLocation(p) : position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        this.pixel = null;
        host.overlayChanged();
    }

    /** Fixes the marker to a pixel of the map view; it stays there when the camera moves. */
    public void setPositionByPixels(int x, int y) {
        this.pixel = new Point(x, y);
        host.overlayChanged();
    }

    /** The pixel the marker is fixed to, or null when it follows its map point. */
    public Point getPixel() {
        return pixel;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
        host.overlayChanged();
    }

    public float getAnchorU() {
        return anchorU;
    }

    public float getAnchorV() {
        return anchorV;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        host.overlayChanged();
    }

    public float getAlpha() {
        return alpha;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
        host.overlayChanged();
    }

    public void setAnimation(Animation animation) {
        this.animation = animation;
    }

    /** Runs the animation set by setAnimation; false when there is none. */
    public boolean startAnimation() {
        if (animation == null) {
            return false;
        }
        animation.startOn(this);
        return true;
    }

    public void showInfoWindow() {
        host.showInfoWindow(this);
    }

    public void hideInfoWindow() {
        host.hideInfoWindow(this);
    }

    public boolean isInfoWindowShown() {
        return host.isInfoWindowShown(this);
    }

    public void remove() {
        host.removeOverlay(this);
    }
}
