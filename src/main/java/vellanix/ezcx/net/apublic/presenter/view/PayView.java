package vellanix.ezcx.net.apublic.presenter.view;

/**
 * Callback of an Alipay payment started by PayUtil: true when it was paid.
 */
public interface PayView {
    void getRusult(boolean value);
}
