/*
 * Performs password login. It reads the device identifiers and the last stored location, then
 * sends them with the phone number and password through ApiModel.Login. It reports to
 * PwdLoginActivity through onSucceed, onError or, for a status 200 reply, LoginSuccess. Nothing is
 * validated here, so the caller must check the phone number and password first.
 */
package cn.seldenor.ezcx.cbcxclient.presenter;

import android.text.TextUtils;

import cn.seldenor.ezcx.cbcxclient.ui.activity.login.PwdLoginActivity;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.UserEntry;
import vellanix.ezcx.net.apublic.utils.DevicesUtil;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import rx.Observable;
import rx.Observer;

/**
 * 类的介绍: 密码登陆
 */
public class PwdLoginPersenter extends BasePresenter<PwdLoginActivity> {
    /**
     * These values are kept between calls: if a later call finds no stored location, the
     * coordinates from an earlier call are sent again, or 0.0 if none was ever found.
     */
    private double mCurrentLantitude = 0.0;
    private double mCurrentLongitude = 0.0;


    /**
     * 登录操作
     *
     * @param phone
     * @param pwd
     */
    public void login(String phone, String pwd) {
        // Loading starts before anything else, since there is no local check that could return
        // early.
        mView.showLoading();
        //用于唯一识别登录硬件
        String mobileMAC = DevicesUtil.getMobileMAC(mView);
        //sim卡唯一识别码
        String imsi = DevicesUtil.getIMSI(mView);
        String imei = DevicesUtil.getIMEI(mView);
        String diviceId = (String) SPUtils.get(mView, "DeviceId", "");
        String lat = (String) SPUtils.get(mView.getApplicationContext(), "lat", "");
        String lon = (String) SPUtils.get(mView.getApplicationContext(), "lon", "");
        // Both stored strings must be non-empty; if only one is stored, both fields keep their
        // previous values.
        if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lon)) {
            mCurrentLantitude = Double.parseDouble(lat);
            mCurrentLongitude = Double.parseDouble(lon);

        }
        Observable<UserEntry> call = ApiModel.getInstance().Login(phone, pwd, mCurrentLantitude, mCurrentLongitude, diviceId, mobileMAC, imsi, imei);
        compositeSubscription.add(call.compose(new SchedulerMapTransformer<UserEntry>(mView))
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
                            mView.LoginSuccess(userEntry);
                        }

                    }
                }));
    }


}
