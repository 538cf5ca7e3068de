// Stand-in for the AMap SDK class com.amap.api.maps.model.animation.AlphaAnimation: fades a marker
// from one alpha to another (the end alpha is applied when the animation ends).
package com.amap.api.maps.model.animation;

import com.amap.api.maps.model.Marker;

/**
 * Changes a marker's alpha.
 */
public class AlphaAnimation extends Animation {
    private final float fromAlpha;
    private final float toAlpha;

    public AlphaAnimation(float fromAlpha, float toAlpha) {
        this.fromAlpha = fromAlpha;
        this.toAlpha = toAlpha;
    }

    @Override
    Object begin(Marker marker) {
        marker.setAlpha(fromAlpha);
        return null;
    }

    @Override
    void finish(Marker marker, Object start, float fraction) {
        marker.setAlpha(fromAlpha + (toAlpha - fromAlpha) * fraction);
    }
}
