// Stand-in for the AMap SDK class com.amap.api.maps.CameraUpdate: one camera change, made by
// CameraUpdateFactory and applied by AMap.moveCamera/animateCamera.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

/**
 * A camera change.
 */
public final class CameraUpdate {

    /** Computes the new camera from the map's current one. */
    interface Change {
        CameraPosition apply(AMap map, CameraPosition current);
    }

    final Change change;

    CameraUpdate(Change change) {
        this.change = change;
    }
}
