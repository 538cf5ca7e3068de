// Stand-in for the AMap SDK class com.amap.api.services.route.WalkStep: one leg of a walking path.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

/**
 * A leg of a walking path.
 */
public class WalkStep extends Step {
    WalkStep(List<LatLonPoint> polyline, float distance, float duration) {
        super(polyline, distance, duration);
    }
}
