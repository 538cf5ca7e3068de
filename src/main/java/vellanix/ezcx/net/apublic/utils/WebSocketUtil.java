/*
 * Only holds a callback interface; the private constructor keeps the class from being
 * instantiated.
 */
package vellanix.ezcx.net.apublic.utils;

/**
 * 订单推送连接（见 WebSocketUtils）的回调类型
 */
public class WebSocketUtil {

    private WebSocketUtil() {
    }

    /** 连接建立后回调，页面在此发送自己的订阅消息 */
    public interface ConnectSocketListener {
        void connectSuccess();
    }
}
