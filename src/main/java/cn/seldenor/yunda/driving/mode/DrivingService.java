/*
 * Declares the HTTP calls of the designated-driver module. Each one maps to a path, and all but
 * one post a JSON RequestBody; the exception is the emergency-contact call, which is a GET. Each
 * response is parsed into a bean that is emitted by an rx Observable. Some calls live under
 * driving/ paths, while others use express/, order/, comments/ and user/ paths shared with other
 * order types.
 */
package cn.seldenor.yunda.driving.mode;

import cn.seldenor.yunda.driving.mode.bean.DetailBean;
import cn.seldenor.yunda.driving.mode.bean.DriverInfosBean;
import cn.seldenor.yunda.driving.mode.bean.OrderBean;
import cn.seldenor.yunda.driving.mode.bean.PayMentBean;
import cn.seldenor.yunda.driving.mode.bean.PayOrderDeatilBean;
import cn.seldenor.yunda.driving.mode.bean.ShareBean;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import rx.Observable;
import vellanix.ezcx.net.apublic.model.entity.AliPayBean;
import vellanix.ezcx.net.apublic.model.entity.BaseBean;
import vellanix.ezcx.net.apublic.model.entity.CallCarBean;
import vellanix.ezcx.net.apublic.model.entity.EmergencycalleBean;
import vellanix.ezcx.net.apublic.model.entity.PirceBean;
import vellanix.ezcx.net.apublic.model.entity.WXPayBean;

/**
 * 代驾模块的Retrofit接口;订单通用操作走各车型共用的订单接口
 */
public interface DrivingService {

    /**
     * 代驾预估价
     */
    @POST("price/calculateDrivingPrice")
    Observable<PirceBean> getPrice(@Body RequestBody body);

    /**
     * 预估价明细
     */
    @POST("driving/priceDetail")
    Observable<OrderBean> getPriceDetail(@Body RequestBody body);

    /**
     * Places the driving order; the reply is the shared CallCarBean.
     */
    @POST("driving/publishdriving")
    Observable<CallCarBean> callDriving(@Body RequestBody body);

    /**
     * cancelorderone, the variant without a reason, as opposed to cancelorder below.
     */
    @POST("express/cancelorderone")
    Observable<BaseBean> cancelOrder(@Body RequestBody body);

    /**
     * 带原因取消
     */
    @POST("express/cancelorder")
    Observable<BaseBean> cancelOrderWithReason(@Body RequestBody body);

    /**
     * Paths have no leading slash, so Retrofit resolves them relative to the base URL.
     */
    @POST("order/orderDriverInfo")
    Observable<DriverInfosBean> getDriverInfo(@Body RequestBody body);

    /**
     * The amount due is fetched from a generic order path, not a driving/ one.
     */
    @POST("order/getpaymentamount")
    Observable<PayMentBean> getPayMentAmount(@Body RequestBody body);

    /**
     * 支付费用明细
     */
    @POST("driving/payPriceDetail")
    Observable<PayOrderDeatilBean> getPayOrderDetail(@Body RequestBody body);

    /**
     * pay and wxPay share this path; only the declared response type differs.
     */
    @POST("express/payexpressorder")
    Observable<AliPayBean> pay(@Body RequestBody body);

    @POST("express/payexpressorder")
    Observable<WXPayBean> wxPay(@Body RequestBody body);

    /**
     * The only GET, with no body, so it needs no request parameters.
     */
    @GET("user/emergencycalling")
    Observable<EmergencycalleBean> getEmergencyCall();

    /**
     * Returns the share link for a trip as a ShareBean.
     */
    @POST("order/strokesharelink")
    Observable<ShareBean> shareLink(@Body RequestBody body);

    /**
     * Fetches an existing comment, parsed into DetailBean.
     */
    @POST("comments/commentdetails")
    Observable<DetailBean> commentDetails(@Body RequestBody body);

    /**
     * Submits a comment; only the base result fields come back.
     */
    @POST("comments/ordercomments")
    Observable<BaseBean> subComment(@Body RequestBody body);
}
