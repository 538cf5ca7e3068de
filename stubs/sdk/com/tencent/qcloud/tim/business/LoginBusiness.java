// Stand-in for the Tencent IM demo layer (com.tencent.qcloud.tim), which ships with the IM SDK no registry serves.
package com.tencent.qcloud.tim.business;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;

/**
 * IM 登录：交给 TIMManager，由 IM 云（后端替身）校验签名，结果在主线程回调
 */
public class LoginBusiness {

    private LoginBusiness() {
    }

    /**
     * 登录 IM
     *
     * @param identify 用户标识
     * @param userSig  用户签名
     * @param callBack 回调
     */
    public static void loginIm(String identify, String userSig, TIMCallBack callBack) {
        TIMManager.getInstance().login(identify, userSig, callBack);
    }
}
