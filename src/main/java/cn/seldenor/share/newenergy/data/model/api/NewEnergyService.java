/*
 * Declares the Retrofit endpoints for the shared-car flow. These cover nearby cars, sites,
 * booking, door and lock control, payment, return, order detail, violations and coupons. Every
 * method is a POST whose body the caller builds in advance as an okhttp RequestBody, so parameter
 * encoding happens outside this interface. Each method returns an RxJava 1 Observable. Retrofit
 * sends the request when that Observable is subscribed and parses the response into the named bean
 * type.
 */
package cn.seldenor.share.newenergy.data.model.api;

import cn.seldenor.share.newenergy.data.bean.AllSiteBean;
import cn.seldenor.share.newenergy.data.bean.AppointmentCarBean;
import cn.seldenor.share.newenergy.data.bean.CarStateBean;
import cn.seldenor.share.newenergy.data.bean.DeviceCarInfoBean;
import cn.seldenor.share.newenergy.data.bean.OrderDetailBean;
import cn.seldenor.share.newenergy.data.bean.ParkingCarBean;
import cn.seldenor.share.newenergy.data.bean.PeccancyBean;
import cn.seldenor.share.newenergy.data.bean.PreviousOrderInfoBean;
import cn.seldenor.share.newenergy.data.bean.SiteCarInfoBean;
import cn.seldenor.share.newenergy.data.bean.UsefulCouponListBean;

import okhttp3.RequestBody;

import vellanix.ezcx.net.apublic.model.entity.BaseBean;
import vellanix.ezcx.net.apublic.model.entity.PayDataBean;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Paths are relative, so each one resolves against the base URL of the Retrofit instance that
 * creates this service. payOrder and payOrderByBalance post to the same shared/payOrder path and
 * differ only in the type the response is parsed into: PayDataBean versus BaseBean.
 * getUsefulCouponList is the only path outside the shared/ prefix. No status check happens here;
 * the presenters in this document compare getStatus() with 200 themselves.
 */
public interface NewEnergyService {
    /**
     * 获取最新订单
     */
    @POST("shared/prevOrderValidInfo")
    Observable<PreviousOrderInfoBean> getPreviousCarInfo(@Body RequestBody requestBody);

    /**
     * 首页获取附近车辆
     */
    @POST("shared/index")
    Observable<ParkingCarBean> getHomeCarData(@Body RequestBody requestBody);

    /**
     * 获取车辆信息
     */
    @POST("shared/carInfoByDeviceID")
    Observable<DeviceCarInfoBean> getCarInfoByDeviceId(@Body RequestBody requestBody);

    /**
     * 获取网点车辆信息
     */
    @POST("shared/siteInfoByID")
    Observable<SiteCarInfoBean> getCarInfoBySiteId(@Body RequestBody requestBody);

    /**
     * 预约车辆
     */
    @POST("shared/useCar")
    Observable<AppointmentCarBean> appointment(@Body RequestBody requestBody);

    /**
     * 获取车辆状态
     */
    @POST("shared/getDeviceStateByOrderId")
    Observable<CarStateBean> getCarState(@Body RequestBody requestBody);

    /**
     * 取消预约
     */
    @POST("shared/cancelOrder")
    Observable<PayDataBean> cancelOrder(@Body RequestBody requestBody);

    /**
     * 生成订单获取费用接口
     */
    @POST("shared/payOrder")
    Observable<PayDataBean> payOrder(@Body RequestBody body);

    /**
     * 获取车辆闪灯
     */
    @POST("shared/seekCar")
    Observable<BaseBean> flashingLight(@Body RequestBody body);

    /**
     * 设置车门状态
     */
    @POST("shared/setDoorStateByOrderId")
    Observable<BaseBean> setDoorState(@Body RequestBody body);

    /**
     * 解锁车辆
     */
    @POST("shared/unlock")
    Observable<BaseBean> unlock(@Body RequestBody body);

    /**
     * 锁车
     */
    @POST("shared/lock")
    Observable<BaseBean> lock(@Body RequestBody body);

    /**
     * 确认订单
     */
    @POST("shared/validCar")
    Observable<BaseBean> validCar(@Body RequestBody body);

    /**
     * 余额支付订单
     */
    @POST("shared/payOrder")
    Observable<BaseBean> payOrderByBalance(@Body RequestBody body);

    /**
     * 获取违章信息
     */
    @POST("shared/getWeiZhangByOrderId")
    Observable<PeccancyBean> getPeccancyData(@Body RequestBody body);
    /**
     * 还车
     */
    @POST("shared/returnCar")
    Observable<BaseBean> returnCar(@Body RequestBody body);

    /**
     * 订单详情
     */
    @POST("shared/orderDetail")
    Observable<OrderDetailBean>  getOrderDetail(@Body RequestBody body);
    /**
     * 获取所有网点位置
     */
    @POST("shared/allSite")
    Observable<AllSiteBean>  getAllSite(@Body RequestBody body);

    /*
    可用优惠券列表
     */
    @POST("mycoupon/shared/usablecouponlist")
    Observable<UsefulCouponListBean> getUsefulCouponList(@Body RequestBody body);
}
