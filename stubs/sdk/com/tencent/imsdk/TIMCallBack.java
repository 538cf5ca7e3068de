// Stand-in for the Tencent IM SDK (com.tencent.imsdk), which no registry serves: only the members the app calls.
package com.tencent.imsdk;

/**
 * 通用回调：IM 操作的成功或失败
 */
public interface TIMCallBack {

    void onError(int code, String desc);

    void onSuccess();
}
