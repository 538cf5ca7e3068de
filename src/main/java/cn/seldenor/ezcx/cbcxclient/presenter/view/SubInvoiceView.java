/*
 * Callback contract with a single no-argument notification for an implementing view.
 */
package cn.seldenor.ezcx.cbcxclient.presenter.view;

public interface SubInvoiceView {
    void subInvoice();
}
