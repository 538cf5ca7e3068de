/*
 * Declares the Retrofit endpoints that CarRentalModel calls. Each method binds one relative POST
 * path to an rx Observable of the bean the response body is converted into, and the base URL comes
 * from wherever the Retrofit instance is built. Most endpoints take one prebuilt RequestBody as
 * @Body, so the caller fixes the encoding. getIndexData is instead form-encoded from a field map,
 * and uploadAuthMaterial is multipart from a list of parts.
 */
package cn.seldenor.yunda.carrental.model.api;

import android.support.v4.util.ArrayMap;

import cn.seldenor.yunda.carrental.model.bean.AddCarBean;
import cn.seldenor.yunda.carrental.model.bean.CarDetailBean;
import cn.seldenor.yunda.carrental.model.bean.CarInfoBean;
import cn.seldenor.yunda.carrental.model.bean.CarListBean;
import cn.seldenor.yunda.carrental.model.bean.CarOwnerOrderDetailBean;
import cn.seldenor.yunda.carrental.model.bean.CarOwnerOrderListBean;
import cn.seldenor.yunda.carrental.model.bean.ConfirmOrderBean;
import cn.seldenor.yunda.carrental.model.bean.CouponBean;
import cn.seldenor.yunda.carrental.model.bean.DepositStateBean;
import cn.seldenor.yunda.carrental.model.bean.FreeCertifyBean;
import cn.seldenor.yunda.carrental.model.bean.IndexBean;
import cn.seldenor.yunda.carrental.model.bean.OrderDetailBean;
import cn.seldenor.yunda.carrental.model.bean.OrderListBean;
import cn.seldenor.yunda.carrental.model.bean.OwnerCarListBean;
import cn.seldenor.yunda.carrental.model.bean.PayBean;
import cn.seldenor.yunda.carrental.model.bean.RentBean;
import cn.seldenor.yunda.carrental.model.bean.SelectCoupnBean;
import cn.seldenor.yunda.carrental.model.bean.UserHomeBean;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import vellanix.ezcx.net.apublic.model.entity.BaseBean;
import vellanix.ezcx.net.apublic.model.entity.PayDataBean;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import rx.Observable;

public interface CarRentalService {
    /**
     * 获取首页数据
     *
     * @param params （lat,lng,uid,token）
     */
    @FormUrlEncoded
    @POST("rent/index")
    Observable<IndexBean> getIndexData(@FieldMap ArrayMap<String, Object> params);

    /**
     * 上传验证材料
     */
    @POST("shared/identityCertify")
    @Multipart
    Observable<BaseBean> uploadAuthMaterial(@Part List<MultipartBody.Part> toIdBeanEncri);

    /**
     * 获取首页信息(用户)
     */
    @POST("sharedRent/index")
    Observable<UserHomeBean> getCarrentUserHomeData(@Body RequestBody requestBody);

    /**
     * 获取附近车辆列表
     */
    @POST("sharedRent/carList")
    Observable<CarListBean> getCarList(@Body RequestBody requestBody);


    /**
     * 获取车辆详情
     */
    @POST("sharedRent/detail")
    Observable<CarDetailBean> getCarDetails(@Body RequestBody requestBody);


    /**
     * 发布车源
     */
    @POST("rent/addCar")
    Observable<AddCarBean> addCar(@Body RequestBody body);

    /**
     * 获取车主车源列表
     */
    @POST("rent/indexList")
    Observable<OwnerCarListBean> getOwnerCarList(@Body RequestBody body);

    /**
     * 更新车辆状态
     */
    @POST("rent/updateState")
    Observable<BaseBean> updateCarState(@Body RequestBody body);

    /**
     * 根据 id 获取车源单条信息
     */
    @POST("rent/getCarInfoByID")
    Observable<CarInfoBean> getCarInfoByID(@Body RequestBody body);

    /**
     * 获取车主订单列表
     */
    @POST("rent/orderList")
    Observable<CarOwnerOrderListBean> getCarOwnerOrderList(@Body RequestBody body);

    /**
     * 申请退款
     */
    @POST("shared/refund")
    Observable<BaseBean> applyRefund(@Body RequestBody body);


    /**
     * 获取押金状态
     */
    @POST("shared/getRefundState")
    Observable<DepositStateBean> getDepositState(@Body RequestBody body);

    /**
     * 获取免押状态
     */
    @POST("shared/isFreeCertify")
    Observable<FreeCertifyBean> getFreeCertifyState(@Body RequestBody body);

    /**
     * 发起免押支付
     */
    @POST("shared/payCertify")
    Observable<PayDataBean> authPay(@Body RequestBody body);


    /**
     * 发起手续费支付订单
     * sharedRent/startRent
     */
    @POST("sharedRent/startRent")
    Observable<RentBean> startRent(@Body RequestBody body);


    /**
     * 车主确认订单
     */
    @POST("sharedRent/confirmOrder")
    Observable<ConfirmOrderBean> confirmOrder(@Body RequestBody body);

    /**
     * 支付及去支付
     */
    @POST("sharedRent/payOrder")
    Observable<PayBean> toPay(@Body RequestBody body);

    /**
     * 获取共享用车订单详情
     */
    @POST("sharedRent/orderDetail")
    Observable<OrderDetailBean> getOrderDetail(@Body RequestBody body);

    /**
     * 取消用车订单
     */
    @POST("sharedRent/cancelOrder")
    Observable<BaseBean> cancelOrder(@Body RequestBody body);

    /**
     * 获取租客共享用车订单列表
     */
    @POST("sharedRent/orderList")
    Observable<OrderListBean>getOrderList(@Body RequestBody body);

    /**
     * 评价
     */
    @POST("sharedRent/reply")
    Observable<BaseBean>evalution(@Body RequestBody body);

    /**
     * 车主租客订单详情
     */
    @POST("rent/orderDetail")
    Observable<CarOwnerOrderDetailBean>getCarOwnerOrderDetail(@Body RequestBody body);

    /**
     * 获取优惠券
     */
    @POST("mycoupon/shared/usablecouponlist")
    Observable<CouponBean>getMyCoupon(@Body RequestBody body);

    /**
     * 选择优惠券
     */
    @POST("sharedRent/selectCoupon")
    Observable<SelectCoupnBean>selectCoupn(@Body RequestBody body);

}
