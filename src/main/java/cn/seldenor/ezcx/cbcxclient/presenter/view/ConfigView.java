/*
 * Callback contract with one no-argument success notification for an implementing view.
 */
package cn.seldenor.ezcx.cbcxclient.presenter.view;

public interface ConfigView {

    void getConfigSuccess();
}
