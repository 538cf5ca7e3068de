/*
 * Carries one page of coupons: the outer bean holds a data object, which holds the coupon list and
 * the more flag. Every getter returns its field unchanged and every setter stores the value as
 * given, so a list handed to setMy_coupon is shared, not copied.
 */
package vellanix.ezcx.net.apublic.model.entity;

import java.util.List;

/**
 * Answer of the coupon lists: the coupons of one page and whether more follow.
 */
public class CouponBean extends BaseBean {
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private List<MyCouponBean> my_coupon;
        /**
         * An int rather than a boolean, so it is compared as a number; it reads 0 until set.
         */
        private int more;

        public List<MyCouponBean> getMy_coupon() {
            return my_coupon;
        }

        public void setMy_coupon(List<MyCouponBean> my_coupon) {
            this.my_coupon = my_coupon;
        }

        public int getMore() {
            return more;
        }

        public void setMore(int more) {
            this.more = more;
        }

        /**
         * One coupon; type 5 is a discount, start_at and end_at are epoch seconds, use_date is days.
         */
        public static class MyCouponBean {
            private int id;
            private String name;
            /**
             * Kept as text, so it must be parsed before any arithmetic; for example "10" becomes
             * the number 10 only after a parse.
             */
            private String value;
            private int type;
            private int service_type;
            private String use_limit;
            /**
             * Counted in days, while start_at and end_at are seconds; to compare them a caller
             * multiplies, for example 7 days is 7 * 86400 = 604800 seconds.
             */
            private int use_date;
            /**
             * Held as long so second counts past 2147483647 still fit; end_at minus start_at gives
             * the coupon's span in seconds, for example 1700086400 - 1700000000 = 86400, one day.
             */
            private long start_at;
            private long end_at;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public int getService_type() {
                return service_type;
            }

            public void setService_type(int service_type) {
                this.service_type = service_type;
            }

            public String getUse_limit() {
                return use_limit;
            }

            public void setUse_limit(String use_limit) {
                this.use_limit = use_limit;
            }

            public int getUse_date() {
                return use_date;
            }

            public void setUse_date(int use_date) {
                this.use_date = use_date;
            }

            public long getStart_at() {
                return start_at;
            }

            public void setStart_at(long start_at) {
                this.start_at = start_at;
            }

            public long getEnd_at() {
                return end_at;
            }

            public void setEnd_at(long end_at) {
                this.end_at = end_at;
            }
        }
    }
}
