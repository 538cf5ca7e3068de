// Part of the stand-in for the app's backend server, which can't be had here (see BackendServer).
package backend;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import redis.clients.jedis.Jedis;

/**
 * Stands in for the driver's app, the other side of every ride: tests and runs take an order
 * through its steps with {@link BackendServer#driver()}. Each step moves the order in the main
 * store as the passenger's Wait* screens read it (0 waiting, 1 accepted, 2 on the trip, 3 arrived
 * and the fare due, 8 cancelled; ride sharing: 3 completed) and pushes the change to the
 * passenger's WebSocket connections as {order_id, order_status, stroke_status, event_type}. The
 * event types are those of the app's push reader: 3 driver arrived, 5 passenger on board, 16 trip
 * ended, and for ride sharing also 7 accepted and 4 cancelled by the driver (a ride-hailing screen
 * reads its cancel from order_status 8). A step that does not fit the order's state throws
 * IllegalStateException. While the driver is on his way and on the trip, his app reports to Redis as
 * the special-car screen reads it: each position with the distance and time left to the next stop
 * ({lat, lon, tvDistance, tvDuration}, list stroke_location_&lt;stroke&gt;, database 3) and, on the
 * trip, the running fare ({price}, list sync_price_&lt;order&gt;, database 1). Also holds the ride
 * state and the push socket the endpoints use.
 */
public class DriverApp {

    private final Store store;
    final Rides rides;
    private final OrderPushServer pushes;
    private RedisServer redis;

    DriverApp(Store store) {
        this.store = store;
        try {
            this.rides = Rides.load(store);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        this.pushes = new OrderPushServer(store);
    }

    /** Starts the push socket (with the backend); the driver's app reports to that Redis. */
    void open(RedisServer redis) throws IOException {
        this.redis = redis;
        pushes.open();
    }

    void close() {
        pushes.shutDown();
    }

    /** The port of the push socket on 127.0.0.1. */
    int pushPort() {
        return pushes.getPort();
    }

    /** A free driver of the order's service takes the waiting order (status 1). */
    public void accept(int orderId) {
        synchronized (store) {
            Store.Order o = order(orderId, Rides.WAITING);
            Rides.Driver d = rides.freeDriver(o.service_type);
            if (d == null) {
                throw new IllegalStateException("no free driver for service " + o.service_type);
            }
            accept(o, d);
        }
    }

    /** The driver takes the waiting order (also when the passenger scanned his code). */
    void accept(Store.Order o, Rides.Driver d) {
        Rides.Trip t = rides.trip(o);
        t.driver = d;
        t.strokeId = store.newId();
        o.order_status = Rides.ACCEPTED;
        push(o, o.service_type == Rides.HITCHHIKING ? 7 : 0);
        report(o, 0);
    }

    /**
     * The driver's app reports where the car is: on the way, a fraction (0 to 1) of the way from where
     * he accepted to the pick-up point; on the trip, of the way from the pick-up point to the
     * destination, with the fare run up so far.
     */
    public void drive(int orderId, double fraction) {
        synchronized (store) {
            report(order(orderId, Rides.ACCEPTED, Rides.ON_TRIP), fraction);
        }
    }

    /** Where the driver accepts: a little way north-east of the pick-up point. */
    private static final double APPROACH = 0.01;

    private void report(Store.Order o, double fraction) {
        double fromLat = Double.parseDouble(o.location.lat);
        double fromLon = Double.parseDouble(o.location.lon);
        double toLat = fromLat;
        double toLon = fromLon;
        if (o.order_status == Rides.ON_TRIP) {
            toLat = Double.parseDouble(o.destination.lat);
            toLon = Double.parseDouble(o.destination.lon);
        } else {
            fromLat += APPROACH;
            fromLon += APPROACH;
        }
        double lat = fromLat + (toLat - fromLat) * fraction;
        double lon = fromLon + (toLon - fromLon) * fraction;
        double left = Rides.km(lat, lon, toLat, toLon);
        Map<String, Object> point = BackendServer.map("lat", lat, "lon", lon,
                "tvDistance", Rides.tenths(left) + "公里",
                "tvDuration", Math.round(left / rides.seed.speed_kmh * 60) + "分钟");
        Rides.Trip t = rides.trip(o);
        Gson gson = new Gson();
        String prefix = store.seed.redis_configuration.get("redis_perfix");
        try (Jedis track = redis.open(3)) {
            track.rpush(prefix + "stroke_location_" + t.strokeId, gson.toJson(point));
        }
        if (o.order_status == Rides.ON_TRIP) {
            double done = Rides.km(fromLat, fromLon, lat, lon);
            BigDecimal fare = rides.fare(o.service_type, done, null, t.rate).sum();
            try (Jedis price = redis.open(1)) {
                price.rpush(prefix + "sync_price_" + o.order_id,
                        gson.toJson(BackendServer.map("price", fare.toPlainString())));
            }
        }
    }

    /** The driver is at the pick-up point; the order stays accepted. */
    public void arrive(int orderId) {
        synchronized (store) {
            push(order(orderId, Rides.ACCEPTED), 3);
        }
    }

    /** The passenger is on board (status 2). */
    public void start(int orderId) {
        synchronized (store) {
            Store.Order o = order(orderId, Rides.ACCEPTED);
            o.order_status = Rides.ON_TRIP;
            push(o, 5);
            report(o, 0);
        }
    }

    /**
     * The trip ends at the destination: the fare is fixed from the straight-line distance on the
     * service's tariff and becomes the order's price with the tip; the order waits for payment
     * (status 3, stroke 133). A ride-sharing trip is then completed (status 3).
     */
    public void end(int orderId) {
        synchronized (store) {
            Store.Order o = order(orderId, Rides.ON_TRIP);
            Rides.Trip t = rides.trip(o);
            t.fare = rides.fare(o.service_type, Rides.km(o), null, t.rate);
            o.price = rides.total(o, t).toPlainString();
            o.order_status = Rides.ARRIVED;
            if (o.service_type != Rides.HITCHHIKING) {
                o.stroke_status = Rides.STROKE_PAYABLE;
            }
            push(o, 16);
        }
    }

    /** The driver gives up the order he took, or no driver takes a waiting one (status 8). */
    public void cancel(int orderId) {
        synchronized (store) {
            Store.Order o = order(orderId, Rides.WAITING, Rides.ACCEPTED);
            rides.trip(o).cancelReason = "司机取消";
            o.order_status = Rides.CANCELLED;
            push(o, o.service_type == Rides.HITCHHIKING ? 4 : 0);
        }
    }

    /** The driver of the accepted order writes to the passenger through IM. */
    public void chat(int orderId, String text) {
        synchronized (store) {
            Store.Order o = order(orderId, Rides.ACCEPTED, Rides.ON_TRIP);
            Rides.Driver d = rides.trip(o).driver;
            ImEndpoints.deliver(store, store.users.get(o.uid).mobile_phone, d.phone, d.name, text);
        }
    }

    /** The texts the order's driver has received through IM, oldest first. */
    public List<String> chatsReceived(int orderId) {
        synchronized (store) {
            List<String> texts = new ArrayList<>();
            List<Map<String, Object>> inbox = store.imInbox.get(rides.trip(store.order(orderId)).driver.phone);
            if (inbox != null) {
                for (Map<String, Object> m : inbox) {
                    texts.add((String) m.get("text"));
                }
            }
            return texts;
        }
    }

    /**
     * Tells the car owner that a passenger booked straight onto his stroke: event 20, with the stroke
     * in stroke_info as a JSON text.
     */
    void booked(Store.Order o, Rides.DriverStroke s) {
        pushes.push(s.uid, BackendServer.map("order_id", o.order_id, "event_type", 20,
                "stroke_info", new Gson().toJson(BackendServer.map("sj_stroke_id", s.id))));
    }

    /** The order, which must be in one of the states. */
    private Store.Order order(int orderId, int... states) {
        Store.Order o = store.order(orderId);
        if (o == null || !rides.isRide(o.service_type)) {
            throw new IllegalStateException("no ride order " + orderId);
        }
        for (int s : states) {
            if (o.order_status == s) {
                return o;
            }
        }
        throw new IllegalStateException("order " + orderId + " has status " + o.order_status);
    }

    private void push(Store.Order o, int eventType) {
        Map<String, Object> data = BackendServer.map("order_id", o.order_id, "order_status", o.order_status,
                "stroke_status", o.stroke_status);
        if (eventType != 0) {
            data.put("event_type", eventType);
        }
        pushes.push(o.uid, data);
    }
}
