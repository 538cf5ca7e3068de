// Stand-in for the AMap SDK interface com.amap.api.location.AMapLocationListener: receives the
// location stand-in's fixes on the main looper.
package com.amap.api.location;

/**
 * Receives location fixes from {@link AMapLocationClient}.
 */
public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
