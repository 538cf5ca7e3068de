package vellanix.ezcx.net.apublic.model.entity;

import java.util.List;

/**
 * Answer of balance_recharge/get_recharge_config: the recharge offers.
 */
public class RechargeCountBean extends BaseBean {
    public DataBean data;

    /**
     * config is "discount", "recharge_give" or "close"; title runs in the marquee.
     */
    public static class DataBean {
        public String title;
        public String config;
        public List<DatasBean> datas;

        /**
         * One offer: pay real_money (discount) or get give_balance on top (recharge_give) for max_recharge.
         */
        public static class DatasBean {
            public String max_recharge;
            public String real_money;
            public String give_balance;
            /** the row the user picked (set on the phone, not sent by the server) */
            public boolean isSelect;
        }
    }
}
