// Stand-in for the AMap SDK class com.amap.api.services.route.WalkRouteResult: the walking routes
// the stand-in computed (one path).
package com.amap.api.services.route;

import java.util.List;

/**
 * Walking route answer.
 */
public class WalkRouteResult extends RouteResult {
    private final List<WalkPath> paths;

    WalkRouteResult(List<WalkPath> paths) {
        this.paths = paths;
    }

    public List<WalkPath> getPaths() {
        return paths;
    }
}
