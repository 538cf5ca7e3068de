/*
 * Holds the renter-side detail of one order in a wrapper. It combines car details, owner contact,
 * the schedule, a price breakdown and the pick-up/return coordinates. Every price and coordinate
 * is text, so screens must parse before computing or mapping. The reply is an untyped object that
 * is only meant to be tested against null.
 */
package cn.seldenor.yunda.carrental.model.bean;

import vellanix.ezcx.net.apublic.model.entity.BaseBean;

/**
 * 租客订单详情（sharedRent/orderDetail）
 */
public class OrderDetailBean extends BaseBean {

    /**
     * Null when the response had no payload. Check it before reading fields.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * 订单详情
     */
    public static class DataBean {

        /** 已评价时非 null */
        private Object reply;
        /**
         * Kept as text exactly as received.
         */
        private String car_model;
        private String bian_su_xiang;
        private int zuo_wei_shu;
        private String pai_liang;
        /**
         * A single string here, not a list as in the owner-side detail. Any splitting into
         * separate images is up to the caller.
         */
        private String car_images;
        private String plate_number;
        private String order_sn;
        private String pick_address;
        private String jiaoche_address;
        private String avatar;
        private String nickname;
        /**
         * Text and not a number. Parse it before comparing.
         */
        private String fulfil_rate;
        /**
         * The contact number as text. Keep it as a string so that leading zeros and any prefix are
         * kept.
         */
        private String mobile;
        /** yyyy-MM-dd HH:mm:ss */
        private String start_date;
        /** yyyy-MM-dd HH:mm:ss */
        private String end_date;
        /**
         * total_price, platform_price, fees and car_price are independent strings. Nothing here
         * checks that they add up, so show each as received or parse them with BigDecimal before
         * summing.
         */
        private String total_price;
        private String platform_price;
        private String fees;
        private String car_price;
        /**
         * pick_lat through jiao_che_lng are text. Double.parseDouble(pick_lat) is needed for a map
         * point, and it fails on null or non-numeric text, so guard before parsing.
         */
        private String pick_lat;
        private String pick_lng;
        private String jiao_che_lat;
        private String jiao_che_lng;

        /**
         * Typed as Object, so its contents have no defined shape here. Only compare it with null.
         */
        public Object getReply() {
            return reply;
        }

        public void setReply(Object reply) {
            this.reply = reply;
        }

        public String getCar_model() {
            return car_model;
        }

        public void setCar_model(String car_model) {
            this.car_model = car_model;
        }

        public String getBian_su_xiang() {
            return bian_su_xiang;
        }

        public void setBian_su_xiang(String bian_su_xiang) {
            this.bian_su_xiang = bian_su_xiang;
        }

        public int getZuo_wei_shu() {
            return zuo_wei_shu;
        }

        public void setZuo_wei_shu(int zuo_wei_shu) {
            this.zuo_wei_shu = zuo_wei_shu;
        }

        public String getPai_liang() {
            return pai_liang;
        }

        public void setPai_liang(String pai_liang) {
            this.pai_liang = pai_liang;
        }

        public String getCar_images() {
            return car_images;
        }

        public void setCar_images(String car_images) {
            this.car_images = car_images;
        }

        public String getPlate_number() {
            return plate_number;
        }

        public void setPlate_number(String plate_number) {
            this.plate_number = plate_number;
        }

        public String getOrder_sn() {
            return order_sn;
        }

        public void setOrder_sn(String order_sn) {
            this.order_sn = order_sn;
        }

        public String getPick_address() {
            return pick_address;
        }

        public void setPick_address(String pick_address) {
            this.pick_address = pick_address;
        }

        public String getJiaoche_address() {
            return jiaoche_address;
        }

        public void setJiaoche_address(String jiaoche_address) {
            this.jiaoche_address = jiaoche_address;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getFulfil_rate() {
            return fulfil_rate;
        }

        public void setFulfil_rate(String fulfil_rate) {
            this.fulfil_rate = fulfil_rate;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getStart_date() {
            return start_date;
        }

        public void setStart_date(String start_date) {
            this.start_date = start_date;
        }

        public String getEnd_date() {
            return end_date;
        }

        public void setEnd_date(String end_date) {
            this.end_date = end_date;
        }

        /**
         * Returned as text. "0" and null are different: null means the value was not sent.
         */
        public String getTotal_price() {
            return total_price;
        }

        public void setTotal_price(String total_price) {
            this.total_price = total_price;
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

        public String getCar_price() {
            return car_price;
        }

        public void setCar_price(String car_price) {
            this.car_price = car_price;
        }

        /**
         * Returns the raw text with no range check. Parse and validate before use.
         */
        public String getPick_lat() {
            return pick_lat;
        }

        public void setPick_lat(String pick_lat) {
            this.pick_lat = pick_lat;
        }

        public String getPick_lng() {
            return pick_lng;
        }

        public void setPick_lng(String pick_lng) {
            this.pick_lng = pick_lng;
        }

        public String getJiao_che_lat() {
            return jiao_che_lat;
        }

        public void setJiao_che_lat(String jiao_che_lat) {
            this.jiao_che_lat = jiao_che_lat;
        }

        public String getJiao_che_lng() {
            return jiao_che_lng;
        }

        public void setJiao_che_lng(String jiao_che_lng) {
            this.jiao_che_lng = jiao_che_lng;
        }
    }
}
