/*
 * Carries one page of trips: data holds the orders list, and each order holds its ids, status,
 * time, seat count, price and two LocationBean places. Every getter returns its field unchanged
 * and every setter stores the value as given, so lists and nested beans are shared by reference.
 */
package vellanix.ezcx.net.apublic.model.entity;

import java.util.List;

/**
 * Answer of order/orderlist as the trip list reads it: one page of the passenger's orders.
 */
public class OrderEntity extends BaseBean {
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Null until set, so a caller must check it before looping; an empty list means the page
         * holds no trips.
         */
        private List<OrdersBean> orders;

        public List<OrdersBean> getOrders() {
            return orders;
        }

        public void setOrders(List<OrdersBean> orders) {
            this.orders = orders;
        }

        /**
         * One trip; start_time is epoch seconds as text, order_status 0 to 8.
         */
        public static class OrdersBean {
            private int order_id;
            private int service_type;
            private int is_pooling;
            /**
             * Seconds as text, so it needs Long.parseLong and then a multiply by 1000 for
             * millisecond time, for example "1700000000" becomes 1700000000000; Long.parseLong
             * throws on null or non-digits.
             */
            private String start_time;
            private int seat_num;
            /**
             * Both places use the LocationBean below, which holds only an address text and no
             * coordinates.
             */
            private LocationBean location;
            private LocationBean destination;
            /**
             * Price is text, so it must be parsed before any sum.
             */
            private String price;
            /**
             * An int code stored with no range check, so any value the setter receives is kept as
             * is.
             */
            private int order_status;

            public int getOrder_id() {
                return order_id;
            }

            public void setOrder_id(int order_id) {
                this.order_id = order_id;
            }

            public int getService_type() {
                return service_type;
            }

            public void setService_type(int service_type) {
                this.service_type = service_type;
            }

            public int getIs_pooling() {
                return is_pooling;
            }

            public void setIs_pooling(int is_pooling) {
                this.is_pooling = is_pooling;
            }

            public String getStart_time() {
                return start_time;
            }

            public void setStart_time(String start_time) {
                this.start_time = start_time;
            }

            public int getSeat_num() {
                return seat_num;
            }

            public void setSeat_num(int seat_num) {
                this.seat_num = seat_num;
            }

            public LocationBean getLocation() {
                return location;
            }

            public void setLocation(LocationBean location) {
                this.location = location;
            }

            public LocationBean getDestination() {
                return destination;
            }

            public void setDestination(LocationBean destination) {
                this.destination = destination;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public int getOrder_status() {
                return order_status;
            }

            public void setOrder_status(int order_status) {
                this.order_status = order_status;
            }

            /**
             * Unlike the LocationBean of OrderDetaileBean, this one carries the address alone;
             * each is its own nested class, so one cannot stand in for the other.
             */
            public static class LocationBean {
                private String address;

                public String getAddress() {
                    return address;
                }

                public void setAddress(String address) {
                    this.address = address;
                }
            }
        }
    }
}
