package vellanix.ezcx.net.apublic.model.entity;

/**
 * Answer of config/redisConfiguration: where Redis and the WebSocket server are.
 */
public class ConfigBean extends BaseBean {
    public DataBean data;

    public static class DataBean {
        public String redis_host;
        public String redis_port;
        public String wokerman_host;
        public String wokerman_port;
        public String redis_perfix;
    }
}
