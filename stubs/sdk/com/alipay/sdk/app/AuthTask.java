// Stand-in for the Alipay SDK (com.alipay.sdk), which no registry serves: only the members the app calls.
package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付宝授权任务。设备上没有支付宝，授权不会发生：authV2 总是返回“用户取消”（resultStatus 6001）
 */
public class AuthTask {

    public AuthTask(Activity activity) {
    }

    /** Blocking, called on a worker thread. */
    public Map<String, String> authV2(String authInfo, boolean isShowLoading) {
        Log.i("AuthTask", "Alipay unavailable, not authorised");
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "cancelled");
        return result;
    }
}
