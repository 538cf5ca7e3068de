/*
 * Lists the rental coupons a user can use, inside a wrapper then data then my_coupon. Each coupon
 * has an id, display text, a validity window in epoch seconds, a type code and a value kept as
 * text. Nothing here filters expired coupons or converts values, so a caller must compare the
 * window with the clock and interpret value according to type.
 */
package cn.seldenor.yunda.carrental.model.bean;

import java.util.List;

import vellanix.ezcx.net.apublic.model.entity.BaseBean;

/**
 * 租车可用优惠券（mycoupon/shared/usablecouponlist）
 */
public class CouponBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * 优惠券列表
     */
    public static class DataBean {

        /**
         * Null and empty are different cases. Check for null before taking the size or showing an
         * empty state.
         */
        private List<MyCouponBean> my_coupon;

        public List<MyCouponBean> getMy_coupon() {
            return my_coupon;
        }

        public void setMy_coupon(List<MyCouponBean> my_coupon) {
            this.my_coupon = my_coupon;
        }

        /**
         * 一张优惠券
         */
        public static class MyCouponBean {

            private int id;
            private String name;
            /** 秒 */
            private long start_at;
            /** 秒 */
            private long end_at;
            /** 5 为折扣券 */
            private int type;
            /**
             * The meaning depends on type (see the comment on type). It is kept as text, so parse
             * it before computing a discount.
             */
            private String value;
            /**
             * An integer code with no mapping here. It defaults to 0 when absent.
             */
            private int service_type;
            private String use_limit;
            private String use_date;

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

            /**
             * Seconds, not milliseconds. To compare with System.currentTimeMillis(), multiply by
             * 1000; for example, 1000 seconds becomes 1000000 ms.
             */
            public long getStart_at() {
                return start_at;
            }

            public void setStart_at(long start_at) {
                this.start_at = start_at;
            }

            /**
             * Same unit as start_at. A one-day window has end_at - start_at = 86400.
             */
            public long getEnd_at() {
                return end_at;
            }

            public void setEnd_at(long end_at) {
                this.end_at = end_at;
            }

            /**
             * Only the single value named in the field comment has a documented meaning.
             */
            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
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

            public String getUse_date() {
                return use_date;
            }

            public void setUse_date(String use_date) {
                this.use_date = use_date;
            }
        }
    }
}
