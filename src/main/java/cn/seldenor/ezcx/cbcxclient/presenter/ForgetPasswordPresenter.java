/*
 * Drives the forgot-password screen in two steps: ObtainVerificationCode requests a code for a
 * phone number, and ForgetPassword submits the number, code and new password. Both check input
 * locally first, show a toast for the first failed check and send nothing in that case. When a
 * request goes out, loading is shown and onSucceed or onError ends it. The status in the response
 * picks a ForgetPasswordActivity callback or a toast.
 */
package cn.seldenor.ezcx.cbcxclient.presenter;

import cn.seldenor.ezcx.cbcxclient.R;
import cn.seldenor.ezcx.cbcxclient.ui.activity.ForgetPasswordActivity;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.BaseBean;
import vellanix.ezcx.net.apublic.model.entity.UserEntry;
import vellanix.ezcx.net.apublic.utils.RegularUtil;
import vellanix.ezcx.net.apublic.utils.StringUtils;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

import rx.Observer;

public class ForgetPasswordPresenter extends BasePresenter<ForgetPasswordActivity> {
    /**
     * 忘记密码，请求验证码
     */
    public void ObtainVerificationCode(String mobile_phone) {
        // Only emptiness and a length of exactly 11 are checked. For example, "1380013" has 7
        // characters and gets the phone_right toast without any request.
        if (StringUtils.isEmpty(mobile_phone)) {
            ToastSingleUtil.showShort(mView, R.string.phone_not_empty);
        } else if (mobile_phone.length() != 11) {
            ToastSingleUtil.showShort(mView, R.string.phone_right);
        } else {
            mView.showLoading();
            compositeSubscription.add(ApiModel.getInstance().ObtainCode(mobile_phone, 3)
                    .compose(new SchedulerMapTransformer<BaseBean>(mView))
                    .subscribe(new Observer<BaseBean>() {
                        @Override
                        public void onCompleted() {
                            mView.onSucceed();
                        }

                        @Override
                        public void onError(Throwable e) {
                            mView.onError();
                        }

                        // Statuses 5 and -1 map to fixed toasts. Any other non-200 status shows
                        // nothing, and onCompleted still calls onSucceed.
                        @Override
                        public void onNext(BaseBean baseBean) {
                            if (baseBean.getStatus() == 200) {
                                mView.ObtainSuccess();
                            } else if (baseBean.getStatus() == 5) {
                                ToastSingleUtil.showShort(mView, "手机号码格式错误");
                            } else if (baseBean.getStatus() == -1) {
                                ToastSingleUtil.showShort(mView, "参数填写不合法");
                            }
                        }
                    }));
        }
    }

    /**
     * 忘记密码页面，点击完成
     */
    public void ForgetPassword(String mobile_phone, String verify_code, String new_password, String confirm_password) {
        // Checks run in this order and stop at the first failure, so with an empty password and an
        // empty code only newpass_not_empty is shown.
        if (StringUtils.isEmpty(mobile_phone)) {
            ToastSingleUtil.showShort(mView, R.string.user_not_empty);
        } else if (mobile_phone.length() != 11) {
            ToastSingleUtil.showShort(mView, R.string.phone_right);
        } else if (StringUtils.isEmpty(new_password)) {
            ToastSingleUtil.showShort(mView, R.string.newpass_not_empty);
        } else if (StringUtils.isEmpty(confirm_password)) {
            ToastSingleUtil.showShort(mView, R.string.newpass_not_empty);
        } else if (new_password.length() < 8 || new_password.length() > 16) {
            ToastSingleUtil.showShort(mView, mView.getString(R.string.checkpwdlength));
        } else if (!RegularUtil.checkPwd(new_password)) {
            ToastSingleUtil.showShort(mView, mView.getString(R.string.checkpwdregular));
        } else if (StringUtils.isEmpty(verify_code)) {
            ToastSingleUtil.showShort(mView, R.string.yzm_not_empty);
        } else {
            mView.showLoading();
            compositeSubscription.add(ApiModel.getInstance()
                    .ForgetPassword(
                            mobile_phone,
                            verify_code,
                            new_password,
                            confirm_password)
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
                        public void onNext(UserEntry messagessBean) {
                            // Statuses 4, -1 and 11 each get their own toast; other non-200
                            // statuses produce no message.
                            if (messagessBean.getStatus() == 200) {
                                mView.FindSuccess();
                            } else if (messagessBean.getStatus() == 4) {
                                ToastSingleUtil.showShort(mView, "密码不一致");
                            } else if (messagessBean.getStatus() == -1) {
                                ToastSingleUtil.showShort(mView, "参数填写不合法");
                            } else if (messagessBean.getStatus() == 11) {
                                ToastSingleUtil.showShort(mView, "用户不存在");
                            }
                        }
                    }));
        }
    }
}
