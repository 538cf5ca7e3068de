// Stand-in for the AMap SDK interface com.amap.api.fence.GeoFenceListener: told when
// GeoFenceClient.addGeoFence has made its fence.
package com.amap.api.fence;

import java.util.List;

/**
 * Result of creating fences (errorCode GeoFence.ADDGEOFENCE_SUCCESS on success).
 */
public interface GeoFenceListener {
    void onGeoFenceCreateFinished(List<GeoFence> fences, int errorCode, String customId);
}
