// Stand-in for the Umeng share SDK (com.umeng), which no registry serves: the members the app calls, plus the share/auth calls its UmengUtil needs.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.security.SecureRandom;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

/**
 * 授权入口。这里替手机上登录该平台的人同意授权：授权和取资料在主线程异步回报 onStart 再
 * onComplete，带上这个人的 openid 和这次授权回调带回的 code（access_token）；删除授权回报 onComplete
 */
public class UMShareAPI {

    public static final int ACTION_AUTHORIZE = 0;
    public static final int ACTION_DELETE = 1;
    public static final int ACTION_GET_PROFILE = 2;

    private static final SecureRandom RANDOM = new SecureRandom();
    private static UMShareAPI instance;
    /** 这台手机上各平台登录的人，第一次授权时开户 */
    private final Map<SHARE_MEDIA, String> openids = new EnumMap<>(SHARE_MEDIA.class);

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /** 第三方页面的结果；授权不经过第三方页面，不做事 */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** 授权 */
    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        // Unlike Umeng, which opens the platform's app for the user to approve, this stub
        // completes at once with a locally made openid, kept per platform for the process, and a
        // fresh random access_token.
        answer(platform, ACTION_AUTHORIZE, authorise(platform), listener);
    }

    /** 授权并取用户资料 */
    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(platform, ACTION_GET_PROFILE, authorise(platform), listener);
    }

    /** 删除授权 */
    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(platform, ACTION_DELETE, new HashMap<String, String>(), listener);
    }

    private synchronized Map<String, String> authorise(SHARE_MEDIA platform) {
        String openid = openids.get(platform);
        if (openid == null) {
            openid = "o" + Long.toString(RANDOM.nextLong() & Long.MAX_VALUE, 36);
            openids.put(platform, openid);
        }
        Map<String, String> data = new HashMap<>();
        data.put("openid", openid);
        data.put("uid", openid);
        data.put("access_token", String.format("%016x%016x", RANDOM.nextLong(), RANDOM.nextLong()));
        return data;
    }

    private static void answer(final SHARE_MEDIA platform, final int action, final Map<String, String> data,
                               final UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                listener.onComplete(platform, action, data);
            }
        });
    }
}
