/*
 * Loads one page of coupons usable for a given price for UsefulCouponActivity. It sends the stored
 * uid and token through NewEnergyModel and hands the list data to the view when the response
 * status is 200.
 */
package cn.seldenor.share.newenergy.presenter;

import cn.seldenor.share.newenergy.data.bean.UsefulCouponListBean;
import cn.seldenor.share.newenergy.data.model.NewEnergyModel;
import cn.seldenor.share.newenergy.ui.activity.UsefulCouponActivity;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import rx.Observer;

public class UsefulCouponPresenter extends BasePresenter<UsefulCouponActivity> {

    /**
     * 获取可用优惠券列表
     *
     * @param page  int 页数
     * @param price String price
     */

    public void getUsefulCouponList(int page, String price) {
        // page and price are forwarded without checks, price as the string the caller gave.
        // Completion calls onSucceed even when a non-200 status skipped
        // onGetUsefulCouponListSuccess.
        mView.showLoading();
        compositeSubscription.add(NewEnergyModel.getInstance()
                .getUsefulCouponList((int) SPUtils.get(mView.getApplicationContext(), "uid", 0)
                        , (String) SPUtils.get(mView.getApplicationContext(), "token", "")
                        , 10
                        , page
                        , price)
                .compose(new SchedulerMapTransformer<>(mView.getApplicationContext()))
                .subscribe(new Observer<UsefulCouponListBean>() {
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
                    public void onNext(UsefulCouponListBean couponListBean) {
                        if (couponListBean.getStatus() == 200) {
                            mView.onGetUsefulCouponListSuccess(couponListBean.getData());
                        }
                    }
                }));
    }
}
