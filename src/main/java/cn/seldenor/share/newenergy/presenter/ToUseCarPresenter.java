/*
 * Backs ToUseCarActivity with an AMap location client that reports successful fixes to the view.
 * It also issues requests for the order detail, all sites, unlocking and locking a car by device
 * id, and recording a door state. initLocationClient must run before startLocation has any effect,
 * and detach destroys the client before the base detach runs. Every request reads uid and token
 * from SPUtils, goes through NewEnergyModel and SchedulerMapTransformer, and is added to
 * compositeSubscription; completion calls onSucceed and failure calls onError. Only unlock and
 * lock show loading first.
 */
package cn.seldenor.share.newenergy.presenter;

import android.util.Log;

import cn.seldenor.share.newenergy.data.bean.AllSiteBean;
import cn.seldenor.share.newenergy.data.bean.OrderDetailBean;
import cn.seldenor.share.newenergy.data.model.NewEnergyModel;
import cn.seldenor.share.newenergy.ui.activity.ToUseCarActivity;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.entity.BaseBean;
import vellanix.ezcx.net.apublic.utils.GDLocationUtil;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import rx.Observer;

public class ToUseCarPresenter extends BasePresenter<ToUseCarActivity> {

    /**
     * Null until initLocationClient runs; startLocation and detach skip it while it is null.
     */
    private GDLocationUtil mGDLocationUtil;

    /**
     * 初始化定位
     */
    public void initLocationClient() {
        // Set up like ToGetCarPresenter's client, but with options 10000, true, false instead of
        // 0, false, false; the values are passed straight to GDLocationUtil.
        mGDLocationUtil = new GDLocationUtil(mView.getApplicationContext());
        mGDLocationUtil.setLocationListener(new ToUseCarPresenter.MyLocationListener());
        mGDLocationUtil.setLocationOptions(10000, true, false);
    }

    /**
     * 开启定位
     */
    public void startLocation() {
        // Does nothing before initLocationClient has run.
        if (mGDLocationUtil != null) {
            mGDLocationUtil.startLocation();
        }
    }

    /**
     * The location client is released with the screen, so its fixes stop once the view is gone.
     */
    @Override
    public void detach() {
        // A presenter that never created the client still reaches the base detach.
        if (mGDLocationUtil != null) {
            mGDLocationUtil.destroy();
        }
        super.detach();
    }

    /**
     * 位置监听
     */
    private class MyLocationListener implements AMapLocationListener {

        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            // A null location or a missing view drops the fix. Error code 0 means success and
            // sends latitude, then longitude, to the view; any other code is logged under the
            // AmapError tag and the view hears nothing.
            if (amapLocation != null) {
                if (mView != null) {
                    if (amapLocation.getErrorCode() == 0) {
                        mView.onLocationChangedSuccess(amapLocation.getLatitude(), amapLocation.getLongitude());
                    } else {
                        //定位失败
                        Log.e("AmapError", "location Error, ErrCode:"
                                + amapLocation.getErrorCode() + ", errInfo:"
                                + amapLocation.getErrorInfo());
                    }
                }
            }
        }
    }

    /**
     * 获取订单详情
     *
     * @param orderId int 订单ID
     */

    public void getOrderDetail(int orderId) {

        // Unlike the other presenters' order-detail calls there is no showLoading here, so the
        // view gets onSucceed or onError without a matching showLoading.
        compositeSubscription.add(NewEnergyModel.getInstance()
                .getOrderDetail((int) SPUtils.get(mView.getApplicationContext(), "uid", 0)
                        , (String) SPUtils.get(mView.getApplicationContext(), "token", "")
                        , orderId
                        , 2)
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
                        if (orderDetailBean.getStatus() == 200) {
                            mView.onGetOrderDetailSuccess(orderDetailBean.getData());
                        }
                    }
                }));
    }

    /**
     * 获取全部站点
     */

    public void getAllSite() {
        // Fetches every site with only uid and token, also without showLoading; on status 200 the
        // view receives the result list nested inside the response data.
        compositeSubscription.add(NewEnergyModel.getInstance()
                .getAllSite((int) SPUtils.get(mView.getApplicationContext(), "uid", 0)
                        , (String) SPUtils.get(mView.getApplicationContext(), "token", ""))
                .compose(new SchedulerMapTransformer<>(mView.getApplicationContext()))
                .subscribe(new Observer<AllSiteBean>() {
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
                    public void onNext(AllSiteBean allSiteBean) {
                        if (allSiteBean.getStatus() == 200) {
                            // On a 200 response getData() must be non-null, or getResult() throws
                            // and RxJava routes the exception to onError.
                            mView.onAllSiteSuccess(allSiteBean.getData().getResult());
                        }
                    }
                }));
    }


    /**
     * 解锁车门
     *
     * @param deviceId String 设备ID
     */

    public void unlock(String deviceId) {
        // Unlocks by device id rather than order id; a 200 response carries no payload and
        // triggers onUnlockSuccess.
        mView.showLoading();
        compositeSubscription.add(NewEnergyModel.getInstance()
                .unlock((int) SPUtils.get(mView.getApplicationContext(), "uid", 0)
                        , (String) SPUtils.get(mView.getApplicationContext(), "token", "")
                        , deviceId)
                .compose(new SchedulerMapTransformer<>(mView.getApplicationContext()))
                .subscribe(new Observer<BaseBean>() {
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
                    public void onNext(BaseBean baseBean) {
                        if (baseBean.getStatus() == 200) {
                            mView.onUnlockSuccess();
                        }
                    }
                }));
    }

    /**
     * 锁车门
     *
     * @param deviceId String 设备ID
     */

    public void lock(String deviceId) {
        // Mirror of unlock using the model's lock request; status 200 ends in onLockSuccess.
        mView.showLoading();
        compositeSubscription.add(NewEnergyModel.getInstance()
                .lock((int) SPUtils.get(mView.getApplicationContext(), "uid", 0)
                        , (String) SPUtils.get(mView.getApplicationContext(), "token", "")
                        , deviceId)
                .compose(new SchedulerMapTransformer<>(mView.getApplicationContext()))
                .subscribe(new Observer<BaseBean>() {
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
                    public void onNext(BaseBean baseBean) {
                        if (baseBean.getStatus() == 200) {
                            mView.onLockSuccess();
                        }
                    }
                }));
    }

    /**
     * 设置车门状态
     *
     * @param orderId   int 订单ID
     * @param doorState int 车门状态
     */

    public void setDoorState(int orderId, int doorState) {
        // Records the door state for an order without showLoading; doorState is passed on as
        // given.
        compositeSubscription.add(NewEnergyModel.getInstance()
                .setDoorState((int) SPUtils.get(mView.getApplicationContext(), "uid", 0)
                        , (String) SPUtils.get(mView.getApplicationContext(), "token", "")
                        , orderId
                        , doorState)
                .compose(new SchedulerMapTransformer<>(mView.getApplicationContext()))
                .subscribe(new Observer<BaseBean>() {
                    @Override
                    public void onCompleted() {
                        mView.onSucceed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.onError();
                        e.printStackTrace();
                    }

                    // The response, including its status, is ignored, so the view learns only of
                    // completion through onSucceed or of failure through onError.
                    @Override
                    public void onNext(BaseBean baseBean) {
                    }
                }));
    }
}
