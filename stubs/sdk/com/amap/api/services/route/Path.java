// Stand-in for the AMap SDK class com.amap.api.services.route.Path: base of a route path (distance
// in metres, duration in seconds).
package com.amap.api.services.route;

/**
 * A route path.
 */
public class Path {
    private final float distance;
    private final long duration;

    Path(float distance, long duration) {
        this.distance = distance;
        this.duration = duration;
    }

    /** Length in metres. */
    public float getDistance() {
        return distance;
    }

    /** Time in seconds. */
    public long getDuration() {
        return duration;
    }
}
