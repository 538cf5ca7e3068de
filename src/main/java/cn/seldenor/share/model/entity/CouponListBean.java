/*
 * Gson shape of the coupon-list reply: BaseBean status, then data holding a more flag and one page
 * of coupons. Each coupon has a name, a value text, a usage-limit text and an expiry time in
 * seconds.
 */
package cn.seldenor.share.model.entity;

import java.util.List;

import vellanix.ezcx.net.apublic.model.entity.BaseBean;

/**
 * 我的优惠券（分页）
 */
public class CouponListBean extends BaseBean {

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

        /** 大于 0 表示还有下一页 */
        private int more;
        /**
         * Null when the reply has no my_coupon key, so a last empty page can arrive as null rather
         * than an empty list.
         */
        private List<MyCouponBean> my_coupon;

        public int getMore() {
            return more;
        }

        public void setMore(int more) {
            this.more = more;
        }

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

            private String value;
            private String use_limit;
            private String name;
            /** 秒 */
            private long end_at;

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }

            public String getUse_limit() {
                return use_limit;
            }

            public void setUse_limit(String use_limit) {
                this.use_limit = use_limit;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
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
