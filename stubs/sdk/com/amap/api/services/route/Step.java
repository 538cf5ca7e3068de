// Stand-in helper, not a class of the real AMap SDK: common part of DriveStep and WalkStep (one leg
// of a path: its points, length and time).
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

/**
 * One leg of a path.
 */
public class Step {
    private final List<LatLonPoint> polyline;
    private final float distance;
    private final float duration;

    Step(List<LatLonPoint> polyline, float distance, float duration) {
        this.polyline = polyline;
        this.distance = distance;
        this.duration = duration;
    }

    /** Points of the leg, from its start to its end. */
    public List<LatLonPoint> getPolyline() {
        return polyline;
    }

    /** Length in metres. */
    public float getDistance() {
        return distance;
    }

    /** Time in seconds. */
    public float getDuration() {
        return duration;
    }
}
