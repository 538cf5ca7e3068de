// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk), which no registry serves: only the members the app calls.
package com.tencent.mm.opensdk.openapi;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;

/**
 * 与微信通信的接口
 */
public interface IWXAPI {

    boolean registerApp(String appId);

    boolean sendReq(BaseReq req);

    /** 把微信打开回调页面时带来的结果交给 handler；不是微信的结果时返回 false */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
