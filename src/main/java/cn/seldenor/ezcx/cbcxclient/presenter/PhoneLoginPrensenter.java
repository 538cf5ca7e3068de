/*
 * Drives the code-based phone login: one method asks the server to send a code to a phone number,
 * and the other logs in with the number and the received code. Each method first checks the number
 * locally and, on bad input, shows a toast without touching the view's loading state. Otherwise it
 * calls showLoading and sends the request. It then reports back through onSucceed when the stream
 * completes and onError when it fails, and through loginSuccess or ObtainSuccess only for a status
 * 200 reply.
 */
package cn.seldenor.ezcx.cbcxclient.presenter;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import cn.seldenor.ezcx.cbcxclient.R;
import cn.seldenor.ezcx.cbcxclient.ui.activity.PhoneLoginActivity;

import java.util.Map;

import vellanix.ezcx.net.apublic.base.BaseApplication;
import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.BaseBean;
import vellanix.ezcx.net.apublic.model.entity.UserEntry;
import vellanix.ezcx.net.apublic.utils.DevicesUtil;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

import rx.Observer;

public class PhoneLoginPrensenter extends BasePresenter<PhoneLoginActivity> {

    /**
     * 手机登陆
     *
     * @param phone
     */
    public void PhoneLogin(String phone, String code, double lat, double lon) {
        if (TextUtils.isEmpty(phone)) {
            ToastSingleUtil.showShort(mView, "手机号码不能为空");
            return;
        }
        // Only the length is checked, so any 11-character string passes, whether or not it is all
        // digits.
        if (phone.length() != 11) {
            ToastSingleUtil.showShort(mView, R.string.phone_right);
            return;
        }

        String mobileMAC = DevicesUtil.getMobileMAC(mView);
        String imsi = DevicesUtil.getIMSI(mView);
        String imei = DevicesUtil.getIMEI(mView);
        String diviceId = (String) SPUtils.get(mView, "DeviceId", "");
        // The device identifiers and the stored DeviceId are sent with every attempt, whether or
        // not a location is known.
        Map<String, Object> params = new ArrayMap<>();
        params.put("mobile_phone", phone);
        params.put("verify_code", code);
        // Location is added only when both coordinates are non-zero, and the stored city code goes
        // with it; with lat 31.2 and lon 0, all three keys are left out.
        if (lat != 0 && lon != 0) {
            params.put("lat", lat);
            params.put("lon", lon);
            params.put("city_code", SPUtils.get(BaseApplication.context, "citycode", ""));
        }
        params.put("platform", "android");
        params.put("device_id", diviceId);
        params.put("is_driver", 0);
        params.put("login_mac", mobileMAC);
        params.put("login_imsi", imsi);
        params.put("login_imei", imei);
        // hardwarestring repeats the MAC value read above.
        params.put("hardwarestring", mobileMAC);
        mView.showLoading();
        compositeSubscription.add(ApiModel.getInstance().phoneLogin(params)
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
                        // A reply with another status gets no login callback; the view then hears
                        // only onSucceed, from onCompleted, if the stream completes.
                        if (userEntry.getStatus() == 200) {
                            mView.loginSuccess(userEntry);
                        }

                    }
                }));
    }

    /**
     * 获取验证码
     */
    public void ObtainVerificationCode(String phone) {
        //判断手机号码是否输入合规
        if (TextUtils.isEmpty(phone)) {
            ToastSingleUtil.showShort(mView, "手机号码不能为空");
            return;
        }
        // The rule is the same as for login: an empty number or one not exactly 11 characters long
        // is rejected before any request or loading indicator.
        if (phone.length() != 11) {
            ToastSingleUtil.showShort(mView, R.string.phone_right);
            return;
        }
        mView.showLoading();
        compositeSubscription.add(ApiModel.getInstance().ObtainCode(phone, 5)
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

                    @Override
                    public void onNext(BaseBean baseBean) {
                        if (baseBean.getStatus() == 200) {
                            mView.ObtainSuccess();
                        }

                    }
                }));
    }
}
