// Stand-in for the AMap SDK interface com.amap.api.navi.AMapNaviViewListener, cut to the view's
// cancel and back events (the stand-in view has no buttons, so it never calls them itself).
package com.amap.api.navi;

/**
 * Receives the navigation view's button events.
 */
public interface AMapNaviViewListener {
    void onNaviCancel();

    /** True when the back press is handled. */
    boolean onNaviBackClick();
}
