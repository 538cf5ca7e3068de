/*
 * Singleton data layer for the express module: each public method turns the caller's parameter map
 * into a request body with RequestJsonUtil.getRequestBody and forwards it to the matching
 * ExpressbusService call, returning that Observable unchanged. Presenters get the instance through
 * getInstance and subscribe to the result themselves, so nothing is sent until they do.
 * getEmergencyCall is the one method that takes no map and sends no body. The shared instance is
 * the only state kept.
 */
package cn.seldenor.yueyun.expressbus.model;

import java.util.Map;

import cn.seldenor.yueyun.expressbus.model.bean.DriverInfosBean;
import cn.seldenor.yueyun.expressbus.model.bean.PayMentBean;
import cn.seldenor.yueyun.expressbus.model.bean.ShareBean;
import rx.Observable;
import vellanix.ezcx.net.apublic.base.BaseModel;
import vellanix.ezcx.net.apublic.model.entity.AliPayBean;
import vellanix.ezcx.net.apublic.model.entity.BaseBean;
import vellanix.ezcx.net.apublic.model.entity.EmergencycalleBean;
import vellanix.ezcx.net.apublic.model.entity.Order_DetailsBean;
import vellanix.ezcx.net.apublic.model.entity.PirceBean;
import vellanix.ezcx.net.apublic.model.entity.WXPayBean;
import vellanix.ezcx.net.apublic.utils.RequestJsonUtil;

/**
 * 快车模块的数据层:把参数map转成请求体交给ExpressbusService
 */
public class ExpressbusModel extends BaseModel<ExpressbusService, ExpressbusModel> {

    /**
     * Volatile so that a thread reading it outside the lock in getInstance sees either null or a
     * fully constructed model, never a half-built one.
     */
    private static volatile ExpressbusModel model;

    private ExpressbusModel() {
    }

    /**
     * Double-checked locking: the outer null test skips the lock once the model exists, and the
     * inner test, inside the lock, stops two threads that both saw null from each creating an
     * instance.
     */
    public static ExpressbusModel getInstance() {
        if (model == null) {
            synchronized (ExpressbusModel.class) {
                if (model == null) {
                    model = new ExpressbusModel();
                }
            }
        }
        return model;
    }

    /**
     * Supplies the interface class that matches the ExpressbusService type argument given to
     * BaseModel.
     */
    @Override
    protected Class<ExpressbusService> getServiceClass() {
        return ExpressbusService.class;
    }

    public Observable<PirceBean> getPrice(Map<String, Object> map) {
        return getService().getPrice(RequestJsonUtil.getRequestBody(map));
    }

    public Observable<BaseBean> cancelOrder_1(Map<String, Object> map) {
        return getService().cancelOrder_1(RequestJsonUtil.getRequestBody(map));
    }

    public Observable<Order_DetailsBean> getOrderDetails(Map<String, Object> map) {
        return getService().getOrderDetails(RequestJsonUtil.getRequestBody(map));
    }

    public Observable<DriverInfosBean> getDriverInfo(Map<String, Object> map) {
        return getService().getDriverInfo(RequestJsonUtil.getRequestBody(map));
    }

    public Observable<PayMentBean> getPayMentAmount(Map<String, Object> map) {
        return getService().getPayMentAmount(RequestJsonUtil.getRequestBody(map));
    }

    public Observable<AliPayBean> pay(Map<String, Object> map) {
        return getService().pay(RequestJsonUtil.getRequestBody(map));
    }

    public Observable<WXPayBean> wxPay(Map<String, Object> map) {
        return getService().wxPay(RequestJsonUtil.getRequestBody(map));
    }

    public Observable<BaseBean> addThankFee(Map<String, Object> map) {
        return getService().addThankFee(RequestJsonUtil.getRequestBody(map));
    }

    public Observable<ShareBean> shareLink(Map<String, Object> map) {
        return getService().shareLink(RequestJsonUtil.getRequestBody(map));
    }

    public Observable<BaseBean> comment(Map<String, Object> map) {
        return getService().comment(RequestJsonUtil.getRequestBody(map));
    }

    public Observable<EmergencycalleBean> getEmergencyCall() {
        return getService().getEmergencyCall();
    }

    public Observable<BaseBean> complain(Map<String, Object> map) {
        return getService().complain(RequestJsonUtil.getRequestBody(map));
    }
}
