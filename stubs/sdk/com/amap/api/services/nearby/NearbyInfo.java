// Stand-in for the AMap SDK class com.amap.api.services.nearby.NearbyInfo: one user (driver) found
// by the nearby search: user id, position, distance from the search centre.
package com.amap.api.services.nearby;

import com.amap.api.services.core.LatLonPoint;

/**
 * A nearby user.
 */
public class NearbyInfo {
    private final String userID;
    private final LatLonPoint point;
    private final int distance;

    NearbyInfo(String userID, LatLonPoint point, int distance) {
        this.userID = userID;
        this.point = point;
        this.distance = distance;
    }

    public String getUserID() {
        return userID;
    }

    public LatLonPoint getPoint() {
        return point;
    }

    /** Metres from the search centre (straight or driving, as the query asked). */
    public int getDistance() {
        return distance;
    }
}
