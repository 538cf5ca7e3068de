// Stand-in for the AMap SDK class com.amap.api.maps.model.animation.Animation: a marker animation
// with duration, interpolator and listener. The stand-in calls onAnimationStart at once and, after
// the duration on the main looper, applies the end state and calls onAnimationEnd.
package com.amap.api.maps.model.animation;

import android.os.Handler;
import android.os.Looper;
import android.view.animation.Interpolator;

import com.amap.api.maps.model.Marker;

/**
 * Base of the marker animations.
 */
public abstract class Animation {

    /** Told when the animation starts and ends. */
    public interface AnimationListener {
        void onAnimationStart();

        void onAnimationEnd();
    }

    private long duration = 250;
    private Interpolator interpolator;
    private AnimationListener listener;

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void setAnimationListener(AnimationListener listener) {
        this.listener = listener;
    }

    /** Runs on the marker (called by {@link Marker#startAnimation()}). */
    public void startOn(final Marker marker) {
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                final Object start = begin(marker);
                if (listener != null) {
                    listener.onAnimationStart();
                }
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        float fraction = interpolator == null ? 1f : interpolator.getInterpolation(1f);
                        finish(marker, start, fraction);
                        if (listener != null) {
                            listener.onAnimationEnd();
                        }
                    }
                }, Math.max(0, duration));
            }
        });
    }

    /** Reads the marker's start state. */
    abstract Object begin(Marker marker);

    /** Applies the state at the given (interpolated) fraction of the way to the end. */
    abstract void finish(Marker marker, Object start, float fraction);
}
