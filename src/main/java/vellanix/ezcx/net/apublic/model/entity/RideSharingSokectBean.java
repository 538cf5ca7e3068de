package vellanix.ezcx.net.apublic.model.entity;

/**
 * An order push of the WebSocket: what happened (event_type) to which order.
 */
public class RideSharingSokectBean {
    public DataBean data;

    public static class DataBean {
        public int event_type;
        public int order_id;
        public String stroke_info;
    }
}
