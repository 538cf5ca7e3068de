/*
 * Wraps the reply to a car booking; data holds the id of the newly created order, read as
 * getData().getOrder_id().
 */
package cn.seldenor.share.newenergy.data.bean;

import vellanix.ezcx.net.apublic.model.entity.BaseBean;

/**
 * 预约用车结果（shared/useCar）
 */
public class AppointmentCarBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * 新订单
     */
    public static class DataBean {

        /**
         * An int, so an absent id reads as 0.
         */
        private int order_id;

        public int getOrder_id() {
            return order_id;
        }

        public void setOrder_id(int order_id) {
            this.order_id = order_id;
        }
    }
}
