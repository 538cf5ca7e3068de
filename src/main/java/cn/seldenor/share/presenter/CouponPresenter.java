/*
 * Loads one page of coupons for the coupon screen. It uses the stored uid and token and passes the
 * data to the activity when the server answers with status 200.
 */
package cn.seldenor.share.presenter;

import cn.seldenor.share.model.api.AppModel;
import cn.seldenor.share.model.entity.CouponListBean;
import cn.seldenor.share.ui.activity.MyCouponActivity;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import rx.Observer;

public class CouponPresenter extends BasePresenter<MyCouponActivity> {

    /**
     * Requests page number page with a fixed page size of 10, filtered by code. The uid defaults
     * to 0 and the token to an empty string. A status other than 200 delivers no data, but
     * onSucceed is still called when the stream completes, and onError is called if it fails.
     */
    public void getCouponList(int page, int code) {
        mView.showLoading();
        compositeSubscription.add(AppModel.getInstance().getCouponList((Integer) SPUtils.get(mView.getApplicationContext(), "uid", 0),
                (String) SPUtils.get(mView.getApplicationContext(), "token", ""), 10, page, code)
                        .compose(new SchedulerMapTransformer<CouponListBean>(mView.getApplicationContext()))
                        .subscribe(new Observer<CouponListBean>() {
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
                            public void onNext(CouponListBean couponListBean) {
                                if (couponListBean.getStatus() == 200)
                                    mView.onCouponListSuccess(couponListBean.getData());
                            }
                        })
        );
    }
}
