/*
 * Shows a completed trip: it fetches the order detail and draws a driving route through the trip's
 * recorded points on the activity's map. getOrderDetail delivers the data to
 * StrokeCompleteActivity. queryRoute takes start, end and a list of lat/lng points, converts them
 * to AMap waypoints and starts an async drive search. The result returns through
 * mRouteSearchListener, which draws the first path and reports its endpoints to the view lower
 * latitude first. initRouteSearch must run before queryRoute.
 */
package cn.seldenor.share.newenergy.presenter;

import cn.seldenor.share.newenergy.R;
import cn.seldenor.share.newenergy.data.bean.OrderDetailBean;
import cn.seldenor.share.newenergy.data.model.NewEnergyModel;
import cn.seldenor.share.newenergy.ui.activity.StrokeCompleteActivity;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;

import java.util.ArrayList;
import java.util.List;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;
import vellanix.ezcx.net.apublic.widget.DrivingRouteOverlay;

import rx.Observer;

public class StrokeCompletePresenter extends BasePresenter<StrokeCompleteActivity> {
    /**
     * Set only by initRouteSearch; queryRoute uses it without a null check.
     */
    private RouteSearch mRouteSearch;

    public void initRouteSearch() {
        mRouteSearch = new RouteSearch(mView.getApplicationContext());
        mRouteSearch.setRouteSearchListener(mRouteSearchListener);
    }

    /**
     * point must be non-null, and an empty list gives a route with no waypoints. Each entry's
     * getLat and getLng become one LatLonPoint, in list order.
     */
    public void queryRoute(LatLonPoint startPoint,LatLonPoint endPoint,List<OrderDetailBean.DataBean.LatLngBean>point) {
        //路径方案
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startPoint,endPoint);
        List<LatLonPoint>pointList = new ArrayList<>();
        int size = point.size();
        for (int i = 0; i <size ; i++) {
            pointList.add(new LatLonPoint(point.get(i).getLat(),point.get(i).getLng()));
        }

        // In AMap's DriveRouteQuery the list is the pass-through points, followed by no avoid
        // polygons and an empty avoid-road string; the mode value 0 is kept as given.
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo,0,pointList,null,"");
        mRouteSearch.calculateDriveRouteAsyn(query);//异步路径规划驾车模式查询
    }

    RouteSearch.OnRouteSearchListener mRouteSearchListener = new RouteSearch.OnRouteSearchListener() {
        @Override
        public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

        }

        @Override
        public void onDriveRouteSearched(DriveRouteResult result, int i) {
            //路线规划结果
            if (i == 1000) {
                if (result != null && result.getPaths() != null) {
                    if (result.getPaths().size() > 0) {
                        // The overlay is a local, so each result adds a new one and this presenter
                        // keeps no handle to remove it. Only the first path is drawn, with start
                        // and end marker icons and no per-node markers.
                        DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(mView,
                                mView.getMap(), result.getPaths().get(0),
                                result.getStartPos(),
                                result.getTargetPos(),
                                null);
                        drivingRouteOverlay.setNodeIconVisibility(false);//设置节点marker是否显示
                        drivingRouteOverlay.setIsColorfulline(false);//是否用颜色展示交通拥堵情况
                        drivingRouteOverlay.setPolylineTexture(R.mipmap.amap_alr);
                        drivingRouteOverlay.setStartBitmapResId(R.mipmap.starting_address);
                        drivingRouteOverlay.setEndBitmapResId(R.mipmap.end_address);
                        drivingRouteOverlay.addToMap();
                        // Same ordering as the home screen: for start latitude 22.50 and target
                        // 22.54 the view gets (start, target); for 22.60 and 22.54 it gets
                        // (target, start).
                        if (result.getStartPos().getLatitude() < result.getTargetPos().getLatitude()) {
                            mView.onRouteSearchSuccess(result.getStartPos(), result.getTargetPos());
                        } else {
                            mView.onRouteSearchSuccess(result.getTargetPos(), result.getStartPos());
                        }
                    } else {
                        ToastSingleUtil.showShort(mView.getApplicationContext(), "未查询到路线");
                    }
                }
            }
        }

        @Override
        public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {
            //步行结果
        }

        @Override
        public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

        }
    };

    /**
     * 获取订单详情
     */
    public void getOrderDetail(int order_id){
        // Uses the stored uid and token with the same defaults as the other presenters; onSucceed
        // or onError ends the request.
        mView.showLoading();
        compositeSubscription.add(NewEnergyModel.getInstance().getOrderDetail(
                (Integer) SPUtils.get(mView.getApplicationContext(), "uid", 0),
                (String) SPUtils.get(mView.getApplicationContext(), "token", ""),
                order_id,
                2)
                .compose(new SchedulerMapTransformer<>(mView.getApplicationContext()))
                .subscribe(new Observer<OrderDetailBean>() {
                    @Override
                    public void onCompleted() {
                        mView.onSucceed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.onError();
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(OrderDetailBean orderDetailBean) {
                        // Only status 200 forwards the data to onGetOrderDetailSuccess; other
                        // statuses are dropped without a specific callback.
                        if (orderDetailBean.getStatus() == 200){
                            mView.onGetOrderDetailSuccess(orderDetailBean.getData());
                        }
                    }
                }));
    }
}
