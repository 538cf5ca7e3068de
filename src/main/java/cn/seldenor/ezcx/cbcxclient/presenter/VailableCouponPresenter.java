/*
 * Fetches the coupons the signed-in user can apply and hands the list to VailableCouponActivity.
 * getCouponList shows loading and sends uid and token from SPUtils with the service type and
 * price. It tracks the subscription in compositeSubscription, so the request follows the
 * presenter's subscriptions.
 */
package cn.seldenor.ezcx.cbcxclient.presenter;

import cn.seldenor.ezcx.cbcxclient.ui.activity.VailableCouponActivity;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.CouponBean;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import rx.Observer;

public class VailableCouponPresenter extends BasePresenter<VailableCouponActivity> {

    /**
     * fact_price is passed as a string unchanged; stroke_service_type is sent as given to select
     * which service's coupons the server returns.
     */
    public void getCouponList(int stroke_service_type, String fact_price) {
        mView.showLoading();
        compositeSubscription.add(ApiModel.getInstance()
                .getAvailableCouponList((int) SPUtils.get(mView.getApplicationContext(), "uid", 0),
                        (String) SPUtils.get(mView.getApplicationContext(), "token", ""), stroke_service_type, fact_price)
                .compose(new SchedulerMapTransformer<CouponBean>(mView.getApplicationContext()))
                .subscribe(new Observer<CouponBean>() {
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
                    public void onNext(CouponBean couponBean) {
                        // Only status 200 delivers data; other statuses leave the list untouched,
                        // and the view hears only onSucceed from onCompleted.
                        if (couponBean.getStatus() == 200) {
                            mView.onGetCouponListSuccess(couponBean.getData());
                        }
                    }
                }));
    }
}
