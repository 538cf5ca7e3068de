/*
 * Single callback that CancelOderPresenterImpl calls after a 200 reply to a cancellation.
 */
package cn.seldenor.yunda.driving.presenter.view;

/**
 * 代驾取消订单成功回调
 */
public interface CancelOrderView {
    void cancelSuccess();
}
