/*
 * Declares the Retrofit endpoints for the taxi module, each returning an RxJava Observable of a
 * bean. getEmergencycall is a bodyless GET; every other method is a POST carrying one RequestBody
 * built by TaxiModel. Only ordering and the fare breakdown use taxi/ paths; the rest use express/,
 * order/, comments/ and user/ paths.
 */
package cn.seldenor.taxi.model;

import cn.seldenor.taxi.model.bean.DetailBean;
import cn.seldenor.taxi.model.bean.DriverInfosBean;
import cn.seldenor.taxi.model.bean.OrderDetailBean;
import cn.seldenor.taxi.model.bean.PayMentBean;
import cn.seldenor.taxi.model.bean.ShareBean;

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

/**
 * 出租车模块的Retrofit接口;订单通用操作(司机信息、支付、评价、分享、小费)走各车型共用的订单接口
 */
public interface TaxiService {

    /**
     * 发布出租车订单
     */
    @POST("taxi/publishtaxi")
    Observable<CallCarBean> callTaxi(@Body RequestBody body);

    /**
     * 取消订单
     */
    @POST("express/cancelorder")
    Observable<BaseBean> cancelOrder_1(@Body RequestBody body);

    @POST("order/orderDriverInfo")
    Observable<DriverInfosBean> getdriverInfo(@Body RequestBody body);

    @POST("order/getpaymentamount")
    Observable<PayMentBean> getPayMentAmount(@Body RequestBody body);

    /**
     * pay and Wxpay post to the same path. Retrofit parses the reply as AliPayBean here and as
     * WXPayBean below, so the reply shape must match the method chosen.
     */
    @POST("express/payexpressorder")
    Observable<AliPayBean> pay(@Body RequestBody body);

    @POST("express/payexpressorder")
    Observable<WXPayBean> Wxpay(@Body RequestBody body);

    @GET("user/emergencycalling")
    Observable<EmergencycalleBean> getEmergencycall();

    @POST("order/strokesharelink")
    Observable<ShareBean> sharelink(@Body RequestBody body);

    @POST("comments/commentdetails")
    Observable<DetailBean> commentDetails(@Body RequestBody body);

    @POST("comments/ordercomments")
    Observable<BaseBean> subComment(@Body RequestBody body);

    @POST("express/addthankfee")
    Observable<BaseBean> addThankFee(@Body RequestBody body);

    /**
     * 出租车费用明细
     */
    @POST("taxi/priceDetail")
    Observable<OrderDetailBean> getOrderDetail(@Body RequestBody body);
}
