/*
 * Asks the server for payment data in the third step of identity authentication. It uses the
 * hosting activity's application context to read the stored uid and token, and it gives the charge
 * and the chosen payment code back to the fragment.
 */
package cn.seldenor.share.presenter;

import cn.seldenor.share.model.api.AppModel;
import cn.seldenor.share.ui.fragment.IdentityAuthenticationThreeFragment;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.entity.PayDataBean;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import rx.Observer;

public class IdentityAuthenticationThreePresenter extends BasePresenter<IdentityAuthenticationThreeFragment> {

    /**
     * The fragment must be attached, because getActivity() is read for every context lookup. The
     * charge reaches the view only when the response status is 200. payCode is passed back so the
     * fragment knows which payment method the charge is for.
     */
    public void getPayData(int payCode) {
        mView.showLoading();
        compositeSubscription.add(AppModel.getInstance().authPay((Integer) SPUtils.get(mView.getActivity().getApplicationContext(), "uid", 0),
                        (String) SPUtils.get(mView.getActivity().getApplicationContext(), "token", ""), payCode)
                        .compose(new SchedulerMapTransformer<PayDataBean>(mView.getActivity().getApplicationContext()))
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
}
