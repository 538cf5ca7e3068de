/*
 * Gson shape of the wallet summary: BaseBean status plus balance and deposit as text and the
 * coupon count as an integer.
 */
package cn.seldenor.share.model.entity;

import vellanix.ezcx.net.apublic.model.entity.BaseBean;

/**
 * 钱包概况
 */
public class WalletBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * 余额、押金和优惠券数
     */
    public static class DataBean {

        /** 余额（数字文本） */
        private String balance;
        /** 押金 */
        private String cash;
        /**
         * A missing key reads as 0.
         */
        private int coupon_count;

        public String getBalance() {
            return balance;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }

        public String getCash() {
            return cash;
        }

        public void setCash(String cash) {
            this.cash = cash;
        }

        public int getCoupon_count() {
            return coupon_count;
        }

        public void setCoupon_count(int coupon_count) {
            this.coupon_count = coupon_count;
        }
    }
}
