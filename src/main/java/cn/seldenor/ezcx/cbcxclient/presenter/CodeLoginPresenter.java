/*
 * Handles SMS-code login for CodeLoginActivity: sending a code, logging in with a phone number and
 * code, and checking a code before password setup. login builds its request map from device
 * identifiers, the stored location and fixed flags. sendCode and checkCode turn the flag into the
 * same verify type. Each call shows loading first and ends it through onSucceed or onError, and
 * each subscription is added to compositeSubscription.
 */
package cn.seldenor.ezcx.cbcxclient.presenter;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import cn.seldenor.ezcx.cbcxclient.ui.activity.login.CodeLoginActivity;

import java.util.HashMap;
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
import rx.Subscription;

public class CodeLoginPresenter extends BasePresenter<CodeLoginActivity> {
    /**
     * Holds the last parsed location across login calls, so a later call with no stored lat/lon
     * reuses the earlier values.
     */
    private double mCurrentLantitude = 0.0;
    private double mCurrentLongitude = 0.0;

    public void login(String phone, String code) {
        // The MAC is sent twice, as login_mac and as hardwarestring. DeviceId defaults to an empty
        // string when nothing is stored.
        String mac = DevicesUtil.getMobileMAC(mView);
        String imsi = DevicesUtil.getIMSI(mView);
        String imei = DevicesUtil.getIMEI(mView);
        String deviceId = (String) SPUtils.get(mView, "DeviceId", "");
        Map<String, Object> maps = new ArrayMap<>();
        maps.put("mobile_phone", phone);
        maps.put("verify_code", code);
        String lantitude = (String) SPUtils.get(mView.getApplicationContext(), "lat", "");
        String longtitude = (String) SPUtils.get(mView.getApplicationContext(), "lon", "");
        // Parses only when both strings are present. A stored value that is not numeric makes
        // parseDouble throw NumberFormatException.
        if (!TextUtils.isEmpty(lantitude) && !TextUtils.isEmpty(longtitude)) {
            mCurrentLantitude = Double.parseDouble(lantitude);
            mCurrentLongitude = Double.parseDouble(longtitude);
        }
        // lat, lon and city_code are sent only when both coordinates are non-zero. For example, a
        // stored lat of "0" leaves all three keys out.
        if (mCurrentLantitude != 0.0 && mCurrentLongitude != 0.0) {
            maps.put("lat", mCurrentLantitude);
            maps.put("lon", mCurrentLongitude);
            maps.put("city_code", SPUtils.get(BaseApplication.context, "citycode", ""));
        }
        maps.put("platform", "android");
        maps.put("device_id", deviceId);
        // Fixed values mark the request as coming from the Android client and from a non-driver.
        maps.put("is_driver", 0);
        maps.put("login_mac", mac);
        maps.put("login_imsi", imsi);
        maps.put("login_imei", imei);
        maps.put("hardwarestring", mac);
        mView.showLoading();
        Subscription subscription = ApiModel.getInstance().phoneLogin(maps)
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
                        // Only status 200 reaches LoginSuccess. Other statuses get no view call
                        // apart from the end of loading.
                        if (userEntry.getStatus() == 200) {
                            mView.LoginSuccess(userEntry);
                        }
                    }
                });
        compositeSubscription.add(subscription);
    }

    /**
     * 发送验证码
     *
     * @param phone 电话
     * @param flag  为 0 时验证码类型为 5，否则为 3
     */
    public void sendCode(String phone, int flag) {
        mView.showLoading();
        Subscription subscription = ApiModel.getInstance().ObtainCode(phone, flag == 0 ? 5 : 3)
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
                        // Only status 200 triggers ObtainSuccess.
                        if (baseBean.getStatus() == 200) {
                            mView.ObtainSuccess();
                        }
                    }
                });
        compositeSubscription.add(subscription);
    }

    /**
     * 提交进行验证码验证
     *
     * @param phone 电话
     * @param code  验证码
     */
    public void checkCode(String phone, String code, int flag) {
        Map<String, Object> maps = new HashMap<>();
        maps.put("mobile", phone);
        maps.put("verify_code", code);
        // Uses the same mapping as sendCode (flag 0 gives 5, any other flag gives 3), so a code is
        // checked against the type it was sent with.
        int verify_type = flag == 0 ? 5 : 3;
        maps.put("verify_type", verify_type);
        mView.showLoading();
        Subscription subscription = ApiModel.getInstance().checkCode(maps)
                .compose(new SchedulerMapTransformer<BaseBean>(mView))
                .subscribe(new Observer<BaseBean>() {
                    @Override
                    public void onCompleted() {
                        mView.onSucceed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Both a failed request and a wrong code clear the entered code, so the
                        // user must type it again.
                        mView.onError();
                        mView.cleanCodeText();
                    }

                    @Override
                    public void onNext(BaseBean baseBean) {
                        // Status 200 moves on to toSettingPwd; any other status shows a wrong-code
                        // toast.
                        if (baseBean.getStatus() == 200) {
                            mView.toSettingPwd();
                        } else {
                            ToastSingleUtil.showShort(mView, "验证码错误");
                            mView.cleanCodeText();
                        }
                    }
                });
        compositeSubscription.add(subscription);
    }
}
