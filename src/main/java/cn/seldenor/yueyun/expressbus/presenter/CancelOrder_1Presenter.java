/*
 * Contract for cancelling an order with a reason, implemented by CancelOrder_1PresenterImpl.
 */
package cn.seldenor.yueyun.expressbus.presenter;

/**
 * 带原因取消快车订单
 */
public interface CancelOrder_1Presenter {
    void cancelOrder(int uid, String token, int order_id, String content, int type);
}
