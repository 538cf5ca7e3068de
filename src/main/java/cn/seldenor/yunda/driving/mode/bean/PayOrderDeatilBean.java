/*
 * Holds the fee breakdown of a trip that PayOrderDetailPresenter loads. When the status is 200 and
 * data is present, the whole bean, not just its DataBean, goes to PayOrderDetailActivity. The two
 * mileages are doubles while every fee and amount is a string, so the two kinds need different
 * handling when shown or summed.
 */
package cn.seldenor.yunda.driving.mode.bean;

import vellanix.ezcx.net.apublic.model.entity.BaseBean;

/**
 * 代驾订单支付费用明细
 */
public class PayOrderDeatilBean extends BaseBean {

    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * 起步里程(公里)
         */
        public double start_mileage;
        /**
         * Start price as text; this class applies no formatting and passes the value through as
         * received.
         */
        public String starting_price;
        /**
         * 行驶里程(公里),超过起步里程的部分计里程费
         */
        public double exceed_mileage;
        /**
         * Fee for exceed_mileage, as text; it is its own field, so nothing here derives it from
         * the mileage double.
         */
        public String exceed_mileage_fee;
        /**
         * toll_fee and luqiao_fee are two separate string fields, and nothing in this class
         * combines them.
         */
        public String toll_fee;
        public String luqiao_fee;
        /**
         * 加油费
         */
        public String refueling_fee;
        public String coupon_value;
        /**
         * actual_amount is stored as given; it is not computed here from the fees and
         * coupon_value.
         */
        public String actual_amount;

        public double getStart_mileage() {
            return start_mileage;
        }

        public void setStart_mileage(double start_mileage) {
            this.start_mileage = start_mileage;
        }

        public String getStarting_price() {
            return starting_price;
        }

        public void setStarting_price(String starting_price) {
            this.starting_price = starting_price;
        }

        public double getExceed_mileage() {
            return exceed_mileage;
        }

        public void setExceed_mileage(double exceed_mileage) {
            this.exceed_mileage = exceed_mileage;
        }

        public String getExceed_mileage_fee() {
            return exceed_mileage_fee;
        }

        public void setExceed_mileage_fee(String exceed_mileage_fee) {
            this.exceed_mileage_fee = exceed_mileage_fee;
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

        public String getRefueling_fee() {
            return refueling_fee;
        }

        public void setRefueling_fee(String refueling_fee) {
            this.refueling_fee = refueling_fee;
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
