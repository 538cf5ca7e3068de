// Stand-in for the Alipay SDK (com.alipay.sdk), which no registry serves: only the members the app calls.
package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付宝支付任务。设备上没有支付宝，支付不会发生：payV2 总是返回“用户取消”（resultStatus 6001）
 */
public class PayTask {

    public PayTask(Activity activity) {
    }

    /**
     * 发起支付（阻塞，调用方在子线程中调用）
     *
     * @param orderInfo       订单串
     * @param isShowPayLoading 是否显示加载框
     * @return resultStatus / result / memo
     */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Log.i("PayTask", "Alipay unavailable, order not paid");
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "cancelled");
        return result;
    }
}
