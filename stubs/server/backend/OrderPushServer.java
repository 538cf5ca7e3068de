// Part of the stand-in for the app's backend server, which can't be had here (see BackendServer).
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import vellanix.ezcx.net.apublic.common.constant.StatusCons;

/**
 * The WebSocket the app keeps open for order pushes (config/redisConfiguration's wokerman_host and
 * wokerman_port point at it), on 127.0.0.1 at a free port. It answers the app's messages: the
 * heartbeat {"method":"hitchhiking","content":{uid,token}} with an empty answer, and the status query
 * {"method":"isReceiving","type":"orderstatus","content":{order_id,uid,token}} with the order's
 * {order_id, order_status, stroke_status}; a stale token gets {"status":16}. Each connection belongs
 * to the user who last spoke on it, and the driver's app pushes order changes to the user's
 * connections as {"status":200,"data":{order_id, order_status, stroke_status[, event_type]}}.
 */
class OrderPushServer extends WebSocketServer {

    private final Store store;
    /** The user each connection spoke for. */
    private final Map<WebSocket, Integer> users = new ConcurrentHashMap<>();
    private final CountDownLatch started = new CountDownLatch(1);
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private volatile Exception startError;

    OrderPushServer(Store store) {
        super(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
        this.store = store;
        setReuseAddr(true);
        setDaemon(true);
    }

    /** Starts listening and waits until the port is bound. */
    void open() throws IOException {
        start();
        try {
            if (!started.await(10, TimeUnit.SECONDS) || startError != null) {
                throw new IOException("order push server did not start", startError);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException(e);
        }
    }

    void shutDown() {
        try {
            stop(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Sends the order change to every connection of the user. */
    void push(int uid, Map<String, Object> data) {
        String json = answer(StatusCons.OK, data);
        for (Map.Entry<WebSocket, Integer> e : users.entrySet()) {
            if (e.getValue() == uid && e.getKey().isOpen()) {
                e.getKey().send(json);
            }
        }
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        users.remove(conn);
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        if (conn == null) {
            // the server itself failed, e.g. could not bind
            startError = ex;
            started.countDown();
        }
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        JsonObject m;
        try {
            JsonElement e = JsonParser.parseString(message);
            if (!e.isJsonObject()) {
                return; // e.g. the "1" the special-car screen sends when it closes
            }
            m = e.getAsJsonObject();
        } catch (JsonParseException e) {
            return;
        }
        String method = text(m, "method");
        JsonObject content = m.has("content") && m.get("content").isJsonObject() ? m.getAsJsonObject("content") : new JsonObject();
        String reply;
        synchronized (store) {
            int status = check(content);
            if (status != StatusCons.OK) {
                reply = answer(status, new LinkedHashMap<>());
            } else if ("hitchhiking".equals(method)) {
                users.put(conn, number(content, "uid"));
                reply = answer(StatusCons.OK, new LinkedHashMap<>());
            } else if ("isReceiving".equals(method)) {
                int uid = number(content, "uid");
                users.put(conn, uid);
                Store.Order o = store.order(number(content, "order_id"));
                if (o == null || o.uid != uid) {
                    reply = answer(StatusCons.NO_DATA, new LinkedHashMap<>());
                } else {
                    reply = answer(StatusCons.OK, BackendServer.map("order_id", o.order_id,
                            "order_status", o.order_status, "stroke_status", o.stroke_status));
                }
            } else {
                return;
            }
        }
        conn.send(reply);
    }

    /** The uid and token of the content, as requireUser checks them. */
    private int check(JsonObject content) {
        int uid = number(content, "uid");
        String token = text(content, "token");
        if (uid == 0 || token == null || token.isEmpty()) {
            return StatusCons.MISSING_PARAMS;
        }
        Store.User u = store.users.get(uid);
        if (u == null) {
            return StatusCons.NO_USER;
        }
        return token.equals(u.token) ? StatusCons.OK : StatusCons.FORCE_OFFLINE;
    }

    private String answer(int status, Map<String, Object> data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", status);
        m.put("data", data);
        return gson.toJson(m);
    }

    private static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonPrimitive() ? e.getAsString() : null;
    }

    private static int number(JsonObject o, String key) {
        String v = text(o, key);
        try {
            return v == null ? 0 : new BigDecimal(v).intValueExact();
        } catch (ArithmeticException | NumberFormatException e) {
            return 0;
        }
    }
}
