/*
 * Handles the deposit screen's server calls: getting payment data for a deposit, applying for a
 * refund, reading the deposit state, and reading the free-certification state. Each method follows
 * the same path. It shows loading, reads the uid (default 0) and token (default empty string) from
 * SPUtils, calls AppModel, runs the result through SchedulerMapTransformer, and keeps the
 * subscription in compositeSubscription. The view gets a success callback only for status 200.
 * onSucceed ends every completed call and onError ends every failed one, so the view should clear
 * its loading state in both.
 */
package cn.seldenor.share.presenter;

import cn.seldenor.share.model.api.AppModel;
import cn.seldenor.share.model.entity.DepositStateBean;
import cn.seldenor.share.model.entity.FreeCertifyBean;
import cn.seldenor.share.ui.activity.DepositActivity;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.entity.BaseBean;
import vellanix.ezcx.net.apublic.model.entity.PayDataBean;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import rx.Observer;

public class DepositPresenter extends BasePresenter<DepositActivity> {

    /**
     * Requests a charge for the chosen payment method through AppModel.authPay. payCode is passed
     * back with the charge so the view can start the matching payment flow.
     */
    public void getPayData(int payCode) {
        mView.showLoading();
        compositeSubscription.add(AppModel.getInstance().authPay((Integer) SPUtils.get(mView.getApplicationContext(), "uid", 0),
                        (String) SPUtils.get(mView.getApplicationContext(), "token", ""), payCode)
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
                                if (payDataBean.getStatus() == 200)
                                    mView.onGetPayDataSuccess(payDataBean.getData().getCharge(), payCode);
                            }
                        })
        );
    }

    /**
     * Sends the refund request. The response carries no data, so success is signalled only by a
     * status of 200.
     */
    public void applyRefund() {
        mView.showLoading();
        compositeSubscription.add(AppModel.getInstance().applyRefund((Integer) SPUtils.get(mView.getApplicationContext(), "uid", 0),
                        (String) SPUtils.get(mView.getApplicationContext(), "token", ""))
                        .compose(new SchedulerMapTransformer<BaseBean>(mView.getApplicationContext()))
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
                                if (baseBean.getStatus() == 200)
                                    mView.onApplyRefundSuccess();
                            }
                        })
        );
    }

    /**
     * Fetches the current deposit state and gives its data to the view when the status is 200.
     */
    public void getDepositState() {
        mView.showLoading();
        compositeSubscription.add(AppModel.getInstance().getDepositState((Integer) SPUtils.get(mView.getApplicationContext(), "uid", 0),
                        (String) SPUtils.get(mView.getApplicationContext(), "token", ""))
                        .compose(new SchedulerMapTransformer<DepositStateBean>(mView.getApplicationContext()))
                        .subscribe(new Observer<DepositStateBean>() {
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
                            public void onNext(DepositStateBean depositStateBean) {
                                if (depositStateBean.getStatus() == 200)
                                    mView.onGetDepositStateStateSuccess(depositStateBean.getData());
                            }
                        })
        );
    }

    /**
     * Fetches the free-certification state. Like the other calls, it shows loading first, so the
     * view's onSucceed or onError must follow to close the loading display.
     */
    public void getFreeCertifyState() {
        mView.showLoading();
        compositeSubscription.add(AppModel.getInstance().getFreeCertifyState((Integer) SPUtils.get(mView.getApplicationContext(), "uid", 0),
                        (String) SPUtils.get(mView.getApplicationContext(), "token", ""))
                        .compose(new SchedulerMapTransformer<FreeCertifyBean>(mView.getApplicationContext()))
                        .subscribe(new Observer<FreeCertifyBean>() {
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
                            public void onNext(FreeCertifyBean freeCertifyBean) {
                                if (freeCertifyBean.getStatus() == 200)
                                    mView.onGetFreeCertifyStateSuccess(freeCertifyBean.getData());
                            }
                        })
        );
    }
}
