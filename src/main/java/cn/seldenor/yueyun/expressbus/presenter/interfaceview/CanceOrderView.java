/*
 * Declares one argument-free callback that a view implements to react once a cancellation has gone
 * through.
 */
package cn.seldenor.yueyun.expressbus.presenter.interfaceview;

/**
 * 应答前取消订单成功回调
 */
public interface CanceOrderView {
    void cancelSuccess();
}
