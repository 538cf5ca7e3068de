/*
 * Holds the list of sites where a car can be returned. data wraps the list, and each entry gives a
 * site name with its latitude and longitude. Callers reach the entries through
 * getData().getResult(), and either level can be null when the response lacks it.
 */
package cn.seldenor.share.newenergy.data.bean;

import java.util.List;

import vellanix.ezcx.net.apublic.model.entity.BaseBean;

/**
 * 全部还车网点（shared/allSite）
 */
public class AllSiteBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * 网点列表
     */
    public static class DataBean {

        private List<ResultBean> result;

        public List<ResultBean> getResult() {
            return result;
        }

        public void setResult(List<ResultBean> result) {
            this.result = result;
        }

        /**
         * 一个网点
         */
        public static class ResultBean {

            private String name;
            /**
             * Latitude and longitude are plain doubles, so a missing value reads as 0.0, not null.
             * A site at (0.0, 0.0) therefore looks the same as a site without coordinates.
             */
            private double lat;
            private double lng;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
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
