/*
 * Declares the callbacks through which location, driving-route, reverse-geocode, price and order
 * results reach an implementing screen. It only declares methods, so when and in what order they
 * fire is decided by the code that calls them.
 */
package vellanix.ezcx.net.specializecar.presenter.view;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.route.DriveRouteResult;

import vellanix.ezcx.net.specializecar.bean.GetPriceBean;

/**
 * 专车首页(SpecializecarFragment)接收SpecializeHomePresenter结果的回调
 */
public interface SpecializeView {

    /**
     * 定位结果
     */
    void getUserLocation(AMapLocation aMapLocation);

    /**
     * 路线规划结果,marker为屏幕中心的起点marker
     */
    void onDriveRouteSearched(DriveRouteResult result, int errorCode, Marker marker);

    /**
     * 逆地理编码结果
     */
    void onRegeocodeSearched(RegeocodeResult result, int resultCode);

    /**
     * Receives the price result as a GetPriceBean.
     */
    void getSpecialzeCarPrice(GetPriceBean bean);

    /**
     * Receives the id of the order created when a call succeeds.
     */
    void callCarSuccess(int order_id);

    /**
     * 起点确定后开始周期查询周边车辆
     */
    void setNearbyQuery(LatLng latLng);
}
