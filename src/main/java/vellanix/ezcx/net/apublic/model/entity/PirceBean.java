package vellanix.ezcx.net.apublic.model.entity;

/**
 * Answer of price/calculateExpressPrice: the fare alone and pooled.
 */
public class PirceBean extends BaseBean {
    public DataBean data;

    public static class DataBean {
        public String price;
        public String pinche_price;
    }
}
