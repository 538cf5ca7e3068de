/*
 * Response bean for a list of ride-sharing strokes: BaseBean plus data, whose stroke list holds
 * StrokeBean entries. StrokeBean is Serializable so a single entry can be put in an Intent. Its
 * fields are only primitives and Strings, so serialization needs no other class. Coordinates,
 * distances, credit, price and similarity arrive as strings and must be parsed before any
 * arithmetic, while the time fields are longs.
 */
package cn.seldenor.yueyun.ridesharing.bean;

import java.io.Serializable;
import java.util.List;

import vellanix.ezcx.net.apublic.model.entity.BaseBean;

/**
 * 顺风车行程列表(如指派给某个车主行程的乘客行程)
 */
public class FellowtravelerBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Matches the JSON data object and holds only the stroke list.
     */
    public static class DataBean {

        /**
         * Stays null if never set, so check it before iterating.
         */
        private List<StrokeBean> stroke;

        public List<StrokeBean> getStroke() {
            return stroke;
        }

        public void setStroke(List<StrokeBean> stroke) {
            this.stroke = stroke;
        }

        /**
         * 一条顺风车行程,作为intent的"stroke"传递
         */
        public static class StrokeBean implements Serializable {

            /**
             * 行程id
             */
            private int id;
            /**
             * User id, a number separate from the stroke id held in id.
             */
            private int user_id;
            /**
             * Kept as a String, so leading zeros and a leading plus sign are preserved.
             */
            private String mobile;
            private String nickname;
            private String avatar;
            private int gender;
            /**
             * 年龄段
             */
            private String decade;
            /**
             * 信用分
             */
            private String credit;
            /**
             * Like every int here, it stays 0 when the field is never set.
             */
            private int car_id;
            /**
             * 乘车人数/空座数
             */
            private int seat_num;
            /**
             * 是否拼车
             */
            private int is_pooling;
            /**
             * Integer code whose values this class does not define.
             */
            private int service_type;
            /**
             * 是否跨城
             */
            private int is_transregional;
            /**
             * Place text; the city and district fields below are separate strings, not parsed out
             * of this one.
             */
            private String origin;
            private String origin_city;
            private String origin_district;
            /**
             * Latitude and longitude are strings and need parsing before they can build a map
             * coordinate.
             */
            private String origin_lat;
            private String origin_lon;
            /**
             * 起点距离
             */
            private String origin_distance;
            private String destination;
            private String destination_city;
            private String destination_district;
            private String destination_lat;
            private String destination_lon;
            /**
             * 终点距离
             */
            private String destination_distance;
            /**
             * 最早出发时间(秒)
             */
            private long start_time;
            /**
             * 最晚出发时间(秒)
             */
            private long latest_time;
            /**
             * Creation time as a long, held in the same way as start_time and latest_time.
             */
            private long created_at;
            /**
             * Amounts are kept as strings, so nothing is rounded on parse; adding price and
             * thank_fee needs an explicit conversion first.
             */
            private String price;
            private String thank_fee;
            /**
             * 顺路程度
             */
            private String similarity;
            /**
             * Free text; it may be null when the field is absent.
             */
            private String remark;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getUser_id() {
                return user_id;
            }

            public void setUser_id(int user_id) {
                this.user_id = user_id;
            }

            public String getMobile() {
                return mobile;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public int getGender() {
                return gender;
            }

            public void setGender(int gender) {
                this.gender = gender;
            }

            public String getDecade() {
                return decade;
            }

            public void setDecade(String decade) {
                this.decade = decade;
            }

            public String getCredit() {
                return credit;
            }

            public void setCredit(String credit) {
                this.credit = credit;
            }

            public int getCar_id() {
                return car_id;
            }

            public void setCar_id(int car_id) {
                this.car_id = car_id;
            }

            public int getSeat_num() {
                return seat_num;
            }

            public void setSeat_num(int seat_num) {
                this.seat_num = seat_num;
            }

            public int getIs_pooling() {
                return is_pooling;
            }

            public void setIs_pooling(int is_pooling) {
                this.is_pooling = is_pooling;
            }

            public int getService_type() {
                return service_type;
            }

            public void setService_type(int service_type) {
                this.service_type = service_type;
            }

            public int getIs_transregional() {
                return is_transregional;
            }

            public void setIs_transregional(int is_transregional) {
                this.is_transregional = is_transregional;
            }

            public String getOrigin() {
                return origin;
            }

            public void setOrigin(String origin) {
                this.origin = origin;
            }

            public String getOrigin_city() {
                return origin_city;
            }

            public void setOrigin_city(String origin_city) {
                this.origin_city = origin_city;
            }

            public String getOrigin_district() {
                return origin_district;
            }

            public void setOrigin_district(String origin_district) {
                this.origin_district = origin_district;
            }

            public String getOrigin_lat() {
                return origin_lat;
            }

            public void setOrigin_lat(String origin_lat) {
                this.origin_lat = origin_lat;
            }

            public String getOrigin_lon() {
                return origin_lon;
            }

            public void setOrigin_lon(String origin_lon) {
                this.origin_lon = origin_lon;
            }

            public String getOrigin_distance() {
                return origin_distance;
            }

            public void setOrigin_distance(String origin_distance) {
                this.origin_distance = origin_distance;
            }

            public String getDestination() {
                return destination;
            }

            public void setDestination(String destination) {
                this.destination = destination;
            }

            public String getDestination_city() {
                return destination_city;
            }

            public void setDestination_city(String destination_city) {
                this.destination_city = destination_city;
            }

            public String getDestination_district() {
                return destination_district;
            }

            public void setDestination_district(String destination_district) {
                this.destination_district = destination_district;
            }

            public String getDestination_lat() {
                return destination_lat;
            }

            public void setDestination_lat(String destination_lat) {
                this.destination_lat = destination_lat;
            }

            public String getDestination_lon() {
                return destination_lon;
            }

            public void setDestination_lon(String destination_lon) {
                this.destination_lon = destination_lon;
            }

            public String getDestination_distance() {
                return destination_distance;
            }

            public void setDestination_distance(String destination_distance) {
                this.destination_distance = destination_distance;
            }

            public long getStart_time() {
                return start_time;
            }

            /**
             * start_time and latest_time bound the departure window; for example, values 3600
             * apart give a one-hour window.
             */
            public void setStart_time(long start_time) {
                this.start_time = start_time;
            }

            public long getLatest_time() {
                return latest_time;
            }

            public void setLatest_time(long latest_time) {
                this.latest_time = latest_time;
            }

            public long getCreated_at() {
                return created_at;
            }

            public void setCreated_at(long created_at) {
                this.created_at = created_at;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getThank_fee() {
                return thank_fee;
            }

            public void setThank_fee(String thank_fee) {
                this.thank_fee = thank_fee;
            }

            public String getSimilarity() {
                return similarity;
            }

            public void setSimilarity(String similarity) {
                this.similarity = similarity;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }
        }
    }
}
