/*
 * Starts a recharge of rechargesum with the given paycode and returns the charge data to
 * RechargeActivity. The request carries the stored uid and token. On a 200 response the view gets
 * the charge object from the response together with the same paycode, followed by onSucceed, and
 * any failure calls onError.
 */
package cn.seldenor.share.presenter;

import cn.seldenor.share.model.api.AppModel;
import cn.seldenor.share.ui.activity.RechargeActivity;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.entity.PayDataBean;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import rx.Observer;
import rx.Subscription;

public class RechargePresenter extends BasePresenter<RechargeActivity> {

    /**
     * paycode is final because the anonymous Observer below reads it after this method has
     * returned.
     */
    public void recharge(final int paycode, int rechargesum) {
        mView.showLoading();
        int uid = (int) SPUtils.get(mView.getApplicationContext(), "uid",0);
        String token = (String) SPUtils.get(mView.getApplicationContext(), "token","");
        Subscription subscribe = AppModel.getInstance()
                .recharge(uid, token,paycode,rechargesum)
                .compose(new SchedulerMapTransformer<PayDataBean>(mView.getApplicationContext()))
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
                    public void onNext(PayDataBean payDataBean) {
                        if (payDataBean.getStatus() == 200) {
                            // Passing paycode back tells the view which paycode the charge was
                            // requested with, so it need not store it itself.
                            mView.onGetRechargeDataSuccess(payDataBean.getData().getCharge(),paycode);
                        }
                    }
                });
        compositeSubscription.add(subscribe);
    }

}
