// Stand-in for the AMap SDK class com.amap.api.maps.model.animation.TranslateAnimation: moves a
// marker towards a target point; the end position follows the interpolator, so a "jump" curve that
// returns to 0 leaves the marker where it started. A marker fixed to a screen pixel stays fixed there.
package com.amap.api.maps.model.animation;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

/**
 * Moves a marker to a map point.
 */
public class TranslateAnimation extends Animation {
    private final LatLng target;

    public TranslateAnimation(LatLng target) {
        this.target = target;
    }

    @Override
    Object begin(Marker marker) {
        return marker.getPosition();
    }

    @Override
    void finish(Marker marker, Object start, float fraction) {
        LatLng from = (LatLng) start;
        if (from == null || fraction == 0f || marker.getPixel() != null) {
            return;
        }
        marker.setPosition(new LatLng(from.latitude + (target.latitude - from.latitude) * fraction,
                from.longitude + (target.longitude - from.longitude) * fraction));
    }
}
