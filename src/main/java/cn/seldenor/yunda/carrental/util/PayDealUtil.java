/*
 * Starts Alipay and WeChat payments on behalf of an activity. For Alipay, the blocking payV2 call
 * runs on a new thread, and its result map is posted as a SDK_PAY_FLAG message to mHandler. The
 * handler then either broadcasts a success intent or shows a failure toast. For WeChat, a charge
 * JSON is parsed into a PayReq and handed to the IWXAPI built in the constructor; this class does
 * not handle that payment's outcome.
 */
package cn.seldenor.yunda.carrental.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import vellanix.ezcx.net.apublic.model.entity.PayResult;
import vellanix.ezcx.net.apublic.model.entity.WXPayBean;
import vellanix.ezcx.net.apublic.utils.LUtil;

public class PayDealUtil {
    private Activity mActivity;
    private static final int SDK_PAY_FLAG = 1;
    private IWXAPI api;

    public PayDealUtil(Activity activity) {
        this.mActivity = activity;
        // The WeChat API object is built from the application context, not the activity.
        api = WXAPIFactory.createWXAPI(mActivity.getApplicationContext(), "YOUR_WX_APP_ID");
    }

    public void dealAliPay(final String charge) {

        LUtil.e("charge = " + charge);

        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(mActivity);
                // payV2 blocks until the payment flow ends and returns the raw result map, which
                // is passed on unchanged as the message object.
                Map<String, String> result = alipay.payV2(charge, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    LUtil.e("resultStatus = " + resultStatus + " ,resultInfo = " + resultInfo);
                    // TextUtils.equals is null-safe, so a missing status goes to the failure
                    // branch like any other non-9000 value.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Success is reported only through this broadcast action, so a screen that
                        // needs it must register a receiver for it.
                        mActivity.sendBroadcast(new Intent("cn.seldenor.share.ALI_PAY_SUCCESS"));
                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        Toast.makeText(mActivity.getApplicationContext(), "支付失败", Toast.LENGTH_SHORT).show();

                    }
                    break;
                }
                default:
                    break;
            }
        }
    };


    public void dealWxPay(String charge) {
        Gson gson = new Gson();
        // The charge string must be the JSON of a ChargeBean holding a datas object, whose fields
        // are copied one by one onto the PayReq below.
        WXPayBean.DataBean.ChargeBean wxPayBean = gson.fromJson(charge,
                WXPayBean.DataBean.ChargeBean.class);
        WXPayBean.DataBean.ChargeBean.DatasBean datas = wxPayBean.getDatas();

        PayReq req = new PayReq();
        req.appId = datas.getAppid();
        req.partnerId = datas.getPartnerid();
        req.prepayId = datas.getPrepayid();
        req.nonceStr = datas.getNoncestr();
        req.timeStamp = datas.getTimestamp();
        req.packageValue = datas.getPackageX();
        req.sign = datas.getSign();
        // extData is a fixed string, not taken from the charge.
        req.extData = "app data";

        LUtil.e("req.appId = " + req.appId + "\n" +
                "req.partnerId = " + req.partnerId + "\n" +
                "req.prepayId = " + req.prepayId + "\n" +
                "req.nonceStr = " + req.nonceStr + "\n" +
                "req.timeStamp = " + req.timeStamp + "\n" +
                "req.packageValue = " + req.packageValue + "\n" +
                "req.sign = " + req.sign + "\n" +
                "req.extData = " + req.extData + "\n"
        );
        // sendReq only hands the request to WeChat; the payment result does not come back through
        // this class.
        api.sendReq(req);
    }
}
