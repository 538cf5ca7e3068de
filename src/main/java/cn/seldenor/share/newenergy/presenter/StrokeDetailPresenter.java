/*
 * Drives the trip detail screen: each public method shows loading, reads the stored uid and token,
 * calls the matching NewEnergyModel request and reports the result to the StrokeDetailActivity
 * view. All four requests follow one pattern. The observable goes through SchedulerMapTransformer
 * and its subscription is added to compositeSubscription. A response reaches a view success
 * callback only when its status is 200; completion calls onSucceed, and failure calls onError and
 * prints the stack trace. The methods share no state beyond the view and the subscription set, so
 * they can be called in any order and may overlap.
 */
package cn.seldenor.share.newenergy.presenter;

import cn.seldenor.share.newenergy.data.bean.CarStateBean;
import cn.seldenor.share.newenergy.data.bean.OrderDetailBean;
import cn.seldenor.share.newenergy.data.model.NewEnergyModel;
import cn.seldenor.share.newenergy.ui.activity.StrokeDetailActivity;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.entity.BaseBean;
import vellanix.ezcx.net.apublic.model.entity.PayDataBean;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import rx.Observer;

public class StrokeDetailPresenter extends BasePresenter<StrokeDetailActivity> {

    /**
     * Fetches one order's details. The uid and token are read from SPUtils on every call, falling
     * back to 0 and an empty string when nothing is stored, so the next request picks up a changed
     * login.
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
                    // Under RxJava's Observer contract this runs only for a stream that did not
                    // fail. It also runs when onNext saw a non-200 status, so the view can get
                    // onSucceed with no success callback.
                    @Override
                    public void onCompleted() {
                        mView.onSucceed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // onError and onCompleted are exclusive, so a failed request reaches the
                        // view only through onError, never through onSucceed.
                        mView.onError();
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(OrderDetailBean orderDetailBean) {
                        // Any other status is dropped here with no view callback; a response with
                        // status 401, for example, leads only to onSucceed once the stream
                        // completes.
                        if (orderDetailBean.getStatus() == 200) {
                            mView.onGetOrderDetailSuccess(orderDetailBean.getData());
                        }
                    }
                }));
    }

    /**
     * 支付订单
     *
     * @param orderId    int 订单ID
     * @param payCode    int 支付方式
     * @param couponId   int 优惠券ID
     */

    public void payOrder(int orderId, int payCode, int couponId) {
        // Requests payment data for an order. On status 200 the view gets the charge and type from
        // the response data, plus the payCode the caller passed, which the anonymous observer
        // captures from this method's parameter.
        mView.showLoading();
        compositeSubscription.add(NewEnergyModel.getInstance()
                .payOrder((int) SPUtils.get(mView.getApplicationContext(), "uid", 0)
                        , (String) SPUtils.get(mView.getApplicationContext(), "token", "")
                        , orderId
                        , payCode
                        , couponId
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
                            mView.onGetPayDataSuccess(PayDataBean.getData().getCharge(), PayDataBean.getData().getType(), payCode);
                        }
                    }
                }));
    }

    /**
     * 余额支付订单
     *
     * @param orderId    int 订单ID
     * @param payCode    int 支付方式
     * @param couponId   int 优惠券ID
     */

    public void payOrderByBalance(int orderId, int payCode, int couponId) {
        // Same request shape as payOrder but uses payOrderByBalance with a BaseBean response, so
        // status 200 carries no payload and the view only gets onPaySuccess.
        mView.showLoading();
        compositeSubscription.add(NewEnergyModel.getInstance()
                .payOrderByBalance((int) SPUtils.get(mView.getApplicationContext(), "uid", 0)
                        , (String) SPUtils.get(mView.getApplicationContext(), "token", "")
                        , orderId
                        , payCode
                        , couponId
                        , 2)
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
                            mView.onPaySuccess();
                        }
                    }
                }));
    }

    /**
     * 获取车辆状态
     */

    public void getCarState(int orderId) {
        // Unlike the order and payment calls, this one sends only uid, token and orderId.
        mView.showLoading();
        compositeSubscription.add(NewEnergyModel.getInstance()
                .getCarState((int) SPUtils.get(mView.getApplicationContext(), "uid", 0)
                        , (String) SPUtils.get(mView.getApplicationContext(), "token", "")
                        , orderId)
                .compose(new SchedulerMapTransformer<>(mView.getApplicationContext()))
                .subscribe(new Observer<CarStateBean>() {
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
                    public void onNext(CarStateBean carStateBean) {
                        if (carStateBean.getStatus() == 200) {
                            mView.onGetCarStateSuccess(carStateBean.getData());
                        }
                    }
                }));
    }
}
