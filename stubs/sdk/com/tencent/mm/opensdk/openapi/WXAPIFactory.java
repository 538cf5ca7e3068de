// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk), which no registry serves: only the members the app calls.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseReq;

/**
 * 创建 IWXAPI。设备上没有微信：注册成功，请求一律不发出（sendReq 返回 false，不会有支付回调）
 */
public class WXAPIFactory {

    private static final String TAG = "WXAPIFactory";

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new NoWeChatApi();
    }

    /** 没有微信客户端时的 IWXAPI */
    private static class NoWeChatApi implements IWXAPI {

        @Override
        public boolean registerApp(String appId) {
            Log.i(TAG, "registerApp " + appId);
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            Log.i(TAG, "WeChat not installed, request not sent: " + (req == null ? null : req.getClass().getSimpleName()));
            return false;
        }
    }
}
