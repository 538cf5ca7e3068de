// Stand-in for the Tencent IM SDK (com.tencent.imsdk), which no registry serves: only the members the app calls.
package com.tencent.imsdk;

/**
 * 会话类型：单聊或群聊
 */
public enum TIMConversationType {
    C2C,
    Group
}
