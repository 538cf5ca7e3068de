/*
 * Fare breakdown of one special-car order: the total, the separate fee items, the coupon deduction
 * and the amount actually paid. Every amount is a String, so summing or comparing them means
 * parsing each one, and any item may be null when it was never set.
 */
package vellanix.ezcx.net.specializecar.bean;

import vellanix.ezcx.net.apublic.model.entity.BaseBean;

/**
 * 专车费用明细
 */
public class OrderDetailBean extends BaseBean {

    /**
     * Null until set, so check it before reading any amount.
     */
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Ten amount fields, all public Strings with plain getters and setters. The getters add no
     * formatting and no defaults, so an unset field reads back as null rather than "0".
     */
    public static class DataBean {
        /**
         * 订单总价
         */
        public String total_prices;
        /**
         * The fee items from here down are independent fields. Nothing in this class checks that
         * they add up to total_prices or that the total minus the coupon equals actual_amount.
         */
        public String mileage_fee;
        public String toll_fee;
        public String luqiao_fee;
        public String thank_fee;
        public String parking_fee;
        /**
         * 时长费
         */
        public String how_fee;
        /**
         * 远途费
         */
        public String long_fee;
        /**
         * The coupon deduction is also a string, the same type as the fees, so it can be shown as
         * is or parsed alongside them.
         */
        public String coupon_value;
        /**
         * 实付金额
         */
        public String actual_amount;

        public String getTotal_prices() {
            return total_prices;
        }

        public void setTotal_prices(String total_prices) {
            this.total_prices = total_prices;
        }

        public String getMileage_fee() {
            return mileage_fee;
        }

        public void setMileage_fee(String mileage_fee) {
            this.mileage_fee = mileage_fee;
        }

        public String getToll_fee() {
            return toll_fee;
        }

        public void setToll_fee(String toll_fee) {
            this.toll_fee = toll_fee;
        }

        public String getLuqiao_fee() {
            return luqiao_fee;
        }

        public void setLuqiao_fee(String luqiao_fee) {
            this.luqiao_fee = luqiao_fee;
        }

        public String getThank_fee() {
            return thank_fee;
        }

        public void setThank_fee(String thank_fee) {
            this.thank_fee = thank_fee;
        }

        public String getParking_fee() {
            return parking_fee;
        }

        public void setParking_fee(String parking_fee) {
            this.parking_fee = parking_fee;
        }

        public String getHow_fee() {
            return how_fee;
        }

        public void setHow_fee(String how_fee) {
            this.how_fee = how_fee;
        }

        public String getLong_fee() {
            return long_fee;
        }

        public void setLong_fee(String long_fee) {
            this.long_fee = long_fee;
        }

        public String getCoupon_value() {
            return coupon_value;
        }

        public void setCoupon_value(String coupon_value) {
            this.coupon_value = coupon_value;
        }

        public String getActual_amount() {
            return actual_amount;
        }

        public void setActual_amount(String actual_amount) {
            this.actual_amount = actual_amount;
        }
    }
}
