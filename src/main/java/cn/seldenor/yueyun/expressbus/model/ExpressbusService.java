/*
 * Retrofit interface for the express module's endpoints, with paths resolved against the base URL
 * of whatever Retrofit instance builds it. Every call except getEmergencyCall is a POST that takes
 * a ready-made RequestBody, which ExpressbusModel builds from a parameter map. Each call returns
 * an RxJava Observable of a BaseBean subtype, and the presenters check its status against 200.
 */
package cn.seldenor.yueyun.expressbus.model;

import cn.seldenor.yueyun.expressbus.model.bean.DriverInfosBean;
import cn.seldenor.yueyun.expressbus.model.bean.PayMentBean;
import cn.seldenor.yueyun.expressbus.model.bean.ShareBean;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import rx.Observable;
import vellanix.ezcx.net.apublic.model.entity.AliPayBean;
import vellanix.ezcx.net.apublic.model.entity.BaseBean;
import vellanix.ezcx.net.apublic.model.entity.EmergencycalleBean;
import vellanix.ezcx.net.apublic.model.entity.Order_DetailsBean;
import vellanix.ezcx.net.apublic.model.entity.PirceBean;
import vellanix.ezcx.net.apublic.model.entity.WXPayBean;

/**
 * 快车模块的Retrofit接口(估价、取消、费用明细及行程页的订单操作)
 */
public interface ExpressbusService {

    @POST("price/calculateExpressPrice")
    Observable<PirceBean> getPrice(@Body RequestBody body);

    /**
     * 带原因取消(司机已接单)
     */
    @POST("express/cancelorder")
    Observable<BaseBean> cancelOrder_1(@Body RequestBody body);

    @POST("express/priceDetail")
    Observable<Order_DetailsBean> getOrderDetails(@Body RequestBody body);

    @POST("order/orderDriverInfo")
    Observable<DriverInfosBean> getDriverInfo(@Body RequestBody body);

    @POST("order/getpaymentamount")
    Observable<PayMentBean> getPayMentAmount(@Body RequestBody body);

    /**
     * pay and wxPay post to this same path and differ only in the type the response is parsed
     * into; WaitAnswerPresenter chooses between them by payment method.
     */
    @POST("express/payexpressorder")
    Observable<AliPayBean> pay(@Body RequestBody body);

    @POST("express/payexpressorder")
    Observable<WXPayBean> wxPay(@Body RequestBody body);

    @POST("express/addthankfee")
    Observable<BaseBean> addThankFee(@Body RequestBody body);

    @POST("order/strokesharelink")
    Observable<ShareBean> shareLink(@Body RequestBody body);

    @POST("comments/ordercomments")
    Observable<BaseBean> comment(@Body RequestBody body);

    /**
     * A GET with no body, so unlike the other calls it carries no uid, token or order parameters.
     */
    @GET("user/emergencycalling")
    Observable<EmergencycalleBean> getEmergencyCall();

    /**
     * 投诉司机
     */
    @POST("report/report")
    Observable<BaseBean> complain(@Body RequestBody body);
}
