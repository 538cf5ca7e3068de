/*
 * Single shared entry point for the special-car network calls. Each public method takes a
 * parameter map, turns it into a request body with RequestJsonUtil.getRequestBody, and passes it
 * to the SpecializecarService method of the same name obtained through getService. The resulting
 * Observable is returned unchanged. getEmergencycall is the only call with no map and no body.
 * Nothing here subscribes, picks threads or handles errors; all of that is left to callers.
 */
package vellanix.ezcx.net.specializecar.model;

import java.util.Map;

import rx.Observable;
import vellanix.ezcx.net.apublic.base.BaseModel;
import vellanix.ezcx.net.apublic.model.entity.AliPayBean;
import vellanix.ezcx.net.apublic.model.entity.BaseBean;
import vellanix.ezcx.net.apublic.model.entity.CallCarBean;
import vellanix.ezcx.net.apublic.model.entity.EmergencycalleBean;
import vellanix.ezcx.net.apublic.model.entity.WXPayBean;
import vellanix.ezcx.net.apublic.utils.RequestJsonUtil;
import vellanix.ezcx.net.specializecar.bean.DetailBean;
import vellanix.ezcx.net.specializecar.bean.DriverInfosBean;
import vellanix.ezcx.net.specializecar.bean.FlightInfoBean;
import vellanix.ezcx.net.specializecar.bean.GetPriceBean;
import vellanix.ezcx.net.specializecar.bean.HistoryFlightBean;
import vellanix.ezcx.net.specializecar.bean.OrderDetailBean;
import vellanix.ezcx.net.specializecar.bean.PayMentBean;
import vellanix.ezcx.net.specializecar.bean.ShareLinkBean;

/**
 * 专车模块的数据层:把参数map转成请求体交给SpecializecarService
 */
public class SpecializecarModel extends BaseModel<SpecializecarService, SpecializecarModel> {

    /**
     * volatile so that a thread seeing a non-null model also sees a fully constructed object,
     * which the double-checked getInstance depends on.
     */
    private static volatile SpecializecarModel model;

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private SpecializecarModel() {
    }

    /**
     * Double-checked locking. The outer null check skips the lock once the instance exists. The
     * inner check, inside the lock, stops two threads that both saw null from each creating a
     * model.
     */
    public static SpecializecarModel getInstance() {
        if (model == null) {
            synchronized (SpecializecarModel.class) {
                if (model == null) {
                    model = new SpecializecarModel();
                }
            }
        }
        return model;
    }

    @Override
    protected Class<SpecializecarService> getServiceClass() {
        return SpecializecarService.class;
    }

    public Observable<GetPriceBean> getPrice(Map<String, Object> map) {
        return getService().getPrice(RequestJsonUtil.getRequestBody(map));
    }

    public Observable<CallCarBean> callCar(Map<String, Object> map) {
        return getService().callCar(RequestJsonUtil.getRequestBody(map));
    }

    public Observable<FlightInfoBean> getFlightInfo(Map<String, Object> map) {
        return getService().getFlightInfo(RequestJsonUtil.getRequestBody(map));
    }

    public Observable<HistoryFlightBean> getFlightHistory(Map<String, Object> map) {
        return getService().getFlightHistory(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * Plain cancel. cancelOrderWithReason below targets a different service method and endpoint,
     * and the map is sent as given in both cases.
     */
    public Observable<BaseBean> cancelOrder(Map<String, Object> map) {
        return getService().cancelOrder(RequestJsonUtil.getRequestBody(map));
    }

    public Observable<BaseBean> cancelOrderWithReason(Map<String, Object> map) {
        return getService().cancelOrderWithReason(RequestJsonUtil.getRequestBody(map));
    }

    public Observable<DriverInfosBean> getdriverInfo(Map<String, Object> map) {
        return getService().getdriverInfo(RequestJsonUtil.getRequestBody(map));
    }

    public Observable<PayMentBean> getPayMentAmount(Map<String, Object> map) {
        return getService().getPayMentAmount(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * pay and Wxpay send their maps the same way to the same endpoint. They differ only in the
     * response type: AliPayBean here, WXPayBean in Wxpay.
     */
    public Observable<AliPayBean> pay(Map<String, Object> map) {
        return getService().pay(RequestJsonUtil.getRequestBody(map));
    }

    public Observable<WXPayBean> Wxpay(Map<String, Object> map) {
        return getService().Wxpay(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * The only call here without a parameter map; the service sends it as a GET with no body.
     */
    public Observable<EmergencycalleBean> getEmergencycall() {
        return getService().getEmergencycall();
    }

    public Observable<ShareLinkBean> sharelink(Map<String, Object> map) {
        return getService().sharelink(RequestJsonUtil.getRequestBody(map));
    }

    public Observable<DetailBean> commentDetails(Map<String, Object> map) {
        return getService().commentDetails(RequestJsonUtil.getRequestBody(map));
    }

    public Observable<BaseBean> subComment(Map<String, Object> map) {
        return getService().subComment(RequestJsonUtil.getRequestBody(map));
    }

    public Observable<BaseBean> addThankFee(Map<String, Object> map) {
        return getService().addThankFee(RequestJsonUtil.getRequestBody(map));
    }

    public Observable<OrderDetailBean> getOrderDetail(Map<String, Object> map) {
        return getService().getOrderDetail(RequestJsonUtil.getRequestBody(map));
    }
}
