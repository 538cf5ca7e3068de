// Stand-in for the Tencent IM SDK (com.tencent.imsdk), which no registry serves: only the members the app calls.
package com.tencent.imsdk;

/**
 * IM 用户状态监听：被踢下线、票据过期
 */
public interface TIMUserStatusListener {

    void onForceOffline();

    void onUserSigExpired();
}
