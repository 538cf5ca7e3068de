/*
 * Validates bank-card binding input for the AddNewcradAty screen and sends two requests: one asks
 * for a verification code for a phone number, and one submits the card binding. Each method checks
 * its fields in a fixed order and stops at the first failure with a toast. Only when every check
 * passes does it show loading and subscribe. onNext routes on the response status to a view
 * callback or a toast, while onCompleted and onError end the loading state through onSucceed or
 * onError. Each subscription is collected in the inherited compositeSubscription.
 */
package cn.seldenor.ezcx.cbcxclient.presenter;

import cn.seldenor.ezcx.cbcxclient.R;
import cn.seldenor.ezcx.cbcxclient.ui.activity.AddNewcradAty;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.BaseBean;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.StringUtils;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

import rx.Observer;
import rx.Subscription;

public class AddNewcardPresenter extends BasePresenter<AddNewcradAty> {
    /**
     * An empty number, or one whose length is not 11, shows a toast and sends nothing. Length is
     * the only format check, so "1234567890a" passes.
     */
    public void ObtainVerificationCode(String mobile_phone) {
        if (StringUtils.isEmpty(mobile_phone)) {
            ToastSingleUtil.showShort(mView, R.string.phone_not_empty);
        } else if (mobile_phone.length() != 11) {
            ToastSingleUtil.showShort(mView, R.string.phone_right);
        } else {
            mView.showLoading();
            Subscription subscription = ApiModel.getInstance().ObtainCode(mobile_phone, 4)
                    .compose(new SchedulerMapTransformer<BaseBean>(mView))
                    .subscribe(new Observer<BaseBean>() {
                        @Override
                        public void onCompleted() {
                            // onCompleted and onError only end the loading state; onNext alone
                            // decides what the user sees about the result.
                            mView.onSucceed();
                        }

                        @Override
                        public void onError(Throwable e) {
                            mView.onError();
                        }

                        @Override
                        public void onNext(BaseBean baseBean) {
                            // Status 200 calls ObtainSuccess, and statuses 5 and -1 show toasts.
                            // Any other status gives no feedback from onNext.
                            if (baseBean.getStatus() == 200) {
                                mView.ObtainSuccess();
                            } else if (baseBean.getStatus() == 5) {
                                ToastSingleUtil.showShort(mView, "手机号码格式错误");
                            } else if (baseBean.getStatus() == -1) {
                                ToastSingleUtil.showShort(mView, "参数填写不合法");
                            }
                        }
                    });
            // Collected with this presenter's other requests in the inherited
            // compositeSubscription.
            compositeSubscription.add(subscription);
        }
    }

    /**
     * The order of checks is card number, card type, phone (non-empty and exactly 11 characters),
     * verify code, city, then lhh (non-empty and exactly 12 characters). The first field that
     * fails shows its toast and nothing is sent. name is not validated here.
     */
    public void RegisterPresener(String name, String bank_card, String bank_card_type, String verify_code, String mobile, String city, String lhh) {
        if (StringUtils.isEmpty(bank_card)) {
            ToastSingleUtil.showShort(mView, R.string.bankcardno_empty);
        } else if (StringUtils.isEmpty(bank_card_type)) {
            ToastSingleUtil.showShort(mView, R.string.bankcardtype_empty);
        } else if (StringUtils.isEmpty(mobile)) {
            ToastSingleUtil.showShort(mView, R.string.phone_not_empty);
        } else if (mobile.length() != 11) {
            ToastSingleUtil.showShort(mView, R.string.phone_right);
        } else if (StringUtils.isEmpty(verify_code)) {
            ToastSingleUtil.showShort(mView, R.string.yzm_not_empty);
        } else if (StringUtils.isEmpty(city)) {
            ToastSingleUtil.showShort(mView, R.string.city_empty);
        } else if (StringUtils.isEmpty(lhh)) {
            ToastSingleUtil.showShort(mView, R.string.lhh_empty);
        } else if (lhh.length()!=12){
            ToastSingleUtil.showShort(mView,R.string.lhh_error);
        }else {
            mView.showLoading();
            // uid and token are read from SPUtils with defaults 0 and an empty string. The Integer
            // cast assumes uid was stored as an int. This request gives the transformer the
            // application context rather than the activity.
            Subscription subscription = ApiModel.getInstance().bindbank((Integer) SPUtils.get(mView, "uid", 0), (String) SPUtils.get(mView, "token", ""), name,bank_card,
                    bank_card_type,verify_code,mobile,city,lhh
            ).compose(new SchedulerMapTransformer<BaseBean>(mView.getApplicationContext()))
                    .subscribe(new Observer<BaseBean>() {
                        @Override
                        public void onCompleted() {
                            mView.onSucceed();

                        }

                        @Override
                        public void onError(Throwable e) {
                            // onError only signals the view; the stack trace goes to standard
                            // error.
                            mView.onError();
                            e.printStackTrace();
                        }

                        @Override
                        public void onNext(BaseBean messagessBean) {
                            // Status 200 calls RegisterSuccess, and statuses 2, 3, 4, 5 and -1
                            // each show their own toast message. Any other status produces no
                            // feedback.
                            if (messagessBean.getStatus() == 200) {
                                mView.RegisterSuccess();
                            } else if (messagessBean.getStatus() == 2) {
                                ToastSingleUtil.showShort(mView, "昵称已经存在");
                            } else if (messagessBean.getStatus() == 3) {
                                ToastSingleUtil.showShort(mView, "手机号码已经存在");
                            } else if (messagessBean.getStatus() == 4) {
                                ToastSingleUtil.showShort(mView, "密码不一致");
                            } else if (messagessBean.getStatus() == 5) {
                                ToastSingleUtil.showShort(mView, "'手机号码格式错误");
                            } else if (messagessBean.getStatus() == -1) {
                                ToastSingleUtil.showShort(mView, "'验证失败");
                            }
                        }
                    });
            compositeSubscription.add(subscription);
        }
    }


}
