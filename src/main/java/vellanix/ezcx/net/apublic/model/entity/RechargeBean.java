package vellanix.ezcx.net.apublic.model.entity;

/**
 * Answer of balance_recharge/recharge: the charge text for the pay SDK.
 */
public class RechargeBean extends BaseBean {
    public DataBean data;

    public static class DataBean {
        public String charge;
    }
}
