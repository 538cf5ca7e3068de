// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk), which no registry serves: only the members the app calls.
package com.tencent.mm.opensdk.modelbase;

/**
 * 微信返回给应用的结果：errCode 0 成功，-1 失败，-2 用户取消
 */
public class BaseResp {

    public int errCode;
}
