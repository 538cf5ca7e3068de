// Stand-in for the Tencent IM demo layer (com.tencent.qcloud.tim), which ships with the IM SDK no registry serves.
package com.tencent.qcloud.tim.event;

import com.tencent.imsdk.TIMUserConfig;

/**
 * IM 刷新事件（单例）；IM 云（后端替身）没有群组、好友资料与刷新通知，init 原样返回配置
 */
public class RefreshEvent {

    private static final RefreshEvent INSTANCE = new RefreshEvent();

    private RefreshEvent() {
    }

    public static RefreshEvent getInstance() {
        return INSTANCE;
    }

    public TIMUserConfig init(TIMUserConfig config) {
        return config;
    }
}
