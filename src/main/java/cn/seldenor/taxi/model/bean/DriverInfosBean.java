/*
 * Holds the reply to the order-driver-info request, with the assigned driver and car at
 * data.driver_info. WaitTaxiActivity.getDrivingInfo copies it into the driver panel only when both
 * data and driver_info are non-null. Names, counts and car fields are strings joined into text
 * without parsing, while driver_uid and driver_gender are ints.
 */
package cn.seldenor.taxi.model.bean;

import vellanix.ezcx.net.apublic.model.entity.BaseBean;

/**
 * 接单司机及车辆信息
 */
public class DriverInfosBean extends BaseBean {

    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * The activity reads only driver_info from this level.
     */
    public static class DataBean {
        /**
         * 司机行程id(redis轨迹用)
         */
        public int stroke_id;
        /**
         * A null value here makes getDrivingInfo return early and leaves the driver panel
         * untouched.
         */
        public DriverInfoBean driver_info;

        public int getStroke_id() {
            return stroke_id;
        }

        public void setStroke_id(int stroke_id) {
            this.stroke_id = stroke_id;
        }

        public DriverInfoBean getDriver_info() {
            return driver_info;
        }

        public void setDriver_info(DriverInfoBean driver_info) {
            this.driver_info = driver_info;
        }

        public static class DriverInfoBean {
            public String driver_avatar;
            /**
             * 接单数
             */
            public String order_num;
            /**
             * Shown together with order_num, with two spaces between them and 单 after the count:
             * for example, a count of "128" ends the line with "128单".
             */
            public String driver_real_name;
            /**
             * Joined with car_version by a middle dot for the car line, so color "白" and version
             * "X" read "白·X". A null field prints as "null".
             */
            public String car_color;
            public String car_version;
            /**
             * Used for the call button only when axb_mobile is null or empty; otherwise the
             * activity dials axb_mobile.
             */
            public String driver_mobile;
            /**
             * Copied into WaitTaxiActivity.driver_id whenever driver info arrives.
             */
            public int driver_uid;
            /**
             * 隐私号,有则优先拨打
             */
            public String axb_mobile;
            public String license_plate;
            /**
             * 1男 2女
             */
            public int driver_gender;

            public String getDriver_avatar() {
                return driver_avatar;
            }

            public void setDriver_avatar(String driver_avatar) {
                this.driver_avatar = driver_avatar;
            }

            public String getOrder_num() {
                return order_num;
            }

            public void setOrder_num(String order_num) {
                this.order_num = order_num;
            }

            public String getDriver_real_name() {
                return driver_real_name;
            }

            public void setDriver_real_name(String driver_real_name) {
                this.driver_real_name = driver_real_name;
            }

            public String getCar_color() {
                return car_color;
            }

            public void setCar_color(String car_color) {
                this.car_color = car_color;
            }

            public String getCar_version() {
                return car_version;
            }

            public void setCar_version(String car_version) {
                this.car_version = car_version;
            }

            public String getDriver_mobile() {
                return driver_mobile;
            }

            public void setDriver_mobile(String driver_mobile) {
                this.driver_mobile = driver_mobile;
            }

            public int getDriver_uid() {
                return driver_uid;
            }

            public void setDriver_uid(int driver_uid) {
                this.driver_uid = driver_uid;
            }

            public String getAxb_mobile() {
                return axb_mobile;
            }

            public void setAxb_mobile(String axb_mobile) {
                this.axb_mobile = axb_mobile;
            }

            public String getLicense_plate() {
                return license_plate;
            }

            public void setLicense_plate(String license_plate) {
                this.license_plate = license_plate;
            }

            public int getDriver_gender() {
                return driver_gender;
            }

            public void setDriver_gender(int driver_gender) {
                this.driver_gender = driver_gender;
            }
        }
    }
}
