/*
 * Callback contract through which an implementer receives a loaded InvoiceHistoryBean.
 */
package cn.seldenor.ezcx.cbcxclient.presenter.view;

import vellanix.ezcx.net.apublic.model.entity.InvoiceHistoryBean;

public interface InvoiceHistoryView {

    void getInvoiceHistory(InvoiceHistoryBean invoiceHistoryBean);
}
