/*
 * Lists the cars an owner places on a map, inside a wrapper then data then devices. Each entry
 * carries numeric coordinates ready for a marker, display text, and two status codes: one for
 * review and one for placement. Nothing here filters cars by status, so every device in the list
 * is returned whatever its codes are, and the caller decides which ones to show.
 */
package cn.seldenor.yunda.carrental.model.bean;

import java.util.List;

import vellanix.ezcx.net.apublic.model.entity.BaseBean;

/**
 * 车主首页地图上的车辆（rent/index）
 */
public class IndexBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * 车辆列表
     */
    public static class DataBean {

        /**
         * Holds every car at once, with no paging fields, unlike the paged owner car list. It may
         * be null or empty.
         */
        private List<DevicesBean> devices;

        public List<DevicesBean> getDevices() {
            return devices;
        }

        public void setDevices(List<DevicesBean> devices) {
            this.devices = devices;
        }

        /**
         * 一辆车
         */
        public static class DevicesBean {

            /**
             * Integer id, 0 when absent.
             */
            private int id;
            /**
             * Already a double, unlike the text coordinates in the renter order detail, so it can
             * be used for a map point without parsing. A missing value reads as 0.0, which is a
             * real location, not "no location".
             */
            private double lat;
            /**
             * Same rules as lat: a missing value gives 0.0.
             */
            private double lng;
            private String car_model;
            private int zuo_wei_shu;
            private String plate_number;
            private String address;
            /**
             * Stored separately from address. Nothing here relates the two.
             */
            private String jiao_che_address;
            /** 0 审核中 1 通过 2 拒绝 */
            private int certify_state;
            /** 1 已投放 0 已回收 */
            private int state;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public double getLat() {
                return lat;
            }

            public void setLat(double lat) {
                this.lat = lat;
            }

            public double getLng() {
                return lng;
            }

            public void setLng(double lng) {
                this.lng = lng;
            }

            public String getCar_model() {
                return car_model;
            }

            public void setCar_model(String car_model) {
                this.car_model = car_model;
            }

            public int getZuo_wei_shu() {
                return zuo_wei_shu;
            }

            public void setZuo_wei_shu(int zuo_wei_shu) {
                this.zuo_wei_shu = zuo_wei_shu;
            }

            public String getPlate_number() {
                return plate_number;
            }

            public void setPlate_number(String plate_number) {
                this.plate_number = plate_number;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public String getJiao_che_address() {
                return jiao_che_address;
            }

            public void setJiao_che_address(String jiao_che_address) {
                this.jiao_che_address = jiao_che_address;
            }

            /**
             * Three documented codes. A missing value reads as 0, the first of them.
             */
            public int getCertify_state() {
                return certify_state;
            }

            public void setCertify_state(int certify_state) {
                this.certify_state = certify_state;
            }

            /**
             * A missing value reads as 0, the same as one of the documented states.
             */
            public int getState() {
                return state;
            }

            public void setState(int state) {
                this.state = state;
            }
        }
    }
}
