/*
 * Callback contract for receiving an InvoiceListBean result or a token-error signal.
 */
package cn.seldenor.ezcx.cbcxclient.presenter.view;

import vellanix.ezcx.net.apublic.model.entity.InvoiceListBean;

public interface InvoiceListView {
    void getInvoiceList(InvoiceListBean invoiceListBean);
    void errorToken();
}
