/*
 * Models a paged list of an owner's cars as three nested levels: wrapper, then data, then devices,
 * a single page object holding rows plus page numbers. A caller asks for the next page while
 * current_page is below last_page. For example, 1 and 4 means three more pages. Each row carries
 * images, display text, two status codes and numeric coordinates, all stored as received without
 * conversion.
 */
package cn.seldenor.yunda.carrental.model.bean;

import java.util.List;

import vellanix.ezcx.net.apublic.model.entity.BaseBean;

/**
 * 车主车源列表（rent/indexList）
 */
public class OwnerCarListBean extends BaseBean {

    /**
     * Null when the response had no payload.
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
         * A single page object here, not a list as in the map bean's devices.
         */
        private DevicesBean devices;

        public DevicesBean getDevices() {
            return devices;
        }

        public void setDevices(DevicesBean devices) {
            this.devices = devices;
        }

        /**
         * 分页结果
         */
        public static class DevicesBean {

            /**
             * The rows of the current page only. Combine pages yourself to get the full list.
             */
            private List<DataBean> data;
            /**
             * Defaults to 0 when absent. That is below any real last_page, so a paging loop would
             * keep asking.
             */
            private int current_page;
            /**
             * When this equals current_page, the list is complete.
             */
            private int last_page;

            public List<DataBean> getData() {
                return data;
            }

            public void setData(List<DataBean> data) {
                this.data = data;
            }

            public int getCurrent_page() {
                return current_page;
            }

            public void setCurrent_page(int current_page) {
                this.current_page = current_page;
            }

            public int getLast_page() {
                return last_page;
            }

            public void setLast_page(int last_page) {
                this.last_page = last_page;
            }

            /**
             * 一辆车
             */
            public static class DataBean {

                private int id;
                /**
                 * The getter returns this same list, so changes made through it are shared with
                 * the bean. It may be null.
                 */
                private List<String> car_images;
                private String car_model;
                /**
                 * Kept as text exactly as received.
                 */
                private String che_liang_yan_se;
                private int zuo_wei_shu;
                private String plate_number;
                private String address;
                /**
                 * No codes are defined here. A missing value reads as 0.
                 */
                private int certify_state;
                /**
                 * Stored separately from certify_state, so check each code on its own.
                 */
                private int state;
                /**
                 * A double, ready for a map point. A missing value gives 0.0, which is a real
                 * location rather than "no location".
                 */
                private double lat;
                /**
                 * Same rules as lat.
                 */
                private double lng;

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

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

                public int getCertify_state() {
                    return certify_state;
                }

                public void setCertify_state(int certify_state) {
                    this.certify_state = certify_state;
                }

                public int getState() {
                    return state;
                }

                public void setState(int state) {
                    this.state = state;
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
            }
        }
    }
}
