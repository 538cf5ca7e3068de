/*
 * Models the nearby-car list response, whose cars sit three levels deep at data.result.data. Each
 * level is a plain holder with getters and setters and can be null, so code reading the list
 * checks data, result and the list in turn. Each car entry keeps one cover image string, its
 * colour and plate as text, seat count and use count as ints, and a device id string.
 */
package cn.seldenor.yunda.carrental.model.bean;

import java.util.List;

import vellanix.ezcx.net.apublic.model.entity.BaseBean;

/**
 * 附近可租车辆列表（sharedRent/carList）
 */
public class CarListBean extends BaseBean {

    /**
     * Outer payload; null until set.
     */
    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public void setData(DataBeanX data) {
        this.data = data;
    }

    /**
     * 列表外层
     */
    public static class DataBeanX {

        /**
         * Wraps the page of cars; may be null.
         */
        private ResultBean result;

        public ResultBean getResult() {
            return result;
        }

        public void setResult(ResultBean result) {
            this.result = result;
        }

        /**
         * 分页结果
         */
        public static class ResultBean {

            /**
             * Cars on this page; may be null or empty.
             */
            private List<DataBean> data;

            public List<DataBean> getData() {
                return data;
            }

            public void setData(List<DataBean> data) {
                this.data = data;
            }

            /**
             * 一辆车
             */
            public static class DataBean {

                /** 封面图地址 */
                private String car_images;
                private String che_liang_yan_se;
                /**
                 * Seat count; 0 when never set.
                 */
                private int zuo_wei_shu;
                private String car_model;
                private String plate_number;
                /**
                 * Daily price as text; parse it before computing with it.
                 */
                private String day_price;
                private int use_count;
                /**
                 * Device id kept as a string.
                 */
                private String device_id;

                /**
                 * A single string here, unlike the image list in CarDetailBean.
                 */
                public String getCar_images() {
                    return car_images;
                }

                public void setCar_images(String car_images) {
                    this.car_images = car_images;
                }

                public String getChe_liang_yan_se() {
                    return che_liang_yan_se;
                }

                public void setChe_liang_yan_se(String che_liang_yan_se) {
                    this.che_liang_yan_se = che_liang_yan_se;
                }

                public int getZuo_wei_shu() {
                    return zuo_wei_shu;
                }

                public void setZuo_wei_shu(int zuo_wei_shu) {
                    this.zuo_wei_shu = zuo_wei_shu;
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

                public String getDay_price() {
                    return day_price;
                }

                public void setDay_price(String day_price) {
                    this.day_price = day_price;
                }

                public int getUse_count() {
                    return use_count;
                }

                public void setUse_count(int use_count) {
                    this.use_count = use_count;
                }

                public String getDevice_id() {
                    return device_id;
                }

                public void setDevice_id(String device_id) {
                    this.device_id = device_id;
                }
            }
        }
    }
}
