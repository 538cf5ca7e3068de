// Stand-in for the AMap SDK class com.amap.api.services.route.DriveStep: one leg of a driving path.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

/**
 * A leg of a driving path.
 */
public class DriveStep extends Step {
    DriveStep(List<LatLonPoint> polyline, float distance, float duration) {
        super(polyline, distance, duration);
    }
}
