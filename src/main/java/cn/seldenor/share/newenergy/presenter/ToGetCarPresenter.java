/*
 * Backs ToGetCarActivity with two kinds of work: an AMap location client that forwards successful
 * fixes to the view, and network requests for order detail, flashing the car's lights and
 * cancelling the order. initLocationClient must create the client before startLocation does
 * anything, and detach destroys it. Each request shows loading and sends the stored uid and token
 * through NewEnergyModel and SchedulerMapTransformer. Its subscription is kept in
 * compositeSubscription, and it reports success to the view only on status 200, with onSucceed on
 * completion and onError on failure.
 */
package cn.seldenor.share.newenergy.presenter;

import android.util.Log;

import cn.seldenor.share.newenergy.data.bean.OrderDetailBean;
import cn.seldenor.share.newenergy.data.model.NewEnergyModel;
import cn.seldenor.share.newenergy.ui.activity.ToGetCarActivity;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.entity.BaseBean;
import vellanix.ezcx.net.apublic.model.entity.PayDataBean;
import vellanix.ezcx.net.apublic.utils.GDLocationUtil;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import rx.Observer;

public class ToGetCarPresenter extends BasePresenter<ToGetCarActivity> {

    /**
     * Null until initLocationClient runs; startLocation and detach skip it while it is null.
     */
    private GDLocationUtil mGDLocationUtil;

    /**
     * 初始化定位
     */
    public void initLocationClient() {
        // Builds the client from the application context and wires MyLocationListener to it; the
        // option values are passed straight to GDLocationUtil.
        mGDLocationUtil = new GDLocationUtil(mView.getApplicationContext());
        mGDLocationUtil.setLocationListener(new MyLocationListener());
        mGDLocationUtil.setLocationOptions(0, false, false);
    }

    /**
     * 开启定位
     */
    public void startLocation() {
        // Does nothing if initLocationClient was never called, so callers must initialize first.
        if (mGDLocationUtil != null) {
            mGDLocationUtil.startLocation();
        }
    }

    /**
     * The location client is released with the screen, so its fixes stop once the view is gone.
     */
    @Override
    public void detach() {
        // The null check lets a presenter that never created the client still detach; the base
        // detach runs last.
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
            // A fix is handled only when both the location and the view exist. An AMap error code
            // of 0 marks a successful fix, whose latitude and longitude go to the view; any other
            // code is only logged with its code and info.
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
     * Same order-detail request as the trip detail presenter: on status 200 the view gets the
     * response data.
     */
    public void getOrderDetail(int orderId) {
        mView.showLoading();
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
     * 闪灯
     *
     * @param deviceId String 设备ID
     */

    public void flashingLight(String deviceId) {
        // Sends only uid, token and the device id; a 200 response carries no payload and triggers
        // onFlashingLightSuccess.
        mView.showLoading();
        compositeSubscription.add(NewEnergyModel.getInstance()
                .flashingLight((int) SPUtils.get(mView.getApplicationContext(), "uid", 0)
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
                            mView.onFlashingLightSuccess();
                        }
                    }
                }));
    }

    /**
     * 取消订单
     *
     * @param orderId int 订单id
     * @param payCode int 支付方式
     */

    public void cancelOrder(int orderId, int payCode) {
        // Cancels the order with the chosen payCode. The observer captures payCode, so
        // onCancelOrderSuccess receives both the response data and the same code the caller sent.
        mView.showLoading();
        compositeSubscription.add(NewEnergyModel.getInstance()
                .cancelOrder((int) SPUtils.get(mView.getApplicationContext(), "uid", 0)
                        , (String) SPUtils.get(mView.getApplicationContext(), "token", "")
                        , orderId
                        , payCode
                        , 2)
                .compose(new SchedulerMapTransformer<>(mView.getApplicationContext()))
                .subscribe(new Observer<PayDataBean>() {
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
                    public void onNext(PayDataBean PayDataBean) {
                        if (PayDataBean.getStatus() == 200) {
                            mView.onCancelOrderSuccess(PayDataBean.getData(), payCode);
                        }
                    }
                }));
    }
}
