/*
 * Holds the result of applying a coupon: the total after the discount and the amount taken off,
 * both as strings as received, so a caller must parse them before doing any arithmetic.
 */
package cn.seldenor.yunda.carrental.model.bean;

import vellanix.ezcx.net.apublic.model.entity.BaseBean;

/**
 * 选用优惠券后的价格（sharedRent/selectCoupon）
 */
public class SelectCoupnBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * 优惠后价格
     */
    public static class DataBean {

        /** 优惠后总价 */
        private String price;
        /** 抵扣金额 */
        private String offer_price;

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getOffer_price() {
            return offer_price;
        }

        public void setOffer_price(String offer_price) {
            this.offer_price = offer_price;
        }
    }
}
