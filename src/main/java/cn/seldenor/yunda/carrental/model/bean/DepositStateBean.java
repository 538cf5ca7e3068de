/*
 * Reports the deposit's refund state, its amount and the zm status inside a wrapper. All values
 * arrive as plain numbers or text with no derived flags.
 */
package cn.seldenor.yunda.carrental.model.bean;

import vellanix.ezcx.net.apublic.model.entity.BaseBean;

/**
 * 押金状态（shared/getRefundState）
 */
public class DepositStateBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * 押金状态
     */
    public static class DataBean {

        /** -1/2 可退 0 退款中 */
        private int state;
        /** 押金金额 */
        private int cash;
        /** 1 芝麻信用免押 */
        private int zm_state;
        private String zm_score;

        /**
         * Two different codes both mean refundable, so check for both -1 and 2. A missing state
         * reads as 0, which is a documented code.
         */
        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        /**
         * A whole-number amount. Any fraction would be lost by the int field.
         */
        public int getCash() {
            return cash;
        }

        public void setCash(int cash) {
            this.cash = cash;
        }

        /**
         * Only 1 has a documented meaning. Treat any other value, including the default 0, as not
         * 1.
         */
        public int getZm_state() {
            return zm_state;
        }

        public void setZm_state(int zm_state) {
            this.zm_state = zm_state;
        }

        /**
         * Text, and null if absent. Parse it before comparing with any threshold.
         */
        public String getZm_score() {
            return zm_score;
        }

        public void setZm_score(String zm_score) {
            this.zm_score = zm_score;
        }
    }
}
