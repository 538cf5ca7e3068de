/*
 * Runs Alipay's authorization on a new thread and hands the parsed outcome to an AuthView on the
 * main thread. The raw map from authV2 holds resultStatus and a result string of &-joined
 * key=value pairs. parseResult turns that string into a map, from which the success flag, user_id
 * and auth_code are read.
 */
package vellanix.ezcx.net.apublic.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.sdk.app.AuthTask;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付宝授权（绑定支付宝提现账户）
 */
public class AuthUtil {

    /**
     * Runs Alipay's authorization with the server-signed authInfo on a worker thread (authV2
     * blocks). The view hears on the main thread: true with the Alipay user_id and auth_code when
     * resultStatus is "9000" and result_code "200", else false with empty strings.
     */
    public static void zhifubao(final Activity activity, final String authInfo, final AuthView authView) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                AuthTask authTask = new AuthTask(activity);
                Map<String, String> raw = authTask.authV2(authInfo, true);
                // A null map from the SDK leaves resultStatus null and the result map empty, so ok
                // ends up false.
                String resultStatus = raw == null ? null : raw.get("resultStatus");
                Map<String, String> result = parseResult(raw == null ? null : raw.get("result"));
                LUtil.e("AuthUtil", resultStatus, result);
                final boolean ok = TextUtils.equals(resultStatus, "9000")
                        && TextUtils.equals(result.get("result_code"), "200");
                // On failure both strings are empty rather than null, and a key missing on success
                // also becomes empty.
                final String userId = ok ? valueOf(result.get("user_id")) : "";
                final String authCode = ok ? valueOf(result.get("auth_code")) : "";
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (authView != null) {
                            authView.getRusult(ok, userId, authCode);
                        }
                    }
                });
            }
        }).start();
    }

    /** "success=true&result_code=200&auth_code=xxx&user_id=xxx"（值可能带引号）→ 键值表 */
    private static Map<String, String> parseResult(String result) {
        Map<String, String> map = new HashMap<>();
        if (TextUtils.isEmpty(result)) {
            return map;
        }
        for (String pair : result.split("&")) {
            int eq = pair.indexOf('=');
            // Skips pieces with no '=' and pieces with an empty key, such as "=x".
            if (eq <= 0) {
                continue;
            }
            String value = pair.substring(eq + 1);
            // Strips one pair of surrounding double quotes, e.g. auth_code="abc" becomes abc; a
            // lone quote is left as it is.
            if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
                value = value.substring(1, value.length() - 1);
            }
            // A repeated key keeps its last value.
            map.put(pair.substring(0, eq), value);
        }
        return map;
    }

    private static String valueOf(String s) {
        return s == null ? "" : s;
    }

    /** 授权结果 */
    public interface AuthView {
        void getRusult(boolean success, String user_id, String auth_code);
    }
}
