/*
 * Holds the reply of the price-detail request that GetOrderDetailPresenter makes. It has the
 * BaseBean status plus a nested DataBean of four text fields. The presenter hands only that
 * DataBean to OrderDetailActivity, and only when the status is 200.
 */
package cn.seldenor.yunda.driving.mode.bean;

import vellanix.ezcx.net.apublic.model.entity.BaseBean;

/**
 * 代驾预估费用(应答费)明细
 */
public class OrderBean extends BaseBean {

    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * 起步里程说明,如"含5公里"
         */
        public String start_mileage;
        /**
         * 超出起步的里程说明
         */
        public String exceed_mileage;
        /**
         * Start price and mileage fee are kept as strings, so the reader has to parse them before
         * doing any arithmetic.
         */
        public String start_price;
        public String mileage_fee;

        public String getStart_mileage() {
            return start_mileage;
        }

        public void setStart_mileage(String start_mileage) {
            this.start_mileage = start_mileage;
        }

        public String getExceed_mileage() {
            return exceed_mileage;
        }

        public void setExceed_mileage(String exceed_mileage) {
            this.exceed_mileage = exceed_mileage;
        }

        public String getStart_price() {
            return start_price;
        }

        public void setStart_price(String start_price) {
            this.start_price = start_price;
        }

        public String getMileage_fee() {
            return mileage_fee;
        }

        public void setMileage_fee(String mileage_fee) {
            this.mileage_fee = mileage_fee;
        }
    }
}
