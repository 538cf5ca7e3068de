/*
 * Broadcast receiver that registers the app with the WeChat SDK each time it fires, using a fixed
 * app id string.
 */
package cn.seldenor.ezcx.cbcxclient.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 向微信注册应用
 */
public class AppRegister extends BroadcastReceiver {

    /**
     * Creates a fresh IWXAPI on every broadcast; the null second argument leaves the app id to the
     * registerApp call below.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // 获取到IWXAPI对象
        IWXAPI api = WXAPIFactory.createWXAPI(context, null);
        // 将自己的应用注册到微信
        api.registerApp("YOUR_WECHAT_APP_ID");
    }
}
