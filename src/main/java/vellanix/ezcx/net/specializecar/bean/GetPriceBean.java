/*
 * Wraps the estimated fare for a special-car ride.
 */
package vellanix.ezcx.net.specializecar.bean;

import vellanix.ezcx.net.apublic.model.entity.BaseBean;

/**
 * 专车预估价格
 */
public class GetPriceBean extends BaseBean {

    /**
     * Null until set. The price inside is a string of yuan, so it must be parsed before any
     * arithmetic.
     */
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * 预估价(元)
         */
        public String price;

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }
    }
}
