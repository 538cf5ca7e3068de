// Stand-in for the AMap SDK class com.amap.api.services.route.DriveRouteResult: the driving routes
// the stand-in computed (one path).
package com.amap.api.services.route;

import java.util.List;

/**
 * Driving route answer.
 */
public class DriveRouteResult extends RouteResult {
    private final List<DrivePath> paths;

    DriveRouteResult(List<DrivePath> paths) {
        this.paths = paths;
    }

    public List<DrivePath> getPaths() {
        return paths;
    }
}
