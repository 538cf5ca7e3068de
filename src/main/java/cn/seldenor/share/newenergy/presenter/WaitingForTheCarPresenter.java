/*
 * Lets WaitingForTheCarActivity cancel an order. cancelOrder shows loading and sends the stored
 * uid and token with the order id and payCode through NewEnergyModel. On status 200 it passes the
 * response data and that same payCode to the view.
 */
package cn.seldenor.share.newenergy.presenter;

import cn.seldenor.share.newenergy.data.model.NewEnergyModel;
import cn.seldenor.share.newenergy.ui.activity.WaitingForTheCarActivity;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.entity.PayDataBean;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import rx.Observer;

public class WaitingForTheCarPresenter extends BasePresenter<WaitingForTheCarActivity> {

    /**
     * 取消订单
     *
     * @param orderId int 订单id
     * @param payCode int 支付方式
     */

    public void cancelOrder(int orderId, int payCode) {
        // Same request and callbacks as ToGetCarPresenter.cancelOrder; the observer captures
        // payCode, so the view receives the code the caller sent.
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
                        // A non-200 status gives no cancel callback, yet completion still calls
                        // onSucceed.
                        if (PayDataBean.getStatus() == 200) {
                            mView.onCancelOrderSuccess(PayDataBean.getData(), payCode);
                        }
                    }
                }));
    }
}
