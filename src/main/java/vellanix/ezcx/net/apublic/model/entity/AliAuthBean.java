package vellanix.ezcx.net.apublic.model.entity;

/**
 * Answer of the bind calls: the Alipay auth text, or the bound account's name.
 */
public class AliAuthBean extends BaseBean {
    public DataBean data;

    public static class DataBean {
        public String authInfo;
        public String name;
    }
}
