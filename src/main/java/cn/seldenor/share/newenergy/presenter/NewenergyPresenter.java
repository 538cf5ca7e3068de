/*
 * Drives the home map screen: it runs the AMap location client, fetches nearby cars after each
 * good fix, plans walking routes and builds a spinner animation. A location fix goes from
 * NewEnergyLocationListener to the fragment and then into getParkingCarData, whose data reaches
 * the fragment through onGetCarDataSuccess. Walking routes go through mRouteSearch, whose listener
 * replaces the single overlay held in mWalkRouteOverlay. initLocationClient must run before
 * startLocation, and initRouteSearch must run before queryRoute. Both init methods need the view
 * attached because they read its activity.
 */
package cn.seldenor.share.newenergy.presenter;

import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import cn.seldenor.share.newenergy.R;
import cn.seldenor.share.newenergy.data.bean.AppointmentCarBean;
import cn.seldenor.share.newenergy.data.bean.ParkingCarBean;
import cn.seldenor.share.newenergy.data.model.NewEnergyModel;
import cn.seldenor.share.newenergy.ui.fragment.NewenergyFragment;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.utils.GDLocationUtil;
import vellanix.ezcx.net.apublic.utils.LUtil;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;
import vellanix.ezcx.net.apublic.widget.WalkRouteOverlay;

import rx.Observer;

public class NewenergyPresenter extends BasePresenter<NewenergyFragment> {
    /**
     * Created by initLocationClient and destroyed in detach; startLocation does nothing while it
     * is null.
     */
    private GDLocationUtil mGDLocationUtil;
    private RouteSearch mRouteSearch;
    /**
     * The only walking overlay this presenter tracks; a new route result removes it first, and
     * removeRouteOverlay clears it.
     */
    private WalkRouteOverlay mWalkRouteOverlay;

    /**
     * Builds the client on the application context and sends every fix to
     * NewEnergyLocationListener; the option values passed below are kept as given.
     */
    public void initLocationClient() {
        mGDLocationUtil = new GDLocationUtil(mView.getActivity().getApplicationContext());
        mGDLocationUtil.setLocationListener(new NewEnergyLocationListener());
        mGDLocationUtil.setLocationOptions(0, true, false);
    }

    /**
     * Reports each fix to the fragment; the mView null checks drop callbacks that arrive while no
     * view is attached.
     */
    private class NewEnergyLocationListener implements AMapLocationListener {

        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            if (aMapLocation != null && mView != null) {
                // AMap uses error code 0 for a good fix. Any other code goes to onError and to the
                // log with its code and info, and no car request is made.
                if (aMapLocation.getErrorCode() == 0) {
                    mView.onLocationChangedSuccess(aMapLocation.getLatitude(), aMapLocation.getLongitude(), aMapLocation.getCity(), aMapLocation.getCityCode(), aMapLocation.getAddress());
                    LUtil.e(aMapLocation.toString());
                    // Every good fix starts a nearby-car request, so repeated fixes issue one
                    // request each, all added to compositeSubscription.
                    getParkingCarData(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                } else {
                    mView.onError();
                    Log.e("AmapError", "location Error, ErrCode:"
                            + aMapLocation.getErrorCode() + ", errInfo:"
                            + aMapLocation.getErrorInfo());
                }
            } else if (mView != null) {
                // A null location with a view attached counts as a failure too.
                mView.onError();
            }
        }
    }

    public void startLocation() {
        if (mGDLocationUtil != null) {
            mGDLocationUtil.startLocation();
        }
    }

    /**
     * The location client is released with the screen, so its fixes stop once the view is gone.
     */
    @Override
    public void detach() {
        // Null when initLocationClient never ran, in which case there is nothing to release before
        // the base detach.
        if (mGDLocationUtil != null) {
            mGDLocationUtil.destroy();
        }
        super.detach();
    }

    /**
     * Must run before queryRoute, which calls mRouteSearch without a null check.
     */
    public void initRouteSearch() {
        mRouteSearch = new RouteSearch(mView.getActivity().getApplicationContext());
        mRouteSearch.setRouteSearchListener(mRouteSearchListener);
    }

    /**
     * Starts an asynchronous walking search from startPoint to endPoint; the outcome arrives later
     * in onWalkRouteSearched, not as a return value.
     */
    public void queryRoute(LatLonPoint startPoint, LatLonPoint endPoint) {
        //路径方案
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startPoint, endPoint);
        RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(fromAndTo);
        mRouteSearch.calculateWalkRouteAsyn(query);//异步路径规划步行模式查询
    }

    /**
     * Only the walk callback acts; bus, drive and ride results are ignored.
     */
    RouteSearch.OnRouteSearchListener mRouteSearchListener = new RouteSearch.OnRouteSearchListener() {
        @Override
        public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

        }

        @Override
        public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int i) {

        }

        @Override
        public void onWalkRouteSearched(WalkRouteResult result, int errorCode) {
            // 1000 is the AMap search success code. A failed code, a null result or a null path
            // list all end in the failure toast, while an empty path list gets the no-route toast.
            if (errorCode == 1000 && result != null && result.getPaths() != null) {
                if (result.getPaths().size() > 0) {
                    // Removing the previous overlay first keeps at most one tracked walking route
                    // on the map.
                    if (mWalkRouteOverlay != null) {
                        mWalkRouteOverlay.removeFromMap();
                        mWalkRouteOverlay = null;
                    }
                    // Only the first returned path is drawn.
                    mWalkRouteOverlay = new WalkRouteOverlay(mView.getContext(), mView.getMap(),
                            result.getPaths().get(0),
                            result.getStartPos(),
                            result.getTargetPos());
                    mWalkRouteOverlay.setNodeIconVisibility(false);//隐藏转弯的节点
                    mWalkRouteOverlay.setPolylineTexture(R.mipmap.amap_alr);
                    mWalkRouteOverlay.setStartBitmapResId(-1);
                    mWalkRouteOverlay.setEndBitmapResId(-1);
                    mWalkRouteOverlay.addToMap();
                    // Hands the two points to the view lower latitude first. Example: start 31.20
                    // and target 31.25 give (start, target), while start 31.30 and target 31.25
                    // give (target, start). Equal latitudes take the else branch, so the target
                    // comes first.
                    if (result.getStartPos().getLatitude() < result.getTargetPos().getLatitude()) {
                        mView.onRouteSearchSuccess(result.getStartPos(), result.getTargetPos());
                    } else {
                        mView.onRouteSearchSuccess(result.getTargetPos(), result.getStartPos());
                    }
                } else {
                    ToastSingleUtil.showShort(mView.getActivity().getApplicationContext(), "未查询到路线");
                }
            } else {
                LUtil.e("error code = " + errorCode);
                ToastSingleUtil.showShort(mView.getActivity().getApplicationContext(), "路线查询失败");
            }
        }

        @Override
        public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

        }
    };

    /**
     * Nulling the field makes a second call do nothing.
     */
    public void removeRouteOverlay() {
        if (mWalkRouteOverlay != null) {
            mWalkRouteOverlay.removeFromMap();
            mWalkRouteOverlay = null;
        }

    }

    /**
     * 获取附近车辆
     */
    public void getParkingCarData(double lat, double lng) {
        // uid and token come from SPUtils with defaults 0 and an empty string when absent, and the
        // casts assume they were stored as Integer and String. The request runs through
        // SchedulerMapTransformer and is added to compositeSubscription.
        compositeSubscription.add(NewEnergyModel.getInstance().getHomeCarData((Integer) SPUtils.get(mView.getActivity().getApplicationContext(), "uid", 0), (String) SPUtils.get(mView.getActivity().getApplicationContext(), "token", ""), lat, lng)
                .compose(new SchedulerMapTransformer<>(mView.getActivity().getApplicationContext()))
                .subscribe(new Observer<ParkingCarBean>() {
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
                    public void onNext(ParkingCarBean parkingCarBean) {
                        // Only status 200 reaches onGetCarDataSuccess; any other status is dropped
                        // here, and if the stream then completes, onSucceed still runs.
                        if (parkingCarBean.getStatus() == 200) {
                            mView.onGetCarDataSuccess(parkingCarBean.getData());
                        }
                    }
                }));
    }


    /**
     * 预约车辆
     */
    public void appointment(String deviceId, String cityCode) {
        // showLoading runs before the request; onSucceed or onError is called when the stream
        // ends.
        mView.showLoading();
        compositeSubscription.add(NewEnergyModel.getInstance().appointment((Integer) SPUtils.get(mView.getActivity().getApplicationContext(), "uid", 0), (String) SPUtils.get(mView.getActivity().getApplicationContext(), "token", ""),
                deviceId,
                cityCode,
                2)
                .compose(new SchedulerMapTransformer<>(mView.getActivity().getApplicationContext()))
                .subscribe(new Observer<AppointmentCarBean>() {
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
                    public void onNext(AppointmentCarBean appointmentCarBean) {
                        if (appointmentCarBean.getStatus() == 200) {
                            // On status 200 only the order id from the response data is passed on;
                            // other statuses give no callback beyond onSucceed on completion.
                            mView.onAppointmentSuccess(appointmentCarBean.getData().getOrder_id());
                        }
                    }
                }));
    }

    /**
     * Returns a new animation on each call. It makes a full turn about the view's centre every
     * 1000 ms at constant speed, restarting from 0 degrees and repeating without end.
     */
    public Animation getRotateAnimation() {
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(1000);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatMode(Animation.RESTART);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        return rotateAnimation;
    }
}
