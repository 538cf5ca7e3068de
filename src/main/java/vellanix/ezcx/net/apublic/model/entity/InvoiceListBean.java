package vellanix.ezcx.net.apublic.model.entity;

import java.util.List;

/**
 * Answer of invoice/invoiceOrderList: the orders that can still be invoiced.
 */
public class InvoiceListBean extends BaseBean {
    public DataBean data;

    public static class DataBean {
        public List<OrdersBean> orders;

        /**
         * One order; state is the list's own selection flag, not sent by the server.
         */
        public static class OrdersBean {
            public int order_id;
            public long created_at;
            public LocationBean location;
            public LocationBean destination;
            public String transaction_price;
            public boolean state;

            public static class LocationBean {
                public String address;
            }
        }
    }
}
