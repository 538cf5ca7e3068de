// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk), which no registry serves: only the members the app calls.
package com.tencent.mm.opensdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;

/**
 * 创建 IWXAPI。微信在这里替付款的人作答：每笔支付都不付款（errCode -2），结果像微信那样
 * 打开应用的 &lt;包名&gt;.wxapi.WXPayEntryActivity 交回；其他请求不发出（sendReq 返回 false）
 */
public class WXAPIFactory {

    private static final String TAG = "WXAPIFactory";
    /** 回调页面的 Intent 里带结果的键 */
    static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new WeChatApi(context.getApplicationContext());
    }

    private static class WeChatApi implements IWXAPI {

        private final Context context;

        WeChatApi(Context context) {
            this.context = context;
        }

        @Override
        public boolean registerApp(String appId) {
            Log.i(TAG, "registerApp " + appId);
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (!(req instanceof PayReq)) {
                Log.i(TAG, "request not sent: " + (req == null ? null : req.getClass().getSimpleName()));
                return false;
            }
            // Unlike the WeChat SDK, which hands the order to the WeChat app for payment, this
            // stub answers every PayReq at once as cancelled (errCode -2) by opening the app's own
            // result page.
            Intent answer = new Intent().setComponent(new ComponentName(context.getPackageName(),
                    context.getPackageName() + ".wxapi.WXPayEntryActivity"))
                    .putExtra(EXTRA_ERR_CODE, -2)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(answer);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
                return false;
            }
            BaseResp resp = new BaseResp();
            resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, -1);
            handler.onResp(resp);
            return true;
        }
    }
}
