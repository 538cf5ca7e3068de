/*
 * Holds an order's fee breakdown. The outer bean adds a single data field on top of BaseBean, and
 * the nested DataBean carries eight amounts, each stored as a String with a plain getter and
 * setter. Nothing here parses, checks or sums the values; whatever is stored is returned
 * unchanged.
 */
package cn.seldenor.taxi.model.bean;

import vellanix.ezcx.net.apublic.model.entity.BaseBean;

public class OrderDetailBean extends BaseBean {

    /**
     * Null until setData is called; getData hands back whatever was stored last.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static, so a DataBean can be created on its own without an enclosing OrderDetailBean.
     */
    public static class DataBean {

        /**
         * Amounts are kept as text, so callers must parse them before doing arithmetic and must
         * handle null or empty values themselves.
         */
        private String total_prices;
        private String base_price;
        private String parking_fee;
        private String thank_fee;
        private String coupon_value;
        private String luqiao_fee;
        private String actual_amount;
        private String toll_fee;

        public String getTotal_prices() {
            return total_prices;
        }

        public void setTotal_prices(String total_prices) {
            this.total_prices = total_prices;
        }

        public String getBase_price() {
            return base_price;
        }

        public void setBase_price(String base_price) {
            this.base_price = base_price;
        }

        public String getParking_fee() {
            return parking_fee;
        }

        public void setParking_fee(String parking_fee) {
            this.parking_fee = parking_fee;
        }

        public String getThank_fee() {
            return thank_fee;
        }

        public void setThank_fee(String thank_fee) {
            this.thank_fee = thank_fee;
        }

        public String getCoupon_value() {
            return coupon_value;
        }

        public void setCoupon_value(String coupon_value) {
            this.coupon_value = coupon_value;
        }

        public String getLuqiao_fee() {
            return luqiao_fee;
        }

        public void setLuqiao_fee(String luqiao_fee) {
            this.luqiao_fee = luqiao_fee;
        }

        public String getActual_amount() {
            return actual_amount;
        }

        public void setActual_amount(String actual_amount) {
            this.actual_amount = actual_amount;
        }

        public String getToll_fee() {
            return toll_fee;
        }

        public void setToll_fee(String toll_fee) {
            this.toll_fee = toll_fee;
        }
    }
}
