/*
 * Holds the owner-side detail of one order as a response wrapper with a single payload field. The
 * payload is a flat record of order, car, renter and schedule values, and callers always go
 * wrapper, then getData(), then a field. No member validates, parses or converts anything. Strings
 * and the image list start as null and ints start at 0, so a value the response left out cannot be
 * told apart from a real 0.
 */
package cn.seldenor.yunda.carrental.model.bean;

import java.util.List;

import vellanix.ezcx.net.apublic.model.entity.BaseBean;

/**
 * 车主订单详情（rent/orderDetail）
 */
public class CarOwnerOrderDetailBean extends BaseBean {

    /**
     * Null until something sets it. Calling getData().getState() on a wrapper that has no payload
     * throws NullPointerException, so check for null first.
     */
    private DataBean data;

    /**
     * Returns the stored reference itself, so changes made through it show up in this bean.
     */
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

        /** 租客电话 */
        private String mobile;
        /**
         * A raw code with no mapping or label here. Callers compare it against their own
         * constants. A missing value reads as 0.
         */
        private int state;
        /**
         * Text, not a number, so leading zeros or letters survive unchanged.
         */
        private String order_sn;
        /**
         * getCar_images hands back this same list object, so adding or removing through it changes
         * the bean. Null and an empty list are both possible, and a loop without a null check
         * fails only on null.
         */
        private List<String> car_images;
        private String car_model;
        private String bian_su_xiang;
        /**
         * Held as an int, so an absent value becomes 0 rather than null.
         */
        private int zuo_wei_shu;
        /**
         * Kept as text exactly as received. Nothing here turns it into a number.
         */
        private String pai_liang;
        private String plate_number;
        private String avatar;
        private String user_name;
        private String pick_address;
        private String jiaoche_address;
        /**
         * start_time/end_time are stored separately from start_date/end_date. Nothing here links
         * the two pairs or checks that the start comes before the end.
         */
        private String start_time;
        private String end_time;
        /** yyyy-MM-dd HH:mm:ss */
        private String start_date;
        /** yyyy-MM-dd HH:mm:ss */
        private String end_date;
        /**
         * The price is text. Parse it, for example with new BigDecimal(car_price), before doing
         * arithmetic, and expect null when it is absent.
         */
        private String car_price;

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        /**
         * Returns the stored code unchanged. Any 0 here may mean "not sent" as much as a real
         * state 0.
         */
        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public String getOrder_sn() {
            return order_sn;
        }

        public void setOrder_sn(String order_sn) {
            this.order_sn = order_sn;
        }

        /**
         * Returns the live list, not a copy. A caller that sorts it reorders what every other
         * holder of this bean sees.
         */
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

        public String getPlate_number() {
            return plate_number;
        }

        public void setPlate_number(String plate_number) {
            this.plate_number = plate_number;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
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

        public String getCar_price() {
            return car_price;
        }

        public void setCar_price(String car_price) {
            this.car_price = car_price;
        }
    }
}
