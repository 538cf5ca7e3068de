// Stand-in for the AMap SDK enum com.amap.api.services.nearby.NearbySearchFunctionType: whether the
// nearby search measures straight-line or driving distance.
package com.amap.api.services.nearby;

/**
 * Distance kind of a nearby search.
 */
public enum NearbySearchFunctionType {
    STRAIGHT_DISTANCE_SEARCH, DRIVING_DISTANCE_SEARCH
}
