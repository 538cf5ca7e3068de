package vellanix.ezcx.net.apublic.model.entity;

/**
 * Answer of express/publishexpress: the new order and its state.
 */
public class CallCarBean extends BaseBean {
    public DataBean data;

    public static class DataBean {
        public int order_id;
        public int state;
    }
}
