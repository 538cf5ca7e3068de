/*
 * Holds the traffic violation found for an order, looked up by order id. It gives the car's plate
 * and model, the decision number, time, place, reason, issuing department, fine and penalty
 * points. All fields are text, so the fine and points must be parsed before any arithmetic.
 */
package cn.seldenor.share.newenergy.data.bean;

import vellanix.ezcx.net.apublic.model.entity.BaseBean;

/**
 * 订单期间的违章（shared/getWeiZhangByOrderId）
 */
public class PeccancyBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * 违章记录；plate_number 为空表示无记录
     */
    public static class DataBean {

        private String plate_number;
        private String car_model;
        /** 决定书号 */
        private String archive;
        /**
         * The violation time as text, in whatever format the response uses; nothing here parses or
         * computes with it.
         */
        private String wz_time;
        private String location;
        private String reason;
        private String department;
        /** 罚款（元） */
        private String count;
        /** 扣分 */
        private String degree;

        /**
         * Check with TextUtils.isEmpty or similar, which covers both null and the empty string,
         * before showing the other fields.
         */
        public String getPlate_number() {
            return plate_number;
        }

        public void setPlate_number(String plate_number) {
            this.plate_number = plate_number;
        }

        public String getCar_model() {
            return car_model;
        }

        public void setCar_model(String car_model) {
            this.car_model = car_model;
        }

        public String getArchive() {
            return archive;
        }

        public void setArchive(String archive) {
            this.archive = archive;
        }

        public String getWz_time() {
            return wz_time;
        }

        public void setWz_time(String wz_time) {
            this.wz_time = wz_time;
        }

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public String getDepartment() {
            return department;
        }

        public void setDepartment(String department) {
            this.department = department;
        }

        /**
         * The fine in yuan as text, for example "200". Parsing with new BigDecimal("200") keeps
         * money values exact, unlike double.
         */
        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        /**
         * Penalty points as text, for example "3". Integer.parseInt throws on null or empty text.
         */
        public String getDegree() {
            return degree;
        }

        public void setDegree(String degree) {
            this.degree = degree;
        }
    }
}
