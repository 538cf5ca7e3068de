/*
 * Acts as the designated-driver module's single entry point to the network. Each public method
 * wraps its parameter map into a request body with RequestJsonUtil and hands it to the same-named
 * DrivingService call, returning that call's Observable as is. The exception is getEmergencyCall,
 * which takes no parameters. One lazily created instance is shared by all callers. The class adds
 * no caching, retries or error mapping, so response handling is entirely up to the subscriber.
 */
package cn.seldenor.yunda.driving.mode;

import java.util.Map;

import cn.seldenor.yunda.driving.mode.bean.DetailBean;
import cn.seldenor.yunda.driving.mode.bean.DriverInfosBean;
import cn.seldenor.yunda.driving.mode.bean.OrderBean;
import cn.seldenor.yunda.driving.mode.bean.PayMentBean;
import cn.seldenor.yunda.driving.mode.bean.PayOrderDeatilBean;
import cn.seldenor.yunda.driving.mode.bean.ShareBean;
import vellanix.ezcx.net.apublic.model.entity.AliPayBean;
import vellanix.ezcx.net.apublic.model.entity.BaseBean;
import vellanix.ezcx.net.apublic.model.entity.CallCarBean;
import vellanix.ezcx.net.apublic.model.entity.EmergencycalleBean;
import vellanix.ezcx.net.apublic.model.entity.PirceBean;
import vellanix.ezcx.net.apublic.model.entity.WXPayBean;
import rx.Observable;
import vellanix.ezcx.net.apublic.base.BaseModel;
import vellanix.ezcx.net.apublic.utils.RequestJsonUtil;

/**
 * 代驾模块的数据层:把参数map转成请求体交给DrivingService
 */
public class DrivingModel extends BaseModel<DrivingService, DrivingModel> {

    /**
     * volatile is required by the double-checked locking in getInstance. Without it, another
     * thread could see a reference to an object that is not fully constructed.
     */
    private static volatile DrivingModel model;

    private DrivingModel() {
    }

    /**
     * The first check avoids locking once the instance exists. The second check, inside the lock,
     * stops two threads that both saw null from each creating an instance.
     */
    public static DrivingModel getInstance() {
        if (model == null) {
            synchronized (DrivingModel.class) {
                if (model == null) {
                    model = new DrivingModel();
                }
            }
        }
        return model;
    }

    @Override
    protected Class<DrivingService> getServiceClass() {
        return DrivingService.class;
    }

    /**
     * getPrice returns a PirceBean, while getPriceDetail below returns the module's own OrderBean.
     * The two methods are not interchangeable.
     */
    public Observable<PirceBean> getPrice(Map<String, Object> map) {
        return getService().getPrice(RequestJsonUtil.getRequestBody(map));
    }

    public Observable<OrderBean> getPriceDetail(Map<String, Object> map) {
        return getService().getPriceDetail(RequestJsonUtil.getRequestBody(map));
    }

    public Observable<CallCarBean> callDriving(Map<String, Object> map) {
        return getService().callDriving(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * cancelOrder and cancelOrderWithReason hit different endpoints. The map must suit the
     * endpoint chosen; no check is made here.
     */
    public Observable<BaseBean> cancelOrder(Map<String, Object> map) {
        return getService().cancelOrder(RequestJsonUtil.getRequestBody(map));
    }

    public Observable<BaseBean> cancelOrderWithReason(Map<String, Object> map) {
        return getService().cancelOrderWithReason(RequestJsonUtil.getRequestBody(map));
    }

    public Observable<DriverInfosBean> getDriverInfo(Map<String, Object> map) {
        return getService().getDriverInfo(RequestJsonUtil.getRequestBody(map));
    }

    public Observable<PayMentBean> getPayMentAmount(Map<String, Object> map) {
        return getService().getPayMentAmount(RequestJsonUtil.getRequestBody(map));
    }

    public Observable<PayOrderDeatilBean> getPayOrderDetail(Map<String, Object> map) {
        return getService().getPayOrderDetail(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * pay and wxPay post to the same endpoint and differ only in the response type. The caller
     * must pick the one that matches the channel named in the map, or the reply is read into the
     * wrong bean.
     */
    public Observable<AliPayBean> pay(Map<String, Object> map) {
        return getService().pay(RequestJsonUtil.getRequestBody(map));
    }

    public Observable<WXPayBean> wxPay(Map<String, Object> map) {
        return getService().wxPay(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * The only method with no parameters; it goes to a GET request with no body.
     */
    public Observable<EmergencycalleBean> getEmergencyCall() {
        return getService().getEmergencyCall();
    }

    public Observable<ShareBean> shareLink(Map<String, Object> map) {
        return getService().shareLink(RequestJsonUtil.getRequestBody(map));
    }

    public Observable<DetailBean> commentDetails(Map<String, Object> map) {
        return getService().commentDetails(RequestJsonUtil.getRequestBody(map));
    }

    public Observable<BaseBean> subComment(Map<String, Object> map) {
        return getService().subComment(RequestJsonUtil.getRequestBody(map));
    }
}
