/*
 * Declares one callback that hands an Order_DetailsBean to the view that shows the fee breakdown.
 */
package cn.seldenor.yueyun.expressbus.presenter.interfaceview;

import vellanix.ezcx.net.apublic.model.entity.Order_DetailsBean;

/**
 * 快车费用明细回调
 */
public interface OrderDetailsView {
    void getOrderDetails(Order_DetailsBean bean);
}
