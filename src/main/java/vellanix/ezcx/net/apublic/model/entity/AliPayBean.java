package vellanix.ezcx.net.apublic.model.entity;

/**
 * Answer of an Alipay payment: type "1" carries the order text to pay, "0" means already paid.
 */
public class AliPayBean extends BaseBean {
    public DataBean data;

    public static class DataBean {
        public String type;
        public String charge;
    }
}
