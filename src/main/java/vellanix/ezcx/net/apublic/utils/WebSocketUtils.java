/*
 * Keeps one WebSocket connection for the whole process, reached through a lazily created singleton
 * and aimed at the host and port in NetConfig. connect stores the listener and opens a client only
 * when none exists. The inner client's callbacks record the link state in the static SOCKETSTATE,
 * tell the listener when the handshake completes, and post each non-empty incoming text as an
 * EventData on the default EventBus. sendMsg writes through the current client when it is open.
 * close, and onClose for the current client, drop the client reference so the next connect builds
 * a new one.
 */
package vellanix.ezcx.net.apublic.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.concurrent.ExecutorService;

import org.greenrobot.eventbus.EventBus;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import vellanix.ezcx.net.apublic.common.constant.NetConfig;
import vellanix.ezcx.net.apublic.model.entity.EventData;

public class WebSocketUtils {

    /**
     * Holds one of NOCONNECT, CONNECT, CLOSE or ERROR. It is static, so every caller reads the
     * same value, and it is written by close and by the client callbacks.
     */
    public static int SOCKETSTATE = 0;

    public static final int NOCONNECT = 0;
    public static final int CONNECT = 1;
    public static final int CLOSE = 2;
    public static final int ERROR = 3;
    private MyWebSokectClient client;
    private ExecutorService mExecutorService;
    private Handler handler = new Handler(Looper.getMainLooper());
    private final String TAG = getClass().getSimpleName();
    private static WebSocketUtils utils;

    private WebSocketUtils() {
    }

    /**
     * The second null check inside the lock stops two threads that both passed the first check
     * from each creating an instance.
     */
    public static WebSocketUtils getInstance() {
        if (utils == null) {
            synchronized (WebSocketUtils.class) {
                if (utils == null) {
                    utils = new WebSocketUtils();
                }
            }
        }
        return utils;
    }


    WebSocketConnectListener listener;

    /**
     * The listener is replaced on every call, even when a client already exists, so a later
     * connectSuccess goes to the newest listener. If the URI is malformed, only the stack trace is
     * printed and client stays null.
     */
    public void connect(WebSocketConnectListener listener) {
        this.listener = listener;
        if (client == null) {
            try {
                client = new MyWebSokectClient(new URI(NetConfig.wokerman_host + ":" + NetConfig.wokerman_port));
                client.connect();
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        }
    }


    public void sendMsg(String msg) {


        // The field is read once into a local, so the check and the send use the same client even
        // if close or onClose clears the field in between.
        MyWebSokectClient current = client;
        // An empty message or a missing client means nothing is sent; a reconnect is started with
        // the last listener instead, and the message is not kept.
        if (TextUtils.isEmpty(msg) || current == null) {
            Log.e(TAG, "丛连了" + msg);
            connect(listener);
        } else {
            // If the client exists but is not open yet, the message is dropped without a log.
            if (current.isOpen()) {
                Log.e(TAG, "发送消息" + msg);
                try {
                    current.send(msg);

                } catch (Exception e) {
                    Log.e(TAG, "连接异常，重新连接");
                }
            }
        }
    }


    public void close() {
        SOCKETSTATE = NOCONNECT;
        MyWebSokectClient current = client;
        if (current != null) {
            current.close();
            // Because the field is cleared here, the later onClose sees client != this and leaves
            // SOCKETSTATE at NOCONNECT rather than CLOSE.
            client = null;
        }
    }

    class MyWebSokectClient extends WebSocketClient {

        public MyWebSokectClient(URI serverUri) {
            super(serverUri);
        }

        @Override
        public void onOpen(ServerHandshake handshakedata) {
            Log.e(TAG, "连接成功");
            SOCKETSTATE = CONNECT;
            if (listener != null) {
                Log.e(TAG, "开始发送数据");
                listener.connectSuccess();
            } else {
                Log.e(TAG, "不发送");
            }
        }

        @Override
        public void onMessage(String message) {
            if (!TextUtils.isEmpty(message)) {
                Log.e(TAG, "接收消息" + message);
                EventBus.getDefault().post(new EventData(message));
            }
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
            Log.e(TAG, "关闭了" + code);
            NetConfig.receiveData = false;
            // Only the current client clears the field, so a late close callback from an older
            // client cannot discard one that connect created afterwards. NetConfig.receiveData is
            // reset in either case.
            if (client == this) {
                SOCKETSTATE = CLOSE;
                client = null;
            }
        }

        @Override
        public void onError(Exception ex) {
            Log.e(TAG, "链接错误");
            // Only the state is recorded; the client field stays set, so sendMsg will not
            // reconnect from here.
            SOCKETSTATE = ERROR;
        }
    }

    public interface WebSocketConnectListener {

        void connectSuccess();
    }
}
