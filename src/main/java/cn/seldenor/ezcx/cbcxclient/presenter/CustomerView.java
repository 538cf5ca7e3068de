/*
 * Callback that CustomerServicePresenter invokes when a complaint returns status 200.
 */
package cn.seldenor.ezcx.cbcxclient.presenter;

public interface CustomerView {
    void onComplainSuccess();
}
