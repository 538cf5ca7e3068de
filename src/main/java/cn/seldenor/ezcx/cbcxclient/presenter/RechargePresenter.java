/*
 * Backs the recharge screen with three requests: creating a top-up order and starting payment,
 * loading the user's profile, and loading the recharge options. recharge sends the uid, token,
 * amount and pay code. It then hands the returned charge payload to PayUtil.WxPay for pay_code 1
 * or to PayUtil.zhifubao for pay_code 2. The zhifubao result comes back through a PayView callback
 * that shows a toast and, on success, calls paySuccess. The two loaders forward data only when the
 * reply's status is 200.
 */
package cn.seldenor.ezcx.cbcxclient.presenter;

import cn.seldenor.ezcx.cbcxclient.base.App;
import cn.seldenor.ezcx.cbcxclient.ui.activity.RechargeActivity;

import java.util.HashMap;
import java.util.Map;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.RechargeBean;
import vellanix.ezcx.net.apublic.model.entity.RechargeCountBean;
import vellanix.ezcx.net.apublic.model.entity.UserEntry;
import vellanix.ezcx.net.apublic.model.entity.WXPayBean;
import vellanix.ezcx.net.apublic.presenter.view.PayView;
import vellanix.ezcx.net.apublic.utils.JsonUtils;
import vellanix.ezcx.net.apublic.utils.PayUtil;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

import rx.Observer;

public class RechargePresenter extends BasePresenter<RechargeActivity> {

    /**
     * 充值的操作
     *
     * @param pay_code 支付类型
     * @param money    充值的金额
     */
    public void recharge(final int pay_code, String money) {
        // The uid and token are read from preferences at call time; money is passed on as the
        // caller's string, with no parsing or range check.
        Map<String, Object> params = new HashMap<>();
        params.put("uid", SPUtils.get(App.getContext(), "uid", 0));
        params.put("token", SPUtils.get(App.getContext(), "token", ""));
        params.put("money", money);
        params.put("pay_code", pay_code);
        mView.showLoading();
        compositeSubscription.add(ApiModel.getInstance().recharge(params)
                .compose(new SchedulerMapTransformer<RechargeBean>(App.getContext()))
                .subscribe(new Observer<RechargeBean>() {
                    @Override
                    public void onCompleted() {
                        mView.onSucceed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.onError();
                    }

                    @Override
                    public void onNext(RechargeBean rechargeBean) {
                        // The reply's status is not consulted here; only pay_code picks the
                        // branch, and any code other than 1 or 2 leaves the reply unused.
                        if (pay_code == 1) {
                            // For 1, the charge field is JSON text parsed into the ChargeBean
                            // shape that PayUtil.WxPay takes; for 2, the same field is passed on
                            // as a plain string.
                            WXPayBean.DataBean.ChargeBean chargeBean = JsonUtils.parseJsonToBean(rechargeBean.data.charge, WXPayBean.DataBean.ChargeBean.class);
                            PayUtil.WxPay(chargeBean, mView);
                        }
                        if (pay_code == 2) {
                            PayUtil.zhifubao(mView, rechargeBean.data.charge, new PayView() {

                                @Override
                                public void getRusult(boolean value) {
                                    // Only a true result leads to paySuccess; false shows the
                                    // failure toast and leaves the screen as it is.
                                    if (value) {
                                        ToastSingleUtil.showShort(mView, "支付成功");
                                        mView.paySuccess();
                                    } else {
                                        ToastSingleUtil.showShort(mView, "支付失败");
                                    }
                                }
                            });
                        }
                    }
                }));
    }

    /**
     * 获取个人信息
     */
    public void getPersonalinformation() {
        // No loading indicator is shown for this request, yet onSucceed or onError still reach the
        // view when it ends.
        compositeSubscription.add(ApiModel.getInstance().getpersonalinformation((Integer) SPUtils.get(mView.getApplicationContext(), "uid", 0), (String) SPUtils.get(mView.getApplicationContext(), "token", ""))
                .compose(new SchedulerMapTransformer<UserEntry>(mView.getApplicationContext()))
                .subscribe(new Observer<UserEntry>() {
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
                    public void onNext(UserEntry strokeListBean) {
                        if (strokeListBean.getStatus() == 200) {
                            mView.onGetpersonalinformationSuccess(strokeListBean.getData());

                        }
                    }
                }));
    }

    public void getRechargeConfig() {
        // Unlike the profile load, this request shows loading first.
        mView.showLoading();
        compositeSubscription.add(ApiModel.getInstance().getRechargeConfig()
                .compose(new SchedulerMapTransformer<RechargeCountBean>(mView.getApplicationContext()))
                .subscribe(new Observer<RechargeCountBean>() {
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
                    public void onNext(RechargeCountBean bean) {
                        // bean.data is handed over as the recharge options; any other status
                        // produces no data callback.
                        if (bean.getStatus() == 200) {
                            mView.onRechargeData(bean.data);
                        }
                    }
                }));
    }
}
