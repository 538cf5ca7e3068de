/*
 * Retrofit interface for the special-car calls. Paths are relative, so they resolve against the
 * base URL of the Retrofit instance that creates this interface. Every method except
 * getEmergencycall is a POST that takes a ready-made RequestBody. Each returns an RxJava
 * Observable of its response bean.
 */
package vellanix.ezcx.net.specializecar.model;

import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import rx.Observable;
import vellanix.ezcx.net.apublic.model.entity.AliPayBean;
import vellanix.ezcx.net.apublic.model.entity.BaseBean;
import vellanix.ezcx.net.apublic.model.entity.CallCarBean;
import vellanix.ezcx.net.apublic.model.entity.EmergencycalleBean;
import vellanix.ezcx.net.apublic.model.entity.WXPayBean;
import vellanix.ezcx.net.specializecar.bean.DetailBean;
import vellanix.ezcx.net.specializecar.bean.DriverInfosBean;
import vellanix.ezcx.net.specializecar.bean.FlightInfoBean;
import vellanix.ezcx.net.specializecar.bean.GetPriceBean;
import vellanix.ezcx.net.specializecar.bean.HistoryFlightBean;
import vellanix.ezcx.net.specializecar.bean.OrderDetailBean;
import vellanix.ezcx.net.specializecar.bean.PayMentBean;
import vellanix.ezcx.net.specializecar.bean.ShareLinkBean;

/**
 * 专车模块的Retrofit接口;订单通用操作走各车型共用的订单接口
 */
public interface SpecializecarService {

    /**
     * 专车预估价
     */
    @POST("price/calculateSpecialPrice")
    Observable<GetPriceBean> getPrice(@Body RequestBody body);

    /**
     * 发布专车订单
     */
    @POST("special/publishspecial")
    Observable<CallCarBean> callCar(@Body RequestBody body);

    /**
     * 按航班号查航班
     */
    @POST("flight/flightinfo")
    Observable<FlightInfoBean> getFlightInfo(@Body RequestBody body);

    /**
     * 接机历史航班
     */
    @POST("flight/history")
    Observable<HistoryFlightBean> getFlightHistory(@Body RequestBody body);

    /**
     * Cancels without a reason. The variant that takes a reason uses a different path under the
     * same prefix.
     */
    @POST("express/cancelorderone")
    Observable<BaseBean> cancelOrder(@Body RequestBody body);

    /**
     * 带原因取消(司机已接单)
     */
    @POST("express/cancelorder")
    Observable<BaseBean> cancelOrderWithReason(@Body RequestBody body);

    @POST("order/orderDriverInfo")
    Observable<DriverInfosBean> getdriverInfo(@Body RequestBody body);

    @POST("order/getpaymentamount")
    Observable<PayMentBean> getPayMentAmount(@Body RequestBody body);

    /**
     * Same path as Wxpay below. The request is built identically, and Retrofit reads the response
     * into AliPayBean here and into WXPayBean there.
     */
    @POST("express/payexpressorder")
    Observable<AliPayBean> pay(@Body RequestBody body);

    @POST("express/payexpressorder")
    Observable<WXPayBean> Wxpay(@Body RequestBody body);

    /**
     * The only GET in this interface, and the only method without a body parameter.
     */
    @GET("user/emergencycalling")
    Observable<EmergencycalleBean> getEmergencycall();

    @POST("order/strokesharelink")
    Observable<ShareLinkBean> sharelink(@Body RequestBody body);

    @POST("comments/commentdetails")
    Observable<DetailBean> commentDetails(@Body RequestBody body);

    @POST("comments/ordercomments")
    Observable<BaseBean> subComment(@Body RequestBody body);

    @POST("express/addthankfee")
    Observable<BaseBean> addThankFee(@Body RequestBody body);

    /**
     * 专车费用明细
     */
    @POST("special/priceDetail")
    Observable<OrderDetailBean> getOrderDetail(@Body RequestBody body);
}
