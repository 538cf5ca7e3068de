/*
 * Contract for fetching an order's fee breakdown, implemented by OrderDetailsPresenterImpl.
 */
package cn.seldenor.yueyun.expressbus.presenter;

/**
 * 快车费用明细
 */
public interface OrderDetailsPresenter {
    void getOrderDetails(int uid, String token, int order_id);
}
