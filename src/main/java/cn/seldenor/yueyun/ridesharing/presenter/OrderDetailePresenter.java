/*
 * Requests one order's detail by user id, token, order id and service type.
 */
package cn.seldenor.yueyun.ridesharing.presenter;

/**
 * 查询进行中订单的详情,用于恢复等待页
 */
public interface OrderDetailePresenter {
    void getOrderDetaile(int uid, String token, int order_id, int service_type);
}
