/*
 * Response bean for a ride order's details, using public fields instead of accessors. data holds
 * the status code, route, departure time, price, seats, and the driver and car text.
 */
package cn.seldenor.yueyun.ridesharing.bean;

import vellanix.ezcx.net.apublic.model.entity.BaseBean;

/**
 * 乘客的顺风车订单详情(车主接单后)
 */
public class RideOrderBean extends BaseBean {

    public DataBean data;

    public static class DataBean {
        /**
         * Order id as an int; order_status is an int code, so an unset field reads as 0.
         */
        public int order_id;
        /**
         * 0待接单 1已接单 2行程中 3已完成 8已取消
         */
        public int order_status;
        public String origin;
        public String destination;
        /**
         * 出发时间(秒)
         */
        public long start_time;
        /**
         * Price as a string, so it must be parsed before any arithmetic.
         */
        public String price;
        public int seat_num;
        public String driver_nickname;
        public String driver_mobile;
        public String plate_number;
        public String car_info;
    }
}
