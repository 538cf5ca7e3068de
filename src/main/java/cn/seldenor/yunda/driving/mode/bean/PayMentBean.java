/*
 * Carries the payable-amount reply for one order. WaitDrivingPresenter.getPayMentAmount forwards
 * the whole bean to WaitDrivingActivity, which reads coupon_id, price, discount_price and
 * coupon_value from its DataBean to fill the pay panel.
 */
package cn.seldenor.yunda.driving.mode.bean;

import vellanix.ezcx.net.apublic.model.entity.BaseBean;

/**
 * 订单应付金额及可用优惠券
 */
public class PayMentBean extends BaseBean {

    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * 使用的优惠券id,0为未使用
         */
        public int coupon_id;
        /**
         * 订单金额
         */
        public String price;
        /**
         * 优惠后应付金额
         */
        public String discount_price;
        /**
         * Coupon deduction amount as text; WaitDrivingActivity shows it as "优惠券抵扣", then this
         * value, then "元".
         */
        public String coupon_value;
        /**
         * 可用优惠券张数
         */
        public int coupon_num;

        /**
         * WaitDrivingActivity copies this id into its couponsId. When it is 0, the page shows
         * price as the amount to pay; otherwise it shows discount_price.
         */
        public int getCoupon_id() {
            return coupon_id;
        }

        public void setCoupon_id(int coupon_id) {
            this.coupon_id = coupon_id;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getDiscount_price() {
            return discount_price;
        }

        public void setDiscount_price(String discount_price) {
            this.discount_price = discount_price;
        }

        public String getCoupon_value() {
            return coupon_value;
        }

        public void setCoupon_value(String coupon_value) {
            this.coupon_value = coupon_value;
        }

        public int getCoupon_num() {
            return coupon_num;
        }

        public void setCoupon_num(int coupon_num) {
            this.coupon_num = coupon_num;
        }
    }
}
