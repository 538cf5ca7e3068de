/*
 * Response bean for the certification status request: the BaseBean fields plus a data object with
 * two integer status codes.
 */
package cn.seldenor.yueyun.ridesharing.bean;

import vellanix.ezcx.net.apublic.model.entity.BaseBean;

/**
 * 用户的实名及车主认证状态
 */
public class CertificationstatusBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Both codes use the same 0–3 scale; an int that is never set stays 0, which reads as not
     * certified.
     */
    public static class DataBean {
        /**
         * 实名认证 0未认证 1审核中 2已通过 3未通过
         */
        private int realname_status;
        /**
         * 车主认证 0未认证 1审核中 2已通过 3未通过
         */
        private int driver_status;

        public int getRealname_status() {
            return realname_status;
        }

        public void setRealname_status(int realname_status) {
            this.realname_status = realname_status;
        }

        public int getDriver_status() {
            return driver_status;
        }

        public void setDriver_status(int driver_status) {
            this.driver_status = driver_status;
        }
    }
}
