// Stand-in for the Alipay SDK (com.alipay.sdk), which no registry serves: only the members the app calls.
package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

/**
 * 支付宝授权任务。这里替手机上登录支付宝的人同意授权：authV2 返回成功（resultStatus 9000），
 * 带上这个人的支付宝 user_id 和一次性的 auth_code
 */
public class AuthTask {

    private static final SecureRandom RANDOM = new SecureRandom();
    /** 这台手机上登录支付宝的人，第一次授权时开户 */
    private static String userId;

    public AuthTask(Activity activity) {
    }

    /** Blocking, called on a worker thread. */
    public Map<String, String> authV2(String authInfo, boolean isShowLoading) {
        String authCode = String.format("%016x%016x", RANDOM.nextLong(), RANDOM.nextLong());
        Log.i("AuthTask", "authorised " + authInfo);
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "9000");
        result.put("result", "success=true&result_code=200&auth_code=" + authCode + "&user_id=" + userId());
        result.put("memo", "");
        return result;
    }

    private static synchronized String userId() {
        if (userId == null) {
            userId = String.format("2088%012d", (RANDOM.nextLong() & Long.MAX_VALUE) % 1000000000000L);
        }
        return userId;
    }
}
