// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk), which no registry serves: only the members the app calls.
package com.tencent.mm.opensdk.modelbase;

/**
 * 发往微信的请求的基类
 */
public abstract class BaseReq {
}
