package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.imageio.ImageIO;

import redis.clients.jedis.Jedis;

import vellanix.ezcx.net.apublic.common.constant.StatusCons;

/**
 * Stands in for the app's backend server, which can't be had: the endpoints the app calls under
 * api/, doing the real work on an in-memory store seeded from stubs/server/seed.json. It answers
 * as the app reads, plain JSON {"status":200,"data":{...}} or {"status":&lt;StatusCons&gt;,"data":{}},
 * and reads JSON, form-urlencoded and multipart request bodies alike. Verification codes go out
 * through the SMS gateway stand-in, {@link #sms()}.
 */
public class BackendServer {

    private final HttpServer http;
    private final Store store;
    private final SmsGateway sms = new SmsGateway();
    private final CarSharing share = new CarSharing();
    private final RentalDesk rental = new RentalDesk();
    private final DriverApp driver;
    private RedisServer redis;
    /** The endpoint table: path under api/ → handler. */
    private final Map<String, Handler> routes = new TreeMap<>();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    private BackendServer(HttpServer http, Store store) {
        this.http = http;
        this.store = store;
        this.driver = new DriverApp(store);
        new AccountEndpoints(this).register();
        new AppEndpoints(this).register();
        new ProfileEndpoints(this).register();
        new WalletEndpoints(this).register();
        new RideHailingEndpoints(this).register();
        new TripEndpoints(this).register();
        new HitchhikingEndpoints(this).register();
        new ShareEndpoints(this).register();
        new RentalEndpoints(this).register();
        new RentalOwnerEndpoints(this).register();
        new ImEndpoints(this).register();
        http.createContext("/api/", this::exchange);
    }

    /** Starts a server on 127.0.0.1 (port 0: a free one) with the store seeded from the default seed file. */
    public static BackendServer start(int port) throws IOException {
        return start(port, Store.defaultSeedFile());
    }

    static BackendServer start(int port, Path seedFile) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        BackendServer server = new BackendServer(http, Store.load(seedFile));
        http.start();
        server.redis = RedisServer.start();
        server.driver.open(server.redis);
        return server;
    }

    /** The API base URL, what the app's setting api.base_url gets: http://127.0.0.1:PORT/api/ */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/api/";
    }

    public void stop() {
        http.stop(0);
        driver.close();
        redis.stop();
    }

    /** A connection to database db of the backend's Redis, signed in, where the app's reports are read. */
    public Jedis redis(int db) {
        return redis.open(db);
    }

    /** The port of the backend's Redis on 127.0.0.1. */
    int redisPort() {
        return redis.port;
    }

    /** The SMS gateway stand-in, where the codes sent to phones are read. */
    public SmsGateway sms() {
        return sms;
    }

    /** The driver's app stand-in, which takes ride orders through their steps (and pushes them to the app). */
    public DriverApp driver() {
        return driver;
    }

    /** The car-sharing stand-in for the outside world: identity review, deposits, the cars in use, the clock. */
    public CarSharing share() {
        return share;
    }

    /** The car-rental back office, where identities and cars are reviewed and cars handed over and taken back. */
    public RentalDesk rental() {
        return rental;
    }

    Store store() {
        return store;
    }

    /**
     * Money put on a user's wallet by the backend's staff, as a paid top-up would (the payment stand-ins
     * answer unpaid), for tests and runs that pay from the wallet.
     */
    public void credit(String phone, String amount) {
        synchronized (store) {
            Store.User u = store.userByPhone(phone);
            u.balance = u.balance.add(new java.math.BigDecimal(amount));
        }
    }

    void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** Full URL of a file the server serves under files/. */
    String fileUrl(String name) {
        if (name == null || name.isEmpty() || name.contains("://")) {
            return name == null ? "" : name;
        }
        return baseUrl() + "files/" + name;
    }

    /**
     * The signed-in user of an authenticated call: uid and token must be there (MISSING_PARAMS),
     * the user must exist (NO_USER), and the token must be the user's current one (FORCE_OFFLINE,
     * e.g. after a sign-in elsewhere or a sign-out).
     */
    Store.User requireUser(Call call) throws Failure {
        int uid = call.integer("uid", 0);
        String token = call.str("token");
        if (uid == 0 || token == null) {
            throw new Failure(StatusCons.MISSING_PARAMS);
        }
        Store.User user = store.users.get(uid);
        if (user == null) {
            throw new Failure(StatusCons.NO_USER);
        }
        if (!token.equals(user.token)) {
            throw new Failure(StatusCons.FORCE_OFFLINE);
        }
        return user;
    }

    /** The user as UserEntry.DataBean.UserBean reads it. */
    Map<String, Object> userJson(Store.User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", u.id);
        m.put("nickname", u.nickname);
        m.put("mobile_phone", u.mobile_phone);
        m.put("avatar", fileUrl(u.avatar));
        m.put("gender", u.gender);
        m.put("grade", u.grade);
        m.put("age", u.age);
        m.put("birthday", u.birthday);
        m.put("job", u.job);
        m.put("signature", u.signature);
        m.put("hometown", u.hometown);
        m.put("hobby", u.hobby);
        m.put("wx_openid", u.wx_openid);
        m.put("wx_nickname", u.wx_nickname);
        m.put("ali_userid", u.ali_userid);
        m.put("ali_nickname", u.ali_nickname);
        m.put("balance", u.balance.toPlainString());
        m.put("common_address", u.addresses);
        m.put("shared_certify", u.shared_certify);
        m.put("shared_certify_pay_state", u.shared_certify_pay_state);
        m.put("shared_certify_zm_state", u.shared_certify_zm_state);
        m.put("shared_free_appointment_count", u.shared_free_appointment_count);
        m.put("shared_identity_card", u.shared_identity_card);
        m.put("shared_is_recharge_appointment", u.shared_is_recharge_appointment);
        m.put("shared_order_id", u.shared_order_id);
        m.put("shared_order_state", u.shared_order_state);
        m.put("shared_order_type", u.shared_order_type);
        m.put("shared_real_name", u.shared_real_name);
        return m;
    }

    /** The data of a UserEntry answer: the user, the session token and the IM signature. */
    Map<String, Object> userEntry(Store.User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("user", userJson(u));
        m.put("token", u.token);
        m.put("user_sig", u.userSig);
        m.put("emergency_contacts_num", u.contacts.size());
        return m;
    }

    /** Page by_no (from 1) of a list, 10 a page. */
    static <T> List<T> page(List<T> all, int byNo) {
        int from = Math.max(0, (byNo - 1) * 10);
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + 10)));
    }

    /** 1 when there are pages after page by_no. */
    static int more(List<?> all, int byNo) {
        return all.size() > byNo * 10 ? 1 : 0;
    }

    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return m;
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /*------------------------------------ HTTP ------------------------------------*/

    private void exchange(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring("/api/".length());
            if (path.startsWith("files/") && "GET".equals(ex.getRequestMethod())) {
                serveFile(ex, path.substring("files/".length()));
                return;
            }
            Handler handler = routes.get(path);
            if (handler == null) {
                send(ex, 404, "text/plain; charset=utf-8", ("no endpoint " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, String> params = new HashMap<>();
            Map<String, List<byte[]>> files = new HashMap<>();
            parseQuery(ex.getRequestURI().getRawQuery(), params);
            parseBody(ex, params, files);
            Map<String, Object> reply = new LinkedHashMap<>();
            synchronized (store) {
                try {
                    Object data = handler.handle(new Call(path, params, files));
                    reply.put("status", StatusCons.OK);
                    reply.put("data", data == null ? new LinkedHashMap<>() : data);
                } catch (Failure f) {
                    reply.put("status", f.status);
                    reply.put("data", new LinkedHashMap<>());
                }
            }
            send(ex, 200, "application/json; charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** Uploaded files, and for the seed's image names a small generated picture. */
    private void serveFile(HttpExchange ex, String name) throws IOException {
        byte[] bytes;
        synchronized (store) {
            bytes = store.files.get(name);
        }
        if (bytes == null && store.seedImages().contains(name)) {
            BufferedImage image = new BufferedImage(360, 640, BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics2D g = image.createGraphics();
            g.setColor(new Color(0x3F51B5 ^ (name.hashCode() & 0x3F3F3F)));
            g.fillRect(0, 0, 360, 640);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            bytes = out.toByteArray();
        }
        if (bytes == null) {
            send(ex, 404, "text/plain; charset=utf-8", ("no file " + name).getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, "image/png", bytes);
        }
    }

    private static void parseQuery(String raw, Map<String, String> params) throws UnsupportedEncodingException {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    private static void parseBody(HttpExchange ex, Map<String, String> params, Map<String, List<byte[]>> files) throws IOException {
        byte[] body = readAll(ex.getRequestBody());
        if (body.length == 0) {
            return;
        }
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type.toLowerCase();
        if (type.startsWith("multipart/")) {
            String boundary = null;
            for (String part : ex.getRequestHeaders().getFirst("Content-Type").split(";")) {
                part = part.trim();
                if (part.toLowerCase().startsWith("boundary=")) {
                    boundary = part.substring("boundary=".length()).replace("\"", "");
                }
            }
            if (boundary != null) {
                parseMultipart(body, boundary, params, files);
            }
        } else if (type.startsWith("application/x-www-form-urlencoded")) {
            parseQuery(new String(body, StandardCharsets.UTF_8), params);
        } else {
            JsonElement json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            if (json.isJsonObject()) {
                JsonObject object = json.getAsJsonObject();
                for (Map.Entry<String, JsonElement> e : object.entrySet()) {
                    JsonElement v = e.getValue();
                    if (v.isJsonNull()) {
                        continue;
                    }
                    params.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
                }
            }
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Map<String, String> params, Map<String, List<byte[]>> files) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF after the delimiter
            int next = indexOf(body, delimiter, start);
            if (next < 0) {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0 || headerEnd > next) {
                break;
            }
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int contentStart = headerEnd + 4;
            int contentEnd = next - 2; // CRLF before the next delimiter
            String name = headerValue(headers, "name");
            String filename = headerValue(headers, "filename");
            byte[] content = new byte[Math.max(0, contentEnd - contentStart)];
            System.arraycopy(body, contentStart, content, 0, content.length);
            if (name != null) {
                if (filename != null) {
                    files.computeIfAbsent(name, k -> new ArrayList<>()).add(content);
                } else {
                    params.put(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    /** A parameter of the Content-Disposition header, e.g. name="x". */
    private static String headerValue(String headers, String key) {
        for (String line : headers.split("\r\n")) {
            if (!line.toLowerCase().startsWith("content-disposition:")) {
                continue;
            }
            for (String part : line.split(";")) {
                part = part.trim();
                if (part.startsWith(key + "=")) {
                    return part.substring(key.length() + 1).replace("\"", "");
                }
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
