package vellanix.ezcx.net.apublic.model.entity;

/**
 * Content of the WebSocket heartbeat: who is connected.
 */
public class SocketConncetBean {
    public String token;
    public int uid;
}
