// Stand-in for the AMap SDK class com.amap.api.navi.AMapNaviViewOptions: display switches of the
// navigation view (kept; the stand-in view draws none of these parts).
package com.amap.api.navi;

/**
 * Options of {@link AMapNaviView}.
 */
public class AMapNaviViewOptions {
    private boolean laneInfoShow = true;
    private boolean layoutVisible = true;
    private boolean routeListButtonShow = true;
    private boolean settingMenuEnabled = true;

    public void setLaneInfoShow(boolean show) {
        this.laneInfoShow = show;
    }

    public void setLayoutVisible(boolean visible) {
        this.layoutVisible = visible;
    }

    public void setRouteListButtonShow(boolean show) {
        this.routeListButtonShow = show;
    }

    public void setSettingMenuEnabled(boolean enabled) {
        this.settingMenuEnabled = enabled;
    }
}
