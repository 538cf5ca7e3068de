// Stand-in for the Tencent IM demo layer (com.tencent.qcloud.tim), which ships with the IM SDK no registry serves.
package com.tencent.qcloud.tim.business;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tencent.imsdk.TIMCallBack;

/**
 * IM 登录。没有 IM 云：总是在主线程异步回调 onError(ERR_IM_UNAVAILABLE, "IM unavailable")
 */
public class LoginBusiness {

    /** 登录失败码；不是 6200（网络重试）也不是 6208（被踢），调用方不会重登 */
    public static final int ERR_IM_UNAVAILABLE = -1;

    private LoginBusiness() {
    }

    /**
     * 登录 IM
     *
     * @param identify 用户标识
     * @param userSig  用户签名
     * @param callBack 回调
     */
    public static void loginIm(String identify, String userSig, final TIMCallBack callBack) {
        Log.i("LoginBusiness", "IM unavailable, login of " + identify + " refused");
        if (callBack == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callBack.onError(ERR_IM_UNAVAILABLE, "IM unavailable");
            }
        });
    }
}
