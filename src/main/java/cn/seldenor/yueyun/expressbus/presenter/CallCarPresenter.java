/*
 * Declares the one call for placing a ride order, with every trip, passenger, payment and
 * driver-scan field passed as a flat argument list.
 */
package cn.seldenor.yueyun.expressbus.presenter;

public interface CallCarPresenter {
    /**
     * The shown implementation does not use the passed uid, token or is_change: it reads uid and
     * token from preferences and derives is_change from change_name.
     */
    void callCar(int uid, String token, int is_appointment, int is_pooling,
                 String origin_lon, String origin_lat, String origin_address,
                 String city_code, String destination_lon, String destination_lat,
                 String destination_address, String start_time, int seat_num,
                 double price, int coupon_id, String platform,
                 int car_type, String change_name, String change_mobile,
                 int is_change, int is_inform,String driver_id,boolean is_scan,String driver_user_id,String adCode);

}
