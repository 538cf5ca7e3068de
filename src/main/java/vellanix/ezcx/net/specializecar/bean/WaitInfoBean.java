/*
 * Order status push for the waiting screen, reduced to two int codes under data.
 */
package vellanix.ezcx.net.specializecar.bean;

import vellanix.ezcx.net.apublic.model.entity.BaseBean;

/**
 * 等待界面收到的订单状态推送
 */
public class WaitInfoBean extends BaseBean {

    /**
     * 推送不带data时保留空的DataBean,状态按0处理
     */
    public DataBean data = new DataBean();

    /**
     * Calling setData(null) replaces the default empty DataBean, so getData can still return null.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Both codes are primitive ints, so a field missing from a push reads as 0. That value matches
     * none of the listed order or trip codes.
     */
    public static class DataBean {
        /**
         * 1已接单 2已上车 3已到达 8已取消
         */
        public int order_status;
        /**
         * 行程状态 130到达 133/134可支付
         */
        public int stroke_status;

        public int getOrder_status() {
            return order_status;
        }

        public void setOrder_status(int order_status) {
            this.order_status = order_status;
        }

        public int getStroke_status() {
            return stroke_status;
        }

        public void setStroke_status(int stroke_status) {
            this.stroke_status = stroke_status;
        }
    }
}
