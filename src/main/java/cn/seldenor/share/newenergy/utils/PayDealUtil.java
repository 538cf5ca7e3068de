/*
 * Starts Alipay and WeChat payments for a host Activity. For Alipay, the blocking payV2 call runs
 * on a new thread for each request. Its result map is posted back through mHandler, which either
 * broadcasts a success intent limited to this package or shows a failure toast. For WeChat, the
 * order arrives as JSON and is copied field by field into a PayReq, which is handed to the IWXAPI
 * created in the constructor. Nothing in this class receives the WeChat result.
 */
package cn.seldenor.share.newenergy.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import cn.seldenor.share.newenergy.data.bean.ChargeBean;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import vellanix.ezcx.net.apublic.model.entity.PayResult;
import vellanix.ezcx.net.apublic.utils.LUtil;

/**
 *  支付工具类
 */
public class PayDealUtil {

    private Activity mActivity;
    /**
     * Tag that lets mHandler recognise messages carrying an Alipay result map and ignore any
     * others.
     */
    private static final int SDK_PAY_FLAG = 1;

    /**
     * 初始化微信支付
     */
    private IWXAPI api;

    public PayDealUtil(Activity activity) {
        mActivity = activity;

        //微信支付
        api = WXAPIFactory.createWXAPI(activity.getApplicationContext(), "YOUR_WX_APP_ID");
    }

    /**
     * 支付宝支付
     *
     * @param charge
     */
    public void dealAliPay(final String charge) {
        LUtil.e("charge = " + charge);
        // payV2 blocks until the Alipay flow ends, so each call runs it on its own new thread
        // rather than the caller's thread.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(mActivity);
                // 返回支付结果
                Map<String, String> result = alipay.payV2(charge, true);

                // The worker thread does no UI work; it tags the result map with SDK_PAY_FLAG and
                // hands it to mHandler, which runs on the handler's thread.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * The field initializer runs during construction, so this no-argument Handler binds to the
     * Looper of the thread that builds PayDealUtil. handleMessage, with its toast and broadcast,
     * therefore runs on that thread, which must have a Looper.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG:
                    // The cast holds because dealAliPay is the only code here that posts an
                    // SDK_PAY_FLAG message, and it always posts the map returned by payV2.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();

                    LUtil.e("resultStatus = " + resultStatus + " ,resultInfo = " + resultInfo);

                    //支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Only status "9000" takes the success branch. setPackage restricts the
                        // broadcast to receivers inside this app.
                        Intent successIntent = new Intent("cn.seldenor.share.ALI_PAY_SUCCESS");
                        successIntent.setPackage(mActivity.getPackageName());
                        mActivity.sendBroadcast(successIntent);
                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        Toast.makeText(mActivity.getApplicationContext(), "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 微信支付
     *
     * @param charge
     */
    public void dealWxPay(final String charge) {

        // charge must be JSON with a datas object holding the WeChat order fields. The parsed bean
        // and its datas are used without null checks, so if either is missing an exception is
        // thrown before any request is sent.
        Gson gson = new Gson();

        ChargeBean chargeBean = gson.fromJson(charge, ChargeBean.class);
        ChargeBean.DatasBean datasBean = chargeBean.getDatas();

        // Every field is copied unchanged from the server data together with its sign, so the
        // values must reach WeChat exactly as received.
        PayReq req = new PayReq();

        req.appId = datasBean.getAppid();
        req.partnerId = datasBean.getPartnerid();
        req.prepayId = datasBean.getPrepayid();
        req.nonceStr = datasBean.getNoncestr();
        req.timeStamp = datasBean.getTimestamp();
        req.packageValue = datasBean.getPackageX();
        req.sign = datasBean.getSign();
        req.extData = "app data";

        LUtil.e("req.appId = " + req.appId + "\n" +
                "req.partnerId = " + req.partnerId + "\n" +
                "req.prepayId = " + req.prepayId + "\n" +
                "req.nonceStr = " + req.nonceStr + "\n" +
                "req.timeStamp = " + req.timeStamp + "\n" +
                "req.packageValue = " + req.packageValue + "\n" +
                "req.sign = " + req.sign + "\n" +
                "req.extData = " + req.extData + "\n");

        // Only passes the request to the WeChat app; no payment outcome is returned to this
        // method.
        api.sendReq(req);
    }
}
