/*
 * Mutable holder that pairs one nearby vehicle's smooth-move map marker with its user id and
 * coordinates. It has no logic, so whoever sets the fields must keep the marker and the
 * coordinates in step.
 */
package cn.seldenor.yueyun.expressbus.model.bean;

import com.amap.api.maps.utils.overlay.SmoothMoveMarker;

/**
 * 地图上一辆周边快车:它的平滑移动marker、NearbySearch用户id及最后位置
 */
public class ExpressbussNearinfo {

    private SmoothMoveMarker marker;
    private String user_id;
    /**
     * Degrees as doubles; both read 0.0 until set.
     */
    private double lat;
    private double lon;

    public SmoothMoveMarker getMarker() {
        return marker;
    }

    public void setMarker(SmoothMoveMarker marker) {
        this.marker = marker;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }
}
