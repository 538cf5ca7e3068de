/*
 * Validates and sends the registration form, and separately requests a verification code for
 * registration. Both methods check input in a fixed order and stop at the first failure with a
 * toast, before the loading indicator is shown. The register request also carries the device
 * identifiers and the last stored location, which is kept in two fields across calls. Server
 * replies are mapped by status code: 200 calls the view's success method, a few known codes show a
 * specific toast, and any other code is ignored.
 */
package cn.seldenor.ezcx.cbcxclient.presenter;

import android.text.TextUtils;

import cn.seldenor.ezcx.cbcxclient.R;
import cn.seldenor.ezcx.cbcxclient.ui.activity.RegisterActivity;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.BaseBean;
import vellanix.ezcx.net.apublic.model.entity.UserEntry;
import vellanix.ezcx.net.apublic.utils.DevicesUtil;
import vellanix.ezcx.net.apublic.utils.RegularUtil;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.StringUtils;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

import rx.Observer;

/**
 * 类的介绍: 注册界面逻辑
 */
public class RegisterPresenter extends BasePresenter<RegisterActivity> {
    /**
     * These fields hold the last parsed location; they start at 0.0 and keep their value when a
     * later call finds nothing stored.
     */
    private double mCurrentLantitude = 0.0;
    private double mCurrentLongitude = 0.0;

    /**
     * 注册接口
     *
     * @param mobile_phone     手机号码
     * @param password         密码
     * @param confirm_password 确认密码
     * @param nickname         昵称
     * @param verify_code      验证码
     */
    public void RegisterPresener(String mobile_phone, String password, String confirm_password, String nickname, String verify_code) {
        //输入验证
        if (StringUtils.isEmpty(mobile_phone)) {
            ToastSingleUtil.showShort(mView, R.string.phone_not_empty);
            return;
        }
        // Only the length is checked: exactly 11 characters are required, with no check that they
        // are digits.
        if (mobile_phone.length() != 11) {
            ToastSingleUtil.showShort(mView, R.string.phone_right);
            return;
        }
        if (StringUtils.isEmpty(password)) {
            ToastSingleUtil.showShort(mView, R.string.password_not_empty);
            return;
        }
        // The confirmation is only checked for emptiness here; it is compared with the password
        // after the length and pattern checks.
        if (StringUtils.isEmpty(confirm_password)) {
            ToastSingleUtil.showShort(mView, R.string.password_not_empty);
            return;
        }
        // The allowed range is 8 to 16 characters inclusive: 7 is rejected, 8 and 16 pass, and 17
        // is rejected.
        if (password.length() < 8 || password.length() > 16) {
            ToastSingleUtil.showShort(mView, mView.getString(R.string.checkpwdlength));
            return;
        }
        // This check runs only after the length check passes, so the pattern toast appears only
        // for passwords of a valid length.
        if (!RegularUtil.checkPwd(password)) {
            ToastSingleUtil.showShort(mView, mView.getString(R.string.checkpwdregular));
            return;
        }
        // The comparison is exact and case-sensitive, so Abc12345 and abc12345 count as different.
        if (!confirm_password.equals(password)) {
            ToastSingleUtil.showShort(mView, R.string.psw_not_empty);
            return;
        }
        if (StringUtils.isEmpty(nickname)) {
            ToastSingleUtil.showShort(mView, R.string.realname_not_empty);
            return;
        }
        if (StringUtils.isEmpty(verify_code)) {
            ToastSingleUtil.showShort(mView, R.string.yzm_not_empty);
            return;
        }
        // This point is reached only when every field has passed; loading starts before the device
        // data and location are read.
        mView.showLoading();
        //用于唯一识别登录硬件
        String mobileMAC = DevicesUtil.getMobileMAC(mView);
        //sim卡唯一识别码
        String imsi = DevicesUtil.getIMSI(mView);
        String imei = DevicesUtil.getIMEI(mView);
        String diviceId = (String) SPUtils.get(mView, "DeviceId", "");

        String lat = (String) SPUtils.get(mView.getApplicationContext(), "lat", "");
        String lon = (String) SPUtils.get(mView.getApplicationContext(), "lon", "");
        // Both stored strings must be non-empty; otherwise the fields keep their earlier values,
        // and those values are sent.
        if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lon)) {
            mCurrentLantitude = Double.parseDouble(lat);
            mCurrentLongitude = Double.parseDouble(lon);
        }
        compositeSubscription.add(ApiModel.getInstance().Register(mobile_phone, password, confirm_password, nickname, verify_code, diviceId, mCurrentLantitude, mCurrentLongitude, mobileMAC, imsi, imei)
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
                        // Status codes other than 200, 2, 3, 4, 5 and -1 produce neither a success
                        // call nor a toast; onSucceed still comes from onCompleted if the stream
                        // completes.
                        if (messagessBean.getStatus() == 200) {
                            mView.RegisterSuccess(messagessBean);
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
                }));

    }

    /**
     * 获取验证码
     *
     * @param mobile_phone 手机号码
     */
    public void ObtainVerificationCode(String mobile_phone) {
        //判断手机号码是否输入合规
        if (StringUtils.isEmpty(mobile_phone)) {
            ToastSingleUtil.showShort(mView, R.string.phone_not_empty);
            return;
        }
        // The same phone rules as for registration apply here, before any request is sent.
        if (mobile_phone.length() != 11) {
            ToastSingleUtil.showShort(mView, R.string.phone_right);
            return;
        }
        mView.showLoading();
        compositeSubscription.add(ApiModel.getInstance().ObtainCode(mobile_phone, 1)
                .compose(new SchedulerMapTransformer<BaseBean>(mView))
                .subscribe(new Observer<BaseBean>() {
                    @Override
                    public void onCompleted() {
                        mView.onSucceed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures reach the view only through onError; unlike the register
                        // request, nothing is printed to the log.
                        mView.onError();

                    }

                    @Override
                    public void onNext(BaseBean baseBean) {
                        // The statuses follow the registration ones: 3 and 5 show the same phone
                        // messages, -1 reports invalid parameters, and any other status produces
                        // no message.
                        if (baseBean.getStatus() == 200) {
                            mView.ObtainSuccess();
                        } else if (baseBean.getStatus() == 3) {
                            ToastSingleUtil.showShort(mView, "手机号码已经存在");
                        } else if (baseBean.getStatus() == 5) {
                            ToastSingleUtil.showShort(mView, "手机号码格式错误");
                        } else if (baseBean.getStatus() == -1) {
                            ToastSingleUtil.showShort(mView, "参数填写不合法");
                        }
                    }
                }));
    }
}
