/*
 * Runs the deposit screen's four server calls: deposit state, payment data for a given payCode,
 * free-certify state and a refund request. Each call shows loading, reads uid and token from
 * SPUtils through the application context, passes the CarRentalModel request through
 * SchedulerMapTransformer and adds the subscription to compositeSubscription. Only a status of 200
 * triggers the view's matching success callback. Any other status is ignored without a message,
 * and the view still gets onSucceed when the stream completes or onError when it fails. The four
 * methods share no state and can be called in any order.
 */
package cn.seldenor.yunda.carrental.presenter;

import cn.seldenor.yunda.carrental.model.api.CarRentalModel;
import cn.seldenor.yunda.carrental.model.bean.DepositStateBean;
import cn.seldenor.yunda.carrental.model.bean.FreeCertifyBean;
import cn.seldenor.yunda.carrental.ui.activity.CarrentalDepositAty;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.entity.BaseBean;
import vellanix.ezcx.net.apublic.model.entity.PayDataBean;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import rx.Observer;

/**
 * 押金
 */
public class DepositPresenter extends BasePresenter<CarrentalDepositAty> {
    //获取押金状态
    public void getDepositState() {
        // From here on the view hears that the request finished only through onSucceed or onError
        // on the observer, and exactly one of them fires for a stream that terminates.
        mView.showLoading();
        compositeSubscription.add(CarRentalModel.getInstance().getDepositState((Integer) SPUtils.get(mView.getApplicationContext(), "uid", 0), (String) SPUtils.get(mView.getApplicationContext(), "token", ""))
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
                        // A status other than 200 is dropped silently. onCompleted still calls
                        // onSucceed, so the screen cannot tell that case from a successful load
                        // with no change.
                        int status = depositStateBean.getStatus();
                        if (status == 200) {
                            mView.onGetDepositStateStateSuccess(depositStateBean.getData());
                        }
                    }
                }));
    }

    //获取支付汽车租赁的保证金
    public void getPayData(final int payCode) {
        // payCode is final so that the anonymous observer can capture it. It is passed back with
        // the charge, which lets the view match the charge to the payCode it asked for.
        mView.showLoading();
        compositeSubscription.add(CarRentalModel.getInstance().authPay((Integer) SPUtils.get(mView.getApplicationContext(), "uid", 0), (String) SPUtils.get(mView.getApplicationContext(), "token", ""), payCode)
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
                        // On 200 the view receives only the charge from the data, together with
                        // the payCode; everything else in PayDataBean is left unused here.
                        int status = payDataBean.getStatus();
                        if (status == 200) {
                            mView.onGetPayDataSuccess(payDataBean.getData().getCharge(), payCode);
                        }
                    }
                }));
    }

    //获取免审核状态
    public void getFreeCertifyState() {
        mView.showLoading();
        // Same shape as getDepositState. It needs only the stored credentials and passes the raw
        // data object to the view on 200.
        compositeSubscription.add(CarRentalModel.getInstance().getFreeCertifyState((Integer) SPUtils.get(mView.getApplicationContext(), "uid", 0), (String) SPUtils.get(mView.getApplicationContext(), "token", ""))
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
                        int status = freeCertifyBean.getStatus();
                        if (status == 200) {
                            mView.onGetFreeCertifyStateSuccess(freeCertifyBean.getData());
                        }
                    }
                }));
    }

    //申请退款
    public void applyRefund() {
        mView.showLoading();
        // Sends only uid and token. The response is read as a bare BaseBean, so status is the only
        // thing checked.
        compositeSubscription.add(CarRentalModel.getInstance().applyRefund((Integer) SPUtils.get(mView.getApplicationContext(), "uid", 0), (String) SPUtils.get(mView.getApplicationContext(), "token", ""))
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
                        // onApplyRefundSuccess carries no data. A non-200 status gives the view no
                        // refund callback, although onSucceed still runs on completion.
                        int status = baseBean.getStatus();
                        if (status == 200) {
                            mView.onApplyRefundSuccess();
                        }
                    }
                }));
    }

}
