/*
 * Resets the password for a phone number using a verification code and, on status 200, hands the
 * returned UserEntry to ForgetPwdActivity.LoginSuccess. Only the password is checked locally: it
 * must be non-empty, 8 to 16 characters inclusive, and pass RegularUtil.checkPwd. The first failed
 * check shows a toast and stops.
 */
package cn.seldenor.ezcx.cbcxclient.presenter;

import cn.seldenor.ezcx.cbcxclient.R;
import cn.seldenor.ezcx.cbcxclient.ui.activity.login.ForgetPwdActivity;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.UserEntry;
import vellanix.ezcx.net.apublic.utils.RegularUtil;
import vellanix.ezcx.net.apublic.utils.StringUtils;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

import rx.Observer;

/**
 * 通过手机号找回密码
 */
public class ForgetPwdPersenter extends BasePresenter<ForgetPwdActivity> {
    public void forgetPwd(String phone, String pwd, String code) {
        if (StringUtils.isEmpty(pwd)) {
            ToastSingleUtil.showShort(mView, R.string.newpass_not_empty);
        } else if (pwd.length() < 8 || pwd.length() > 16) {
            ToastSingleUtil.showShort(mView, mView.getString(R.string.checkpwdlength));
        } else if (!RegularUtil.checkPwd(pwd)) {
            ToastSingleUtil.showShort(mView, mView.getString(R.string.checkpwdregular));
        } else {
            mView.showLoading();
            // Phone and code are sent without local checks, and pwd fills both the new and confirm
            // fields, so the two always agree.
            compositeSubscription.add(ApiModel.getInstance()
                    .ForgetPassword(
                            phone,
                            code,
                            pwd,
                            pwd)
                    .compose(new SchedulerMapTransformer<UserEntry>(mView.getApplicationContext()))
                    .subscribe(new Observer<UserEntry>() {
                        @Override
                        public void onCompleted() {
                            mView.onSucceed();
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A thrown error calls onError instead of onSucceed; the stack trace
                            // is only printed.
                            mView.onError();
                            e.printStackTrace();
                        }

                        @Override
                        public void onNext(UserEntry messagessBean) {
                            // Any other status shows nothing, yet onCompleted still calls
                            // onSucceed.
                            if (messagessBean.getStatus() == 200) {
                                mView.LoginSuccess(messagessBean);
                            }
                        }
                    }));

        }

    }
}
