/*
 * Carries one page of messages: the outer bean holds data, data holds the message list and the
 * more flag, and each message may hold a StrokeInfoBean describing a trip. Every getter returns
 * its field unchanged and every setter stores the argument as given, with no check, so a list or
 * nested bean passed in is shared with the caller. Nested objects and Strings start as null and
 * numbers as 0 until set, so a caller walking getData().getMessages().get(i).getStroke_info() must
 * allow for null at each step.
 */
package vellanix.ezcx.net.apublic.model.entity;

import java.util.List;

/**
 * Answer of message/messagelists: the messages of one page and whether more follow.
 */
public class MessagessBean extends BaseBean {
    /**
     * Public and also reached through getData and setData; both paths touch the same reference.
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
         * Stored by reference; setMessages does not copy, so later changes to the caller's list
         * show here.
         */
        private List<MessagesBean> messages;
        /**
         * An int flag rather than a boolean; it reads 0 until set, so code that tests it compares
         * against a number.
         */
        private int more;

        public List<MessagesBean> getMessages() {
            return messages;
        }

        public void setMessages(List<MessagesBean> messages) {
            this.messages = messages;
        }

        public int getMore() {
            return more;
        }

        public void setMore(int more) {
            this.more = more;
        }

        /**
         * One message; created_at is epoch seconds, is_readed 0 means unread.
         */
        public static class MessagesBean {
            private int id;
            /**
             * A freshly built message reads 0 here, the same value that marks a message as unread,
             * so an unset bean looks unread.
             */
            private int is_readed;
            private String content;
            /**
             * Epoch seconds as long; to compare with a millisecond time such as
             * System.currentTimeMillis, multiply by 1000, for example 1700000000 becomes
             * 1700000000000.
             */
            private long created_at;
            private int type;
            /**
             * Both link fields are Strings that stay null until set, so check them before use.
             */
            private String url;
            private String imgurl;
            /**
             * Nested trip details; null until set, so reading any trip field needs a null check on
             * this first.
             */
            private StrokeInfoBean stroke_info;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getIs_readed() {
                return is_readed;
            }

            public void setIs_readed(int is_readed) {
                this.is_readed = is_readed;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public long getCreated_at() {
                return created_at;
            }

            public void setCreated_at(long created_at) {
                this.created_at = created_at;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getImgurl() {
                return imgurl;
            }

            public void setImgurl(String imgurl) {
                this.imgurl = imgurl;
            }

            public StrokeInfoBean getStroke_info() {
                return stroke_info;
            }

            public void setStroke_info(StrokeInfoBean stroke_info) {
                this.stroke_info = stroke_info;
            }

            /**
             * The ride-sharing trip a message is about; is_order 0 means the trip has no order yet.
             */
            public static class StrokeInfoBean {
                /**
                 * An int flag that reads 0 until set, the same value that means no order, so an
                 * unset bean looks like a trip without an order.
                 */
                private int is_order;
                /**
                 * A second trip id beside id below; the two are separate fields and neither is
                 * derived from the other.
                 */
                private int sj_stroke_id;
                /**
                 * This bean's own id, distinct from sj_stroke_id above; both are ints that read 0
                 * until set.
                 */
                private int id;
                private int user_id;
                /**
                 * Contact and profile fields are Strings stored as given; avatar is text, so
                 * whatever shows it must load it from that text.
                 */
                private String mobile;
                private String nickname;
                private String avatar;
                /**
                 * Gender is an int code; an unset bean reads 0.
                 */
                private int gender;
                /**
                 * decade and credit are text even where they look numeric, so they must be parsed
                 * before any comparison.
                 */
                private String decade;
                private String credit;
                /**
                 * car_id refers to a car by number only; the car's details are not held in this
                 * bean.
                 */
                private int car_id;
                /**
                 * A count of seats; since it reads 0 until set, a real 0 cannot be told from an
                 * unset value.
                 */
                private int seat_num;
                /**
                 * is_pooling and is_transregional are int flags, not booleans, so tests compare
                 * them with a number such as 1.
                 */
                private int is_pooling;
                /**
                 * An int code, as in the coupon and order beans, that reads 0 until set.
                 */
                private int service_type;
                private int is_transregional;
                private String origin;
                /**
                 * origin_city and origin_district are text stored beside the origin address;
                 * nothing here keeps them in step with it.
                 */
                private String origin_city;
                private String origin_district;
                /**
                 * Origin coordinates are Strings, unlike the doubles in JedisBean, so they need
                 * Double.parseDouble before use; that call throws on null or non-numeric text.
                 */
                private String origin_lat;
                private String origin_lon;
                /**
                 * Distance is text as well; arithmetic on it needs a parse first.
                 */
                private String origin_distance;
                private String destination;
                private String destination_city;
                private String destination_district;
                /**
                 * Destination coordinates use the same text form as the origin ones and need the
                 * same parsing.
                 */
                private String destination_lat;
                private String destination_lon;
                private String destination_distance;
                /**
                 * These three times are longs, so values beyond the int range still fit;
                 * latest_time minus start_time gives the window between them, for example
                 * 1700003600 - 1700000000 = 3600.
                 */
                private long start_time;
                private long latest_time;
                private long created_at;
                /**
                 * price and thank_fee are text, so a total must parse both first: "20" and "5"
                 * give 25.0 after Double.parseDouble, but "205" if the Strings are joined.
                 */
                private String price;
                private String thank_fee;
                /**
                 * Kept as text like the other numbers here, so comparing two values as Strings
                 * orders them by characters, not by value: "9" sorts after "10".
                 */
                private String similarity;
                /**
                 * Free text that may be null until set.
                 */
                private String remark;

                public int getIs_order() {
                    return is_order;
                }

                public void setIs_order(int is_order) {
                    this.is_order = is_order;
                }

                public int getSj_stroke_id() {
                    return sj_stroke_id;
                }

                public void setSj_stroke_id(int sj_stroke_id) {
                    this.sj_stroke_id = sj_stroke_id;
                }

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
}
