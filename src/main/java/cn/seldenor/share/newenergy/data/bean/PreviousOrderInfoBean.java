/*
 * Holds the condition the previous renter left the car in: a list of condition tags, four views of
 * the car's sides and a remark.
 */
package cn.seldenor.share.newenergy.data.bean;

import java.util.List;

import vellanix.ezcx.net.apublic.model.entity.BaseBean;

/**
 * 上一单还车时的车况（shared/prevOrderValidInfo）
 */
public class PreviousOrderInfoBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * 车况
     */
    public static class DataBean {

        /** 车况标签 */
        private List<String> flag;
        /**
         * Front, back, left and right are separate strings, one per side of the car, and each may
         * be null when absent.
         */
        private String car_front;
        private String car_back;
        private String car_left;
        private String car_right;
        /**
         * Free text left at return time; it may be null or empty.
         */
        private String remark;

        /**
         * Tags are plain strings. A missing key gives null, not an empty list, so guard before
         * iterating.
         */
        public List<String> getFlag() {
            return flag;
        }

        public void setFlag(List<String> flag) {
            this.flag = flag;
        }

        public String getCar_front() {
            return car_front;
        }

        public void setCar_front(String car_front) {
            this.car_front = car_front;
        }

        public String getCar_back() {
            return car_back;
        }

        public void setCar_back(String car_back) {
            this.car_back = car_back;
        }

        public String getCar_left() {
            return car_left;
        }

        public void setCar_left(String car_left) {
            this.car_left = car_left;
        }

        public String getCar_right() {
            return car_right;
        }

        public void setCar_right(String car_right) {
            this.car_right = car_right;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }
    }
}
