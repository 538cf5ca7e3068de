// Stand-in for the AMap SDK class com.amap.api.services.route.WalkPath: a walking path of the
// stand-in (straight line, length x 1.3, at 5 km/h).
package com.amap.api.services.route;

import java.util.List;

/**
 * A walking path.
 */
public class WalkPath extends Path {
    private final List<WalkStep> steps;

    WalkPath(float distance, long duration, List<WalkStep> steps) {
        super(distance, duration);
        this.steps = steps;
    }

    public List<WalkStep> getSteps() {
        return steps;
    }
}
