/*
 * Declares the single callback through which a view receives the CallCarBean returned for a placed
 * order.
 */
package cn.seldenor.yueyun.expressbus.presenter.interfaceview;

import vellanix.ezcx.net.apublic.model.entity.CallCarBean;

/**
 * 快车下单成功回调
 */
public interface CallCarView {
    void callCar(CallCarBean bean);
}
