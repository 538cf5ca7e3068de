/*
 * Declares one argument-free callback, cancel(), that a view implements for a cancellation made
 * with a reason.
 */
package cn.seldenor.yueyun.expressbus.presenter.interfaceview;

/**
 * 带原因取消订单成功回调
 */
public interface CancelOrder_1View {
    void cancel();
}
