// Stand-in for the Tencent IM SDK (com.tencent.imsdk), which no registry serves: only the members the app calls.
package com.tencent.imsdk;

/**
 * 登录前的用户配置，持有状态与连接监听
 */
public class TIMUserConfig {

    private TIMUserStatusListener userStatusListener;
    private TIMConnListener connListener;

    public TIMUserConfig setUserStatusListener(TIMUserStatusListener listener) {
        this.userStatusListener = listener;
        return this;
    }

    public TIMUserConfig setConnectionListener(TIMConnListener listener) {
        this.connListener = listener;
        return this;
    }
}
