package cn.seldenor.yueyun.ridesharing.model;

import cn.seldenor.yueyun.ridesharing.bean.CertificationstatusBean;
import cn.seldenor.yueyun.ridesharing.bean.FellowtravelerBean;
import cn.seldenor.yueyun.ridesharing.bean.RideOrderBean;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.POST;
import rx.Observable;
import vellanix.ezcx.net.apublic.model.entity.BaseBean;
import vellanix.ezcx.net.apublic.model.entity.CallCarBean;
import vellanix.ezcx.net.apublic.model.entity.OrderDetaileBean;

/**
 * 顺风车模块的Retrofit接口
 */
public interface RideService {

    /**
     * 实名及车主认证状态
     */
    @POST("hitchhiking/authstatus")
    Observable<CertificationstatusBean> Authstatus(@Body RequestBody body);

    /**
     * 指派给车主行程的乘客行程
     */
    @POST("hitchhiking/designatingdetail")
    Observable<FellowtravelerBean> requestdesignatingdetail(@Body RequestBody body);

    /**
     * 乘客发布顺风车行程
     */
    @POST("hitchhiking/publishstroke")
    Observable<CallCarBean> publishStroke(@Body RequestBody body);

    /**
     * 车主接单前乘客取消行程
     */
    @POST("hitchhiking/cancelstroke")
    Observable<BaseBean> cancelStroke(@Body RequestBody body);

    /**
     * 乘客订单详情
     */
    @POST("hitchhiking/orderdetail")
    Observable<RideOrderBean> orderDetail(@Body RequestBody body);

    /**
     * 车主邀请乘客行程同行
     */
    @POST("hitchhiking/invitepassenger")
    Observable<BaseBean> invitePassenger(@Body RequestBody body);

    /**
     * 进行中订单的详情(恢复等待页)
     */
    @POST("order/orderlist")
    Observable<OrderDetaileBean> orderDetaile(@Body RequestBody body);
}
