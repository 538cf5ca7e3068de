// Stand-in for the AMap SDK class com.amap.api.services.nearby.NearbySearchResult: the users found
// by a nearby search, nearest first (a mutable list: callers filter it in place).
package com.amap.api.services.nearby;

import java.util.List;

/**
 * Nearby search answer.
 */
public class NearbySearchResult {
    private final List<NearbyInfo> infos;

    NearbySearchResult(List<NearbyInfo> infos) {
        this.infos = infos;
    }

    public List<NearbyInfo> getNearbyInfoList() {
        return infos;
    }
}
