/*
 * Declares the presenter entry point that takes the user id, the session token and the order id
 * for a cancellation.
 */
package cn.seldenor.yueyun.expressbus.presenter.interfaceview;

/**
 * 应答前取消订单
 */
public interface CancelOrderPresenter {
    void cancelOrder(int uid, String token, int order_id);
}
