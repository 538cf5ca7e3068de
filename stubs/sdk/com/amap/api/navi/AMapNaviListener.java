// Stand-in for the AMap SDK interface com.amap.api.navi.AMapNaviListener, cut to the callbacks the
// navigation stand-in (AMapNavi) makes: init, route calculation, start, and spoken guidance text.
package com.amap.api.navi;

/**
 * Receives navigation events from {@link AMapNavi}.
 */
public interface AMapNaviListener {
    void onInitNaviFailure();

    void onInitNaviSuccess();

    void onCalculateRouteSuccess(int[] routeIds);

    void onCalculateRouteFailure(int errorCode);

    void onStartNavi(int naviType);

    /** Guidance text to speak (type 1 = navigation prompt). */
    void onGetNavigationText(int type, String text);
}
