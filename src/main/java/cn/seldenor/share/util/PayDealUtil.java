/*
 * Starts Alipay and WeChat payments on behalf of one activity. dealAliPay runs the blocking
 * PayTask.payV2 on a new thread and posts the result map to mHandler. The handler then broadcasts
 * success inside the app or shows a failure toast. dealWxPay parses the server's charge JSON into
 * a PayReq and passes it to the IWXAPI built in the constructor, and no WeChat result comes back
 * through this class. The handler binds to the looper of the thread that constructs this object,
 * so construction must happen on a thread with a looper, normally the main thread.
 */
package cn.seldenor.share.util;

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

/**
 * 处理支付问题
 */
public class PayDealUtil {
    /**
     * Kept for the object's lifetime. It builds PayTask, and it supplies the package name, the
     * broadcast and the toast context when the result arrives.
     */
    private Activity mActivity;
    private IWXAPI api;

    public PayDealUtil(Activity context) {
        mActivity = context;
        // The WeChat API handle is made once from the application context and reused by every
        // dealWxPay call.
        api = WXAPIFactory.createWXAPI(context.getApplicationContext(), "WX_APP_ID_PLACEHOLDER");
    }

    /**
     * Marks Alipay result messages; handleMessage ignores any other what value.
     */
    private static final int SDK_PAY_FLAG = 1;
    // 支付宝
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    LUtil.e("resultStatus = " + resultStatus + " ,resultInfo = " + resultInfo);
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // setPackage limits the success broadcast to receivers inside this app's
                        // own package.
                        Intent successIntent = new Intent("cn.seldenor.share.ALI_PAY_SUCCESS");
                        successIntent.setPackage(mActivity.getPackageName());
                        mActivity.sendBroadcast(successIntent);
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


    /**
     * 调用支付宝支付
     */
    public void dealAliPay(final String charge) {
        LUtil.e("charge = " + charge);
        /**
         * 用于在客户端调用支付宝的支付接口，调用支付宝的快捷支付功能支付传入参数的订单信息 输入：订单信息 输出：支付宝客户端处理结果
         */
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(mActivity);
                // payV2 blocks until the Alipay flow returns, which is why it runs on its own
                // thread and not on the caller's.
                Map<String, String> result = alipay.payV2(charge, true);  // v2

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // Results are sent back through mHandler so the broadcast and the toast run on the
                // handler's thread.
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    /**
     * 调用微信支付
     */
    public void dealWxPay(final String charge) {
        Gson gson = new Gson();
        //解析后台返回来的支付json
        WXPayBean.DataBean.ChargeBean chargeBean = gson.fromJson(charge, WXPayBean.DataBean.ChargeBean.class);
        WXPayBean.DataBean.ChargeBean.DatasBean datasBean = chargeBean.getDatas();

        // Every field except extData is copied unchanged from the parsed server data, including
        // the sign.
        PayReq req = new PayReq();
        req.appId = datasBean.getAppid();
        req.partnerId = datasBean.getPartnerid();
        req.prepayId = datasBean.getPrepayid();
        req.nonceStr = datasBean.getNoncestr();
        req.timeStamp = datasBean.getTimestamp();
        req.packageValue = datasBean.getPackageX();
        req.sign = datasBean.getSign();
        req.extData = "app data";  // optional

        LUtil.e("req.appId = " + req.appId + "\n" + "req.partnerId = " + req.partnerId + "\n"
                + "req.prepayId = " + req.prepayId + "\n" + "req.nonceStr = " + req.nonceStr + "\n"
                + "req.timeStamp = " + req.timeStamp + "\n" + "req.packageValue = " + req.packageValue + "\n"
                + "req.sign = " + req.sign + "\n" + "req.extData = " + req.extData + "\n");

        // sendReq only hands the request to the WeChat app; the payment outcome is not returned
        // here.
        api.sendReq(req);

    }

}
