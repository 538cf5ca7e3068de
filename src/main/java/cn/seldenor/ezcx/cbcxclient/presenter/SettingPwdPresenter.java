/*
 * Checks a new password locally and, if it passes, sends the phone, password and verification code
 * to the server. The server answers with a user entry, which SettingPwdActivity uses to sign the
 * user in.
 */
package cn.seldenor.ezcx.cbcxclient.presenter;

import cn.seldenor.ezcx.cbcxclient.R;
import cn.seldenor.ezcx.cbcxclient.ui.activity.login.SettingPwdActivity;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.UserEntry;
import vellanix.ezcx.net.apublic.utils.RegularUtil;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

import rx.Observer;

/**
 * 设置密码: a phone whose code was checked gets its first password and is signed in.
 */
public class SettingPwdPresenter extends BasePresenter<SettingPwdActivity> {

    public void settingNewPwd(String phone, String pwd, String code) {
        // Length is checked first and is inclusive at both ends: 8 and 16 characters pass, while 7
        // or 17 show the length message and return before any request is made.
        if (pwd.length() < 8 || pwd.length() > 16) {
            ToastSingleUtil.showShort(mView, mView.getString(R.string.checkpwdlength));
            return;
        }
        // The format is checked only after the length passes, so a password that is too short
        // never shows the format message.
        if (!RegularUtil.checkPwd(pwd)) {
            ToastSingleUtil.showShort(mView, mView.getString(R.string.checkpwdregular));
            return;
        }
        mView.showLoading();
        compositeSubscription.add(ApiModel.getInstance().settingPwd(phone, pwd, code)
                .compose(new SchedulerMapTransformer<UserEntry>(mView))
                .subscribe(new Observer<UserEntry>() {
                    @Override
                    public void onCompleted() {
                        mView.onSucceed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.onError();
                    }

                    @Override
                    public void onNext(UserEntry userEntry) {
                        if (userEntry.getStatus() == 200) {
                            // On status 200 the full UserEntry goes to LoginSuccess; other
                            // statuses end with onSucceed only.
                            mView.LoginSuccess(userEntry);
                        }
                    }
                }));
    }
}
