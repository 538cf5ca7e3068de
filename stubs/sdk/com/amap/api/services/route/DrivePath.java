// Stand-in for the AMap SDK class com.amap.api.services.route.DrivePath: a driving path of the
// stand-in (straight legs through the waypoints, length x 1.3, at 30 km/h, no tolls).
package com.amap.api.services.route;

import java.util.List;

/**
 * A driving path.
 */
public class DrivePath extends Path {
    private final List<DriveStep> steps;

    DrivePath(float distance, long duration, List<DriveStep> steps) {
        super(distance, duration);
        this.steps = steps;
    }

    public List<DriveStep> getSteps() {
        return steps;
    }

    /** Tolls in yuan: always 0 in the stand-in. */
    public float getTolls() {
        return 0f;
    }
}
