/*
 * Holds the fare preview returned when a rental is started. Only the nested DataBean is
 * Serializable, so the preview is that object, not the outer RentBean. The preview gives car
 * identity, pick-up and return places, the time span, price parts and the number of usable
 * coupons. Price parts are kept as text, while the total is a double and the coupon count an int,
 * so only those two can be used in arithmetic or comparisons without parsing.
 */
package cn.seldenor.yunda.carrental.model.bean;

import java.io.Serializable;
import java.util.List;

import vellanix.ezcx.net.apublic.model.entity.BaseBean;

/**
 * 发起租车后的费用预览（sharedRent/startRent），整体传给确认订单页
 */
public class RentBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * 费用预览；随 Intent 传递，故可序列化
     */
    public static class DataBean implements Serializable {

        /**
         * A list of image strings, unlike the single car_images string in the home page's
         * recommended-car entries.
         */
        private List<String> car_images;
        private String car_model;
        private String plate_number;
        private String pai_liang;
        /** 取车地址 */
        private String address;
        /** 还车地址 */
        private String jiaoche_address;
        private String start_time;
        private String end_time;
        /**
         * car_price, platform_price and fees are text as received and are not summed here;
         * total_price is the only numeric amount.
         */
        private String car_price;
        private String platform_price;
        private String fees;
        /**
         * A primitive double, so it reads 0.0 when no value was ever set; it cannot tell a missing
         * total from a zero one.
         */
        private double total_price;
        /** 可用优惠券张数 */
        private int coupon_count;

        public List<String> getCar_images() {
            return car_images;
        }

        public void setCar_images(List<String> car_images) {
            this.car_images = car_images;
        }

        public String getCar_model() {
            return car_model;
        }

        public void setCar_model(String car_model) {
            this.car_model = car_model;
        }

        public String getPlate_number() {
            return plate_number;
        }

        public void setPlate_number(String plate_number) {
            this.plate_number = plate_number;
        }

        public String getPai_liang() {
            return pai_liang;
        }

        public void setPai_liang(String pai_liang) {
            this.pai_liang = pai_liang;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getJiaoche_address() {
            return jiaoche_address;
        }

        public void setJiaoche_address(String jiaoche_address) {
            this.jiaoche_address = jiaoche_address;
        }

        public String getStart_time() {
            return start_time;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public String getCar_price() {
            return car_price;
        }

        public void setCar_price(String car_price) {
            this.car_price = car_price;
        }

        public String getPlatform_price() {
            return platform_price;
        }

        public void setPlatform_price(String platform_price) {
            this.platform_price = platform_price;
        }

        public String getFees() {
            return fees;
        }

        public void setFees(String fees) {
            this.fees = fees;
        }

        public double getTotal_price() {
            return total_price;
        }

        public void setTotal_price(double total_price) {
            this.total_price = total_price;
        }

        public int getCoupon_count() {
            return coupon_count;
        }

        public void setCoupon_count(int coupon_count) {
            this.coupon_count = coupon_count;
        }
    }
}
