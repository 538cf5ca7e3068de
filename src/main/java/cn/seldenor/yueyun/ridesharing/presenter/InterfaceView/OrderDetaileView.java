/*
 * Receives an order detail from OrderDetailePresenterImpl, which calls it only when the orders
 * list is non-empty.
 */
package cn.seldenor.yueyun.ridesharing.presenter.InterfaceView;

import vellanix.ezcx.net.apublic.model.entity.OrderDetaileBean;

/**
 * 进行中订单详情回调
 */
public interface OrderDetaileView {
    void getOrderDetail(OrderDetaileBean orderDetaileBean);
}
