package vellanix.ezcx.net.apublic.model.entity;

import java.util.List;

/**
 * Answer of content/get_extension: red-envelope coupons to take, else advert images.
 */
public class AdvertBean extends BaseBean {
    public DataBean data;

    public static class DataBean {
        public List<CouponDataBean> coupon_data;
        public List<AdDataBean> ad_data;

        /**
         * A coupon on offer; type 2 is cash, 5 a discount; state is true once taken.
         */
        public static class CouponDataBean {
            public int id;
            public String name;
            public String value;
            public String limit;
            public int type;
            public boolean state;
        }

        public static class AdDataBean {
            public String img;
            public String url;
            public String name;
        }
    }
}
