// Stand-in for the AMap SDK class com.amap.api.services.route.RouteResult: base of the route answers
// (start and target points).
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

/**
 * Base of route search answers.
 */
public class RouteResult {
    private LatLonPoint startPos;
    private LatLonPoint targetPos;

    public LatLonPoint getStartPos() {
        return startPos;
    }

    public void setStartPos(LatLonPoint startPos) {
        this.startPos = startPos;
    }

    public LatLonPoint getTargetPos() {
        return targetPos;
    }

    public void setTargetPos(LatLonPoint targetPos) {
        this.targetPos = targetPos;
    }
}
