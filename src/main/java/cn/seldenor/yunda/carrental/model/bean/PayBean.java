/*
 * Holds the reply to placing a rental payment order, with a single nested DataBean whose charge
 * string carries the payment parameters; the form of that string depends on the payment channel.
 */
package cn.seldenor.yunda.carrental.model.bean;

import vellanix.ezcx.net.apublic.model.entity.BaseBean;

/**
 * 支付下单结果（sharedRent/payOrder）
 */
public class PayBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * 支付参数
     */
    public static class DataBean {

        /** 微信为 JSON，支付宝为订单串 */
        private String charge;

        public String getCharge() {
            return charge;
        }

        public void setCharge(String charge) {
            this.charge = charge;
        }
    }
}
