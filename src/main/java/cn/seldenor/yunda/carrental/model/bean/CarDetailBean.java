/*
 * Models the car-detail response: the car's own fields, its already-rented periods and one page of
 * reviews, nested as DataBeanX, UsedTimeBean and ReplysBean.DataBean. The classes only hold values
 * through getters and setters, with no checks. Prices, rate, periods and review times are kept as
 * strings, so any arithmetic or date comparison needs parsing first; counts and coordinates are
 * numeric and read 0 when never set. Lists and nested objects stay null when never set, so callers
 * should check data, used_time, replys and its data before walking them.
 */
package cn.seldenor.yunda.carrental.model.bean;

import java.util.List;

import vellanix.ezcx.net.apublic.model.entity.BaseBean;

/**
 * 车辆详情及评价分页（sharedRent/detail）
 */
public class CarDetailBean extends BaseBean {

    /**
     * The whole detail payload; null until set.
     */
    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public void setData(DataBeanX data) {
        this.data = data;
    }

    /**
     * 车辆详情
     */
    public static class DataBeanX {

        /**
         * All images of the car, unlike the car list, where car_images is a single string.
         */
        private List<String> car_images;
        private String car_model;
        /**
         * Prices are text; parse them before computing.
         */
        private String day_price;
        private String month_price;
        private String plate_number;
        /**
         * use_count and reply_count are ints and read 0 when never set.
         */
        private int use_count;
        private int reply_count;
        private String address;
        private String owner_avatar;
        private String owner_name;
        /**
         * Kept as text, not as a number.
         */
        private String fulfil_rate;
        /**
         * These spec values are held as plain text and shown or parsed by the caller.
         */
        private String bian_su_xiang;
        private String pai_liang;
        private String you_xing;
        private String description;
        /** 已被租用的时间段 */
        private List<UsedTimeBean> used_time;
        /**
         * Coordinates as doubles; 0.0 when never set, which cannot be told apart from a real zero.
         */
        private double lat;
        private double lng;
        /** 评价（分页） */
        private ReplysBean replys;

        public List<String> getCar_images() {
            return car_images;
        }

        public void setCar_images(List<String> car_images) {
            this.car_images = car_images;
        }

        public String getCar_model() {
            return car_model;
        }

        public void setCar_model(String car_model) {
            this.car_model = car_model;
        }

        public String getDay_price() {
            return day_price;
        }

        public void setDay_price(String day_price) {
            this.day_price = day_price;
        }

        public String getMonth_price() {
            return month_price;
        }

        public void setMonth_price(String month_price) {
            this.month_price = month_price;
        }

        public String getPlate_number() {
            return plate_number;
        }

        public void setPlate_number(String plate_number) {
            this.plate_number = plate_number;
        }

        public int getUse_count() {
            return use_count;
        }

        public void setUse_count(int use_count) {
            this.use_count = use_count;
        }

        public int getReply_count() {
            return reply_count;
        }

        public void setReply_count(int reply_count) {
            this.reply_count = reply_count;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getOwner_avatar() {
            return owner_avatar;
        }

        public void setOwner_avatar(String owner_avatar) {
            this.owner_avatar = owner_avatar;
        }

        public String getOwner_name() {
            return owner_name;
        }

        public void setOwner_name(String owner_name) {
            this.owner_name = owner_name;
        }

        public String getFulfil_rate() {
            return fulfil_rate;
        }

        public void setFulfil_rate(String fulfil_rate) {
            this.fulfil_rate = fulfil_rate;
        }

        public String getBian_su_xiang() {
            return bian_su_xiang;
        }

        public void setBian_su_xiang(String bian_su_xiang) {
            this.bian_su_xiang = bian_su_xiang;
        }

        public String getPai_liang() {
            return pai_liang;
        }

        public void setPai_liang(String pai_liang) {
            this.pai_liang = pai_liang;
        }

        public String getYou_xing() {
            return you_xing;
        }

        public void setYou_xing(String you_xing) {
            this.you_xing = you_xing;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        /**
         * May be null or empty; each entry gives one period as a start and an end string.
         */
        public List<UsedTimeBean> getUsed_time() {
            return used_time;
        }

        public void setUsed_time(List<UsedTimeBean> used_time) {
            this.used_time = used_time;
        }

        public double getLat() {
            return lat;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        public double getLng() {
            return lng;
        }

        public void setLng(double lng) {
            this.lng = lng;
        }

        /**
         * Null when no review page is set.
         */
        public ReplysBean getReplys() {
            return replys;
        }

        public void setReplys(ReplysBean replys) {
            this.replys = replys;
        }

        /**
         * 已租时间段（yyyy-MM-dd HH:mm:ss）
         */
        public static class UsedTimeBean {

            /**
             * Both ends are text and need parsing before any comparison with calendar times.
             */
            private String start_date;
            private String end_date;

            public String getStart_date() {
                return start_date;
            }

            public void setStart_date(String start_date) {
                this.start_date = start_date;
            }

            public String getEnd_date() {
                return end_date;
            }

            public void setEnd_date(String end_date) {
                this.end_date = end_date;
            }
        }

        /**
         * 评价分页
         */
        public static class ReplysBean {

            /**
             * Reviews on this page; may be null.
             */
            private List<DataBean> data;
            /**
             * Page size as given; nothing here counts or fetches pages.
             */
            private int per_page;

            public List<DataBean> getData() {
                return data;
            }

            public void setData(List<DataBean> data) {
                this.data = data;
            }

            public int getPer_page() {
                return per_page;
            }

            public void setPer_page(int per_page) {
                this.per_page = per_page;
            }

            /**
             * 一条评价
             */
            public static class DataBean {

                /** 评价标签 */
                private List<String> flag;
                private String avatar;
                private String nickname;
                /**
                 * Creation time as text, parsed or formatted by the caller.
                 */
                private String created_at;
                /** 星级 */
                private int scope;

                /**
                 * May be null; EvalutionItemAdapter turns a null tag list into an empty one.
                 */
                public List<String> getFlag() {
                    return flag;
                }

                public void setFlag(List<String> flag) {
                    this.flag = flag;
                }

                public String getAvatar() {
                    return avatar;
                }

                public void setAvatar(String avatar) {
                    this.avatar = avatar;
                }

                public String getNickname() {
                    return nickname;
                }

                public void setNickname(String nickname) {
                    this.nickname = nickname;
                }

                public String getCreated_at() {
                    return created_at;
                }

                public void setCreated_at(String created_at) {
                    this.created_at = created_at;
                }

                /**
                 * Reads 0 when never set.
                 */
                public int getScope() {
                    return scope;
                }

                public void setScope(int scope) {
                    this.scope = scope;
                }
            }
        }
    }
}
