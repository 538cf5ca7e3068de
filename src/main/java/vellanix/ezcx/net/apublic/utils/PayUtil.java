/*
 * Starts the two in-app payments. WxPay turns the charge fields the server prepared into a WeChat
 * PayReq, sends it and returns at once. zhifubao runs an Alipay order string on its own thread and
 * posts a paid-or-not flag back to the main thread. The two methods share no state.
 */
package vellanix.ezcx.net.apublic.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import vellanix.ezcx.net.apublic.model.entity.PayResult;
import vellanix.ezcx.net.apublic.model.entity.WXPayBean;
import vellanix.ezcx.net.apublic.presenter.view.PayView;

/**
 * 调起微信支付、支付宝支付
 */
public class PayUtil {

    /**
     * Hands the server's charge to WeChat. The outcome does not come back here: WeChat reports it
     * to the app's WXPayEntryActivity.
     */
    public static void WxPay(WXPayBean.DataBean.ChargeBean chargeBean, Activity activity) {
        // Without the nested charge data there is nothing to send, so the user only sees a toast.
        if (chargeBean == null || chargeBean.getDatas() == null) {
            ToastSingleUtil.showShort(activity, "支付信息有误");
            return;
        }
        WXPayBean.DataBean.ChargeBean.DatasBean datas = chargeBean.getDatas();
        // The API object is made from the application context and the app id from the charge, and
        // it is registered with that same id before sendReq.
        IWXAPI api = WXAPIFactory.createWXAPI(activity.getApplicationContext(), datas.getAppid());
        api.registerApp(datas.getAppid());
        PayReq req = new PayReq();
        req.appId = datas.getAppid();
        req.partnerId = datas.getPartnerid();
        req.prepayId = datas.getPrepayid();
        req.nonceStr = datas.getNoncestr();
        req.timeStamp = datas.getTimestamp();
        req.packageValue = datas.getPackageX();
        req.sign = datas.getSign();
        req.extData = "app data";
        LUtil.e("WxPay", req.appId, req.partnerId, req.prepayId);
        api.sendReq(req);
    }

    /**
     * Pays the order string with Alipay. payV2 blocks, so it runs on a worker thread; the result
     * goes to payView on the main thread: true only for resultStatus "9000".
     */
    public static void zhifubao(final Activity activity, final String orderInfo, final PayView payView) {
        // The handler is bound to the main looper, so the result is delivered on the UI thread
        // whichever thread called zhifubao.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                PayTask payTask = new PayTask(activity);
                // Blocks until the Alipay flow ends; true asks the SDK to show its loading
                // indicator.
                Map<String, String> result = payTask.payV2(orderInfo, true);
                PayResult payResult = new PayResult(result);
                LUtil.e("zhifubao", payResult.getResultStatus(), payResult.getResult());
                // Any other status, including a missing one, counts as not paid, so cancel and
                // failure both reach payView as false.
                final boolean paid = TextUtils.equals(payResult.getResultStatus(), "9000");
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (payView != null) {
                            payView.getRusult(paid);
                        }
                    }
                });
            }
        }).start();
    }
}
