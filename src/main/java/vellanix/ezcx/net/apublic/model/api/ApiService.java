/*
 * Declares the HTTP endpoints as a Retrofit interface that Retrofit implements at runtime. Each
 * method maps to one relative path and sends the caller's RequestBody as the request body; the
 * three GET methods send none. Each returns an RxJava Observable of the reply converted into the
 * named bean. Nothing is sent until the Observable is subscribed, and every subscription issues a
 * new call. Several methods share a path and differ only in the type the reply is parsed into, so
 * choosing the method chooses how the same reply is read.
 */
package vellanix.ezcx.net.apublic.model.api;

import okhttp3.RequestBody;

import vellanix.ezcx.net.apublic.model.entity.AdvertBean;
import vellanix.ezcx.net.apublic.model.entity.AliAuthBean;
import vellanix.ezcx.net.apublic.model.entity.AliPayBean;
import vellanix.ezcx.net.apublic.model.entity.AuthBean;
import vellanix.ezcx.net.apublic.model.entity.BankBean;
import vellanix.ezcx.net.apublic.model.entity.BaseBean;
import vellanix.ezcx.net.apublic.model.entity.CallCarBean;
import vellanix.ezcx.net.apublic.model.entity.CancelOrderBean;
import vellanix.ezcx.net.apublic.model.entity.CarType_2Bean;
import vellanix.ezcx.net.apublic.model.entity.CartypeBean;
import vellanix.ezcx.net.apublic.model.entity.ColorBean;
import vellanix.ezcx.net.apublic.model.entity.CommonAddressEntity;
import vellanix.ezcx.net.apublic.model.entity.ConfigBean;
import vellanix.ezcx.net.apublic.model.entity.CouponBean;
import vellanix.ezcx.net.apublic.model.entity.DriverInfoBeans;
import vellanix.ezcx.net.apublic.model.entity.EmergencyContactListBean;
import vellanix.ezcx.net.apublic.model.entity.EmergencycalleBean;
import vellanix.ezcx.net.apublic.model.entity.EncryptBean;
import vellanix.ezcx.net.apublic.model.entity.EvaluatefinishBean;
import vellanix.ezcx.net.apublic.model.entity.FaceConfigBean;
import vellanix.ezcx.net.apublic.model.entity.GeoFenceBean;
import vellanix.ezcx.net.apublic.model.entity.GuildeImageBean;
import vellanix.ezcx.net.apublic.model.entity.HisToryBean;
import vellanix.ezcx.net.apublic.model.entity.InvoiceHistoryBean;
import vellanix.ezcx.net.apublic.model.entity.InvoiceListBean;
import vellanix.ezcx.net.apublic.model.entity.MessagessBean;
import vellanix.ezcx.net.apublic.model.entity.MyOrderBean;
import vellanix.ezcx.net.apublic.model.entity.OrderDetaileBean;
import vellanix.ezcx.net.apublic.model.entity.OrderEntity;
import vellanix.ezcx.net.apublic.model.entity.Order_DetailsBean;
import vellanix.ezcx.net.apublic.model.entity.PayMentAmountBean;
import vellanix.ezcx.net.apublic.model.entity.PirceBean;
import vellanix.ezcx.net.apublic.model.entity.RechargeBean;
import vellanix.ezcx.net.apublic.model.entity.RechargeCountBean;
import vellanix.ezcx.net.apublic.model.entity.RecommendBean;
import vellanix.ezcx.net.apublic.model.entity.RelanameAuthBean;
import vellanix.ezcx.net.apublic.model.entity.StrokeIdBean;
import vellanix.ezcx.net.apublic.model.entity.StrokesharelinkBean;
import vellanix.ezcx.net.apublic.model.entity.TransactionRecordBean;
import vellanix.ezcx.net.apublic.model.entity.UnreadMsgCountBean;
import vellanix.ezcx.net.apublic.model.entity.UpdateInfoBean;
import vellanix.ezcx.net.apublic.model.entity.UserEntry;
import vellanix.ezcx.net.apublic.model.entity.WXPayBean;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Paths have no leading slash, so Retrofit appends them to the path of the base URL: with a base
 * ending in api/, user/signin is requested as api/user/signin on that host. A leading slash would
 * instead replace the base path.
 */
public interface ApiService {
    /**
     * Every POST here sends the caller's RequestBody as is; its content and media type are set
     * where it is built, and nothing is added here.
     */
    @POST("message/messagelists")
    Observable<MessagessBean> Message(
            @Body
                    RequestBody jsonRequest);
    /**
     * One of seven methods whose reply is parsed as UserEntry, along with settingPwd,
     * personalinformation, Login, phoneLogin, Register and Forgetpassword.
     */
    @POST("user/editprofile")
    Observable<UserEntry> UpdatePersonnal(
            @Body
                    RequestBody jsonRequest);
    @POST("order/orderDriverInfo")
    Observable<DriverInfoBeans> getDriverinfo(
            @Body
                    RequestBody jsonRequest);
    @POST("order/passengerUnderwayOrder")
    Observable<MyOrderBean> getOrder(
            @Body
                    RequestBody jsonRequest);
    /**
     * Posts to express/priceDetail, not an order path; Order_DetailsBean is a separate type from
     * the OrderDetaileBean that orderDetaile returns.
     */
    @POST("express/priceDetail")
    Observable<Order_DetailsBean> getOrderDetails(
            @Body
                    RequestBody jsonRequest);

    /**
     * cancelOrder and cancelOrder_1 share the reply type but hit different paths, cancelorderone
     * and cancelorder, so swapping them changes which endpoint is called.
     */
    @POST("express/cancelorderone")
    Observable<CancelOrderBean> cancelOrder(
            @Body
                    RequestBody
                            requestBody
    );
    @POST("express/cancelorder")
    Observable<CancelOrderBean> cancelOrder_1(
            @Body
                    RequestBody
                            requestBody
    );
    /**
     * complain and appeal both post to report/report with a BaseBean reply; only the body built by
     * the caller tells the two apart.
     */
    @POST("report/report")
    Observable<BaseBean> complain(
            @Body
                    RequestBody
                            requestBody
    );
    /**
     * A BaseBean reply gives the caller only the common fields, such as the status the
     * transformers check.
     */
    @POST("comments/ordercomments")
    Observable<BaseBean> comment(
            @Body
                    RequestBody
                            requestBody
    );
    @POST("feedback/feedback")
    Observable<BaseBean> feedback(
            @Body
                    RequestBody
                            requestBody
    );

    /**
     * Addresses are written through setcommonaddress and read back through getCommonAddress at
     * getcommonaddress as CommonAddressEntity.
     */
    @POST("user/setcommonaddress")
    Observable<BaseBean> setCommonAddress(
            @Body
                    RequestBody
                            requestBody
    );

    @POST("user/judge_code")
    Observable<BaseBean> checkCode(@Body RequestBody requestBody);

    @POST("user/set_password")
    Observable<UserEntry> settingPwd(@Body RequestBody requestBody);


    /**
     * There are two code-sending paths: this one, sendverifycodebyuid, and sendverifycode used by
     * ObtainCode; both reply with a plain BaseBean.
     */
    @POST("user/sendverifycodebyuid")
    Observable<BaseBean> sendverifycodebyuid(
            @Body
                    RequestBody
                            requestBody
    );
    /**
     * Reading the recharge config and performing a recharge are separate calls with their own
     * reply types, RechargeCountBean and RechargeBean.
     */
    @POST("balance_recharge/get_recharge_config")
    Observable<RechargeCountBean> getRechargeConfig(
            @Body
                    RequestBody
                            requestBody
    );
    @POST("content/get_extension")
    Observable<AdvertBean> getAdvert(
            @Body
                    RequestBody
                            requestBody
    );
    /**
     * getAvailableCouponList and getcouponlist both parse into CouponBean but post to different
     * paths, usablecouponlist and mycouponlists.
     */
    @POST("mycoupon/usablecouponlist")
    Observable<CouponBean> getAvailableCouponList(
            @Body
                    RequestBody
                            requestBody
    );
    @POST("mycoupon/exchange_coupon")
    Observable<BaseBean> exchangeCoupon(
            @Body
                    RequestBody
                            requestBody
    );
    @POST("mycoupon/mycouponlists")
    Observable<CouponBean> getcouponlist(
            @Body
                    RequestBody
                            requestBody
    );
    @POST("mycoupon/receive_coupon")
    Observable<BaseBean> obtainCoupon(
            @Body
                    RequestBody
                            requestBody
    );
    /**
     * There are three invoice paths: invoiceOrderList and invoiceHistoryList return their own list
     * types, while invoice, used by subInvoice, returns only a BaseBean status.
     */
    @POST("invoice/invoiceOrderList")
    Observable<InvoiceListBean> getInvoiceList(
            @Body
                    RequestBody
                            requestBody
    );
    @POST("invoice/invoiceHistoryList")
    Observable<InvoiceHistoryBean> invoiceHistory(
            @Body
                    RequestBody
                            requestBody
    );
    @POST("invoice/invoice")
    Observable<BaseBean> subInvoice(
            @Body
                    RequestBody
                            requestBody
    );
    @POST("order/getpaymentamount")
    Observable<PayMentAmountBean> getPayMentAmount(
            @Body
                    RequestBody
                            requestBody
    );
    @POST("scan/get_place")
    Observable<GeoFenceBean> getPlace(
            @Body
                    RequestBody
                            requestBody
    );
    /**
     * Every subscription sends a new POST, so subscribing twice to this Observable makes two
     * recharge requests; the same holds for the payment, withdrawal and publishexpress calls.
     */
    @POST("balance_recharge/recharge")
    Observable<RechargeBean> recharge(
            @Body
                    RequestBody
                            requestBody
    );
    @POST("config/redisConfiguration")
    Observable<ConfigBean> getConfig(
            @Body
                    RequestBody
                            requestBody
    );
    /**
     * All three bind calls, del_bind, bind_account and authinfo, parse their replies into
     * AliAuthBean.
     */
    @POST("bind/del_bind")
    Observable<AliAuthBean> unbindAccount(
            @Body
                    RequestBody
                            requestBody
    );
    @POST("bind/bind_account")
    Observable<AliAuthBean> bindAccount(
            @Body
                    RequestBody
                            requestBody
    );
    @POST("bind/authinfo")
    Observable<AliAuthBean> authZfbinfo(
            @Body
                    RequestBody
                            requestBody
    );
    @POST("user/sendverifycode")
    Observable<BaseBean> ObtainCode(
            @Body
                    RequestBody
                            requestBody
    );
    @POST("report/report")
    Observable<BaseBean> appeal(
            @Body
                    RequestBody
                            requestBody
    );
    /**
     * withDrawToAli and withDrawToWX differ only in path, putmoney versus wx_putmoney, and share
     * the same BaseBean reply.
     */
    @POST("bind/putmoney")
    Observable<BaseBean> withDrawToAli(
            @Body
                    RequestBody
                            requestBody
    );
    @POST("bind/wx_putmoney")
    Observable<BaseBean> withDrawToWX(
            @Body
                    RequestBody
                            requestBody
    );
    @POST("bankcard/deletecard")
    Observable<BaseBean> deletecard(
            @Body
                    RequestBody
                            requestBody
    );
    /**
     * boardingAndPay and boardingAndPaywx post to the same path and differ only in reply type,
     * AliPayBean or WXPayBean, so the chosen method decides how the same reply is parsed.
     */
    @POST("express/payexpressorder")
    Observable<AliPayBean> boardingAndPay(
            @Body
                    RequestBody
                            requestBody
    );
    @POST("express/payexpressorder")
    Observable<WXPayBean> boardingAndPaywx(
            @Body
                    RequestBody
                            requestBody
    );
    /**
     * The update check is a POST with a body like most calls here, not one of the three GET calls.
     */
    @POST("version/checkUpdate")
    Observable<UpdateInfoBean> checkUpdateInfo(
            @Body
                    RequestBody
                            requestBody
    );
    /**
     * Unlike the POST calls, this takes no argument, so the request carries no body.
     */
    @GET("user/emergencycalling")
    Observable<EmergencycalleBean> getEmergencycalle();
    @POST("express/call_police")
    Observable<BaseBean> callPolice(
            @Body
                    RequestBody
                            requestBody
    );
    @POST("price/calculateExpressPrice")
    Observable<PirceBean> getPirce(
            @Body
                    RequestBody
                            requestBody
    );
    @POST("express/publishexpress")
    Observable<CallCarBean> callCar(
            @Body
                    RequestBody
                            requestBody
    );
    @POST("user/personalinformation")
    Observable<UserEntry> personalinformation(
            @Body
                    RequestBody
                            requestBody
    );
    @POST("user/changemobile")
    Observable<BaseBean> modifyPhoneNumber(
            @Body
                    RequestBody
                            requestBody
    );
    @POST("user/changepassword")
    Observable<BaseBean> changeLoginPassword(
            @Body
                    RequestBody
                            requestBody
    );
    @POST("contactUs/commit")
    Observable<BaseBean> getContact(
            @Body
                    RequestBody
                            requestBody
    );
    @POST("user/signin")
    Observable<UserEntry> Login(
            @Body
                    RequestBody
                            requestBody
    );
    @POST("user/signout")
    Observable<BaseBean> signout(
            @Body
                    RequestBody
                            requestBody
    );
    @POST("user/writeoff")
    Observable<BaseBean> writeOff(
            @Body
                    RequestBody
                            requestBody
    );
    @POST("user/verifycodelogin")
    Observable<UserEntry> phoneLogin(
            @Body
                    RequestBody
                            requestBody
    );

    /**
     * When piped through SchedulerMapTransformer, a NOT_REGISTERED status shows no toast, so the
     * caller must read getStatus itself to act on it.
     */
    @POST("user/is_reg")
    Observable<BaseBean> checkIsRegister(
            @Body
                    RequestBody
                            requestBody
    );

    @POST("version/guideImage")
    Observable<GuildeImageBean> guideImage(
            @Body
                    RequestBody
                            requestBody
    );
    @POST("user/signup")
    Observable<UserEntry> Register(
            @Body
                    RequestBody
                            requestBody
    );
    /**
     * vehiclebrand and vehiclemodel share CartypeBean as the reply type; brand and model lists are
     * told apart only by path.
     */
    @POST("car/vehiclebrandtwo")
    Observable<CartypeBean> vehiclebrand(
            @Body
                    RequestBody
                            requestBody
    );
    @POST("car/vehiclemodeltwo")
    Observable<CartypeBean> vehiclemodel(
            @Body
                    RequestBody
                            requestBody
    );
    @POST("car/vehiclecolor")
    Observable<ColorBean> vehiclecolor(
            @Body
                    RequestBody
                            requestBody
    );
    @POST("user/autonym")
    Observable<RelanameAuthBean> relanameauth(
            @Body
                    RequestBody
                            requestBody
    );
    /**
     * Drivinglicencecertify posts to drivinglicencecertify and Drivinglicensecertify to
     * drivingpermitcertify; the names differ by one letter, so check the path before calling
     * either.
     */
    @POST("user/drivinglicencecertify")
    Observable<AuthBean> Drivinglicencecertify(
            @Body
                    RequestBody
                            requestBody
    );
    @POST("user/drivingpermitcertify")
    Observable<AuthBean> Drivinglicensecertify(
            @Body
                    RequestBody
                            requestBody
    );
    @POST("config/faceRecognition")
    Observable<FaceConfigBean> getFaceRecognition(
            @Body
                    RequestBody
                            requestBody
    );
    @POST("bankcard/bindbankcard")
    Observable<BaseBean> bindbank(
            @Body
                    RequestBody
                            requestBody
    );
    @POST("bankcard/bankcardlists")
    Observable<BankBean> mycard(
            @Body
                    RequestBody
                            requestBody
    );
    @POST("user/forgetpassword")
    Observable<UserEntry> Forgetpassword(
            @Body
                    RequestBody
                            requestBody
    );
    /**
     * order/orderlist is also posted by getroutelist, which parses the reply as OrderEntity
     * instead of OrderDetaileBean.
     */
    @POST("order/orderlist")
    Observable<OrderDetaileBean> orderDetaile(
            @Body
                    RequestBody
                            requestBody
    );
    @POST("comments/commentdetails")
    Observable<EvaluatefinishBean> getEvaluate(
            @Body
                    RequestBody
                            requestBody
    );
    /**
     * getrecommend and getrecommend2 are both body-less GETs parsed into RecommendBean, at
     * config/share and config/recommend/share.
     */
    @GET("config/share")
    Observable<RecommendBean> getrecommend();
    @GET("config/recommend/share")
    Observable<RecommendBean> getrecommend2();
    @POST("order/getstrokrid")
    Observable<StrokeIdBean> getStoreid(
            @Body
                    RequestBody
                            requestBody
    );
    @POST("order/strokesharelink")
    Observable<StrokesharelinkBean> Strokesharelink(
            @Body
                    RequestBody
                            requestBody
    );
    @POST("express/addthankfee")
    Observable<BaseBean> addTank(
            @Body
                    RequestBody
                            requestBody
    );
    @POST("user/accountdetails")
    Observable<TransactionRecordBean> gettransactionrecordlist(
            @Body
                    RequestBody
                            requestBody
    );
    /**
     * addEmergency posts to checkedemergencycontact, while adding a contact goes through
     * addEmergencyContact at addemergencycontact; both return BaseBean.
     */
    @POST("user/checkedemergencycontact")
    Observable<BaseBean> addEmergency(
            @Body
                    RequestBody
                            requestBody
    );
    @POST("user/addemergencycontact")
    Observable<BaseBean> addEmergencyContact(
            @Body
                    RequestBody
                            requestBody
    );
    @POST("user/deleteemergencycontact")
    Observable<BaseBean> deleteEmergencyContact(
            @Body
                    RequestBody
                            requestBody
    );
    /**
     * Marking messages read is its own call, separate from the list at message/messagelists and
     * the count at message/unreadcount.
     */
    @POST("message/signread")
    Observable<BaseBean> readmessage(
            @Body
                    RequestBody
                            requestBody
    );

    @POST("express/changeHistory")
    Observable<HisToryBean> getHistory(
            @Body
                    RequestBody
                            requestBody
    );
    @POST("service/serviceTypeId")
    Observable<CarType_2Bean> getCarType(
            @Body
                    RequestBody
                            requestBody
    );
    @POST("user/getcommonaddress")
    Observable<CommonAddressEntity> getCommonAddress(
            @Body
                    RequestBody
                            requestBody
    );
    @POST("user/emergencycontactlists")
    Observable<EmergencyContactListBean> getEmergencyContactList(
            @Body
                    RequestBody
                            requestBody
    );
    @POST("config/systemSettings")
    Observable<EncryptBean> getEncryptstate(
            @Body
                    RequestBody
                            requestBody
    );
    /**
     * The unread count comes back as UnreadMsgCountBean, not as part of the MessagessBean list.
     */
    @POST("message/unreadcount")
    Observable<UnreadMsgCountBean> getUnreadMsgCount(
            @Body
                    RequestBody
                            requestBody
    );
    @POST("order/orderlist")
    Observable<OrderEntity> getroutelist(
            @Body
                    RequestBody
                            requestBody
    );
    @POST("config/valuationStatic")
    Observable<BaseBean> valuationStatic(
            @Body
                    RequestBody
                            requestBody
    );
    /**
     * withdraw/applywithdraw is a third withdrawal path beside bind/putmoney and bind/wx_putmoney;
     * all three return a plain BaseBean.
     */
    @POST("withdraw/applywithdraw")
    Observable<BaseBean> withdraw(
            @Body
                    RequestBody
                            requestBody
    );
}
