/*
 * Lists each fee as its own String, plus an int pay_code; a caller must parse the strings before
 * adding them, so "3" and "2" sum to 5.0 only after parsing.
 */
package vellanix.ezcx.net.apublic.model.entity;

/**
 * Answer of express/priceDetail: the fee lines of an express order.
 */
public class Order_DetailsBean extends BaseBean {
    public DataBean data;

    public static class DataBean {
        public String mileage_fee;
        public String how_fee;
        public String long_fee;
        public String thank_fee;
        public String coupon_value;
        public String total_price;
        public int pay_code;
        public String luqiao_fee;
        public String toll_fee;
        public String parking_fee;
        public String actual_amount;
    }
}
