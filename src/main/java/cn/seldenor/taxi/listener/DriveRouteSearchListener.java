/*
 * Narrows the route search callbacks to the drive result; bus, walk and ride results are received
 * and dropped.
 */
package cn.seldenor.taxi.listener;

import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;

/**
 * 只关心驾车路线的路线规划监听,其余方式的结果忽略
 */
public abstract class DriveRouteSearchListener implements RouteSearch.OnRouteSearchListener {

    /**
     * Redeclared abstract so every subclass must handle the drive result, including its error
     * code.
     */
    @Override
    public abstract void onDriveRouteSearched(DriveRouteResult driveRouteResult, int errorCode);

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {
    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {
    }
}
