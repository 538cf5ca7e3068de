// Stand-in for the Tencent IM SDK (com.tencent.imsdk), which no registry serves: only the members the app calls.
package com.tencent.imsdk;

/**
 * IM 长连接状态监听
 */
public interface TIMConnListener {

    void onConnected();

    void onDisconnected(int code, String desc);

    void onWifiNeedAuth(String name);
}
