/*
 * Sends the taxi module's requests. Each public method takes a parameter map built by a presenter
 * and turns it into a request body with RequestJsonUtil.getRequestBody. It forwards that body to
 * the same-named TaxiService method obtained through getService() and returns the resulting
 * Observable as it is. The shared instance comes from getInstance(), and getServiceClass() tells
 * BaseModel which Retrofit interface to use. getEmergencycall is the one call without a parameter
 * map, matching a GET endpoint that takes no body.
 */
package cn.seldenor.taxi.model;

import java.util.Map;

import cn.seldenor.taxi.model.bean.DetailBean;
import cn.seldenor.taxi.model.bean.DriverInfosBean;
import cn.seldenor.taxi.model.bean.OrderDetailBean;
import cn.seldenor.taxi.model.bean.PayMentBean;
import cn.seldenor.taxi.model.bean.ShareBean;

import rx.Observable;
import vellanix.ezcx.net.apublic.base.BaseModel;
import vellanix.ezcx.net.apublic.model.entity.AliPayBean;
import vellanix.ezcx.net.apublic.model.entity.BaseBean;
import vellanix.ezcx.net.apublic.model.entity.CallCarBean;
import vellanix.ezcx.net.apublic.model.entity.EmergencycalleBean;
import vellanix.ezcx.net.apublic.model.entity.WXPayBean;
import vellanix.ezcx.net.apublic.utils.RequestJsonUtil;

/**
 * 出租车模块的数据层:把presenter给出的参数map转成请求体交给TaxiService
 */
public class TaxiModel extends BaseModel<TaxiService, TaxiModel> {

    /**
     * Volatile so that a thread seeing a non-null reference in the unlocked first check also sees
     * a fully constructed object.
     */
    private static volatile TaxiModel taxiModel;

    private TaxiModel() {
    }

    /**
     * Double-checked locking: the outer null test skips the lock once the instance exists. The
     * inner test, inside the class lock, stops two threads that both saw null from each creating
     * an instance.
     */
    public static TaxiModel getInstance() {
        if (taxiModel == null) {
            synchronized (TaxiModel.class) {
                if (taxiModel == null) {
                    taxiModel = new TaxiModel();
                }
            }
        }
        return taxiModel;
    }

    @Override
    protected Class<TaxiService> getServiceClass() {
        return TaxiService.class;
    }

    public Observable<CallCarBean> callTaxi(Map<String, Object> map) {
        return getService().callTaxi(RequestJsonUtil.getRequestBody(map));
    }

    public Observable<BaseBean> cancelOrder_1(Map<String, Object> map) {
        return getService().cancelOrder_1(RequestJsonUtil.getRequestBody(map));
    }

    public Observable<DriverInfosBean> getdriverInfo(Map<String, Object> map) {
        return getService().getdriverInfo(RequestJsonUtil.getRequestBody(map));
    }

    public Observable<PayMentBean> getPayMentAmount(Map<String, Object> map) {
        return getService().getPayMentAmount(RequestJsonUtil.getRequestBody(map));
    }

    public Observable<AliPayBean> pay(Map<String, Object> map) {
        return getService().pay(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * Posts to the same path as pay; only the bean the reply is parsed into differs, so the caller
     * picks the method by the response it needs to read.
     */
    public Observable<WXPayBean> Wxpay(Map<String, Object> map) {
        return getService().Wxpay(RequestJsonUtil.getRequestBody(map));
    }

    public Observable<EmergencycalleBean> getEmergencycall() {
        return getService().getEmergencycall();
    }

    public Observable<ShareBean> sharelink(Map<String, Object> map) {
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
