package cn.seldenor.ezcx.cbcxclient.presenter;

import vellanix.ezcx.net.apublic.model.entity.MyOrderBean;

/**
 * 描述：订单界面
 */
public interface OrderView {
    /**
     * 获取订单信息
     * @param bean
     */
    void getOrderInfo(MyOrderBean bean);




}
