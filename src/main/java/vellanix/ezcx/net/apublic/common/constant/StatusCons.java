/*
 * Server status codes and the message shown for each. getString looks a code up in a static table
 * and builds a generic failure text for any code that has no entry.
 */
package vellanix.ezcx.net.apublic.common.constant;

import android.util.SparseArray;

/**
 * Texts of the server's error statuses, shown by SchedulerMapTransformer.
 */
public class StatusCons {

    public static final int OK = 200;
    public static final int CHECK_FAILED = -1;
    public static final int NICKNAME_EXISTS = 2;
    public static final int PHONE_EXISTS = 3;
    public static final int PASSWORD_MISMATCH = 4;
    public static final int PHONE_FORMAT = 5;
    public static final int WRONG_PASSWORD = 6;
    public static final int NOT_REGISTERED = 7;
    public static final int WRONG_CODE = 8;
    public static final int MISSING_PARAMS = 10;
    public static final int NO_USER = 11;
    public static final int FORCE_OFFLINE = 16;
    public static final int NO_DATA = 53;
    public static final int NO_PASSWORD = 137;

    /**
     * Filled once in the static block; OK has no entry, so getString(OK) returns the generic text.
     */
    private static final SparseArray<String> TEXTS = new SparseArray<>();

    static {
        TEXTS.put(CHECK_FAILED, "验证失败");
        TEXTS.put(NICKNAME_EXISTS, "昵称已经存在");
        TEXTS.put(PHONE_EXISTS, "手机号码已经存在");
        TEXTS.put(PASSWORD_MISMATCH, "密码不一致");
        TEXTS.put(PHONE_FORMAT, "手机号码格式错误");
        TEXTS.put(WRONG_PASSWORD, "账号或密码错误");
        TEXTS.put(NOT_REGISTERED, "该手机号未注册");
        TEXTS.put(WRONG_CODE, "验证码错误或已过期");
        TEXTS.put(MISSING_PARAMS, "参数错误");
        TEXTS.put(NO_USER, "用户不存在");
        TEXTS.put(FORCE_OFFLINE, "您的账号已在别处登录，请重新登录");
        TEXTS.put(NO_DATA, "暂无数据");
        TEXTS.put(NO_PASSWORD, "您还未设置密码");
    }

    public static String getString(int status) {
        // The fallback puts the code in parentheses; for example, getString(99) gives the generic
        // failure text with (99). A new code needs its own line in the static block to get its own
        // text.
        return TEXTS.get(status, "请求失败(" + status + ")");
    }
}
