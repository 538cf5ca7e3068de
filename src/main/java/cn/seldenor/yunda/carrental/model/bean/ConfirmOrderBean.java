/*
 * Result of placing an order. The payload holds the new order's id and its price.
 */
package cn.seldenor.yunda.carrental.model.bean;

import vellanix.ezcx.net.apublic.model.entity.BaseBean;

/**
 * 确认下单结果（sharedRent/confirmOrder）
 */
public class ConfirmOrderBean extends BaseBean {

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
         * Zero when absent, so a 0 should not be used as a real id.
         */
        private int order_id;
        /**
         * The price stays text. Parse it before using it as an amount.
         */
        private String price;

        public int getOrder_id() {
            return order_id;
        }

        public void setOrder_id(int order_id) {
            this.order_id = order_id;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }
    }
}
