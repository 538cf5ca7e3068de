// Stand-in for the Tencent IM SDK (com.tencent.imsdk), which no registry serves: only the members the app calls.
package com.tencent.imsdk;

/**
 * 消息元素类型
 */
public enum TIMElemType {
    Text,
    Custom
}
