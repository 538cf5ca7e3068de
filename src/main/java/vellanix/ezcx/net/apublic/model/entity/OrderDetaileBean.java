/*
 * Holds a list of orders whose entries carry status fields and start and end coordinates as text;
 * all fields are public with no accessors.
 */
package vellanix.ezcx.net.apublic.model.entity;

import java.util.List;

/**
 * Answer of order/orderlist as the trip-resume dialog reads it: the order with its places.
 */
public class OrderDetaileBean extends BaseBean {
    public DataBean data;

    public static class DataBean {
        public List<OrdersBean> orders;

        public static class OrdersBean {
            public int order_id;
            public int order_status;
            public int stroke_status;
            public int is_pooling;
            /**
             * An int, unlike the long created_at of the other beans, so it holds values only up to
             * 2147483647.
             */
            public int created_at;
            public LocationBean location;
            public LocationBean destination;

            public static class LocationBean {
                public String lat;
                public String lon;
            }
        }
    }
}
