package vellanix.ezcx.net.apublic.model.entity;

/**
 * Answer of order/passengerUnderwayOrder: whether the passenger has a trip under way, and which.
 */
public class MyOrderBean extends BaseBean {
    public DataBean data;

    public static class DataBean {
        public int is_underway;
        public int order_status;
        public int order_id;
        public int service_type;
    }
}
