/*
 * Reports the free-deposit certification status as a single integer inside a wrapper.
 */
package cn.seldenor.yunda.carrental.model.bean;

import vellanix.ezcx.net.apublic.model.entity.BaseBean;

/**
 * 芝麻免押认证状态（shared/isFreeCertify）
 */
public class FreeCertifyBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * 免押状态
     */
    public static class DataBean {

        /** 1 免押 */
        private int state;

        /**
         * Only 1 has a documented meaning. A missing field reads as 0.
         */
        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }
    }
}
