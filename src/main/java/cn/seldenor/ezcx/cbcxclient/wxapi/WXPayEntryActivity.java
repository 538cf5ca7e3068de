/*
 * Receives the WeChat SDK's payment callback and passes the outcome on. onCreate and onNewIntent
 * both feed the current intent to the same IWXAPI, which calls onResp. onResp posts a WxPayResult
 * carrying the error code on EventBus, adds a broadcast only when errCode is 0, then closes the
 * activity.
 */
package cn.seldenor.ezcx.cbcxclient.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

import vellanix.ezcx.net.apublic.model.entity.WxPayResult;

/**
 * 微信支付回调：把结果交给等待的页面（EventBus 的 WxPayResult；支付成功时另发 WX_PAY_SUCCESS 广播）
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, null);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so a later getIntent returns this newest callback, not the
        // one that started the activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        WxPayResult result = new WxPayResult();
        result.errCode = resp.errCode;
        // Posted before the errCode check, so subscribers also get failures and cancellations, not
        // just success.
        EventBus.getDefault().post(result);
        if (resp.errCode == 0) {
            sendBroadcast(new Intent("cn.seldenor.share.WX_PAY_SUCCESS").putExtra("errCode", resp.errCode));
        }
        // Closes the screen once the result is delivered; onReq above does nothing.
        finish();
    }
}
