// Part of the stand-in for the app's backend server, which can't be had here (see BackendServer).
package backend;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import vellanix.ezcx.net.apublic.common.constant.StatusCons;

/**
 * Ride sharing: a passenger publishes a stroke (an order of the main store, service type 11) and
 * waits for a car owner, whom the driver's app plays; a car owner sees the passenger strokes booked
 * on his own stroke and invites others to it; and the user's real-name and car-owner status.
 */
class HitchhikingEndpoints extends Endpoints {

    private final Rides rides;

    HitchhikingEndpoints(BackendServer server) {
        super(server);
        this.rides = server.driver().rides;
    }

    @Override
    void register() {
        server.route("hitchhiking/authstatus", this::authStatus);
        server.route("hitchhiking/designatingdetail", this::designated);
        server.route("hitchhiking/publishstroke", this::publish);
        server.route("hitchhiking/cancelstroke", this::cancel);
        server.route("hitchhiking/orderdetail", this::orderDetail);
        server.route("hitchhiking/invitepassenger", this::invite);
    }

    /** {uid, token}: the user's real-name and car-owner certification. */
    Object authStatus(Call c) throws Failure {
        Store.User u = server.requireUser(c);
        Rides.AuthStatus a = rides.seed.auth_status.get(String.valueOf(u.id));
        return BackendServer.map("realname_status", a == null ? 0 : a.realname_status,
                "driver_status", a == null ? 0 : a.driver_status);
    }

    /**
     * {lat, lon, stroke_id}: the passenger strokes booked on or invited to the car owner's stroke,
     * nearest to (lat, lon) first (NO_DATA for an unknown stroke).
     */
    Object designated(Call c) throws Failure {
        Rides.DriverStroke s = rides.driverStroke(c.needInt("stroke_id"));
        if (s == null) {
            throw new Failure(StatusCons.NO_DATA);
        }
        double lat = RideHailingEndpoints.number(c, "lat");
        double lon = RideHailingEndpoints.number(c, "lon");
        List<Store.Order> strokes = passengersOf(s);
        strokes.sort(Comparator.comparingDouble(o -> fromHere(lat, lon, o)));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Store.Order o : strokes) {
            Store.User p = store.users.get(o.uid);
            list.add(BackendServer.map("id", o.order_id, "nickname", p == null ? "" : p.nickname,
                    "seat_num", o.seat_num, "is_pooling", o.is_pooling, "origin", o.location.address,
                    "destination", o.destination.address, "start_time", o.start_time, "price", o.price,
                    "remark", rides.trip(o).remark));
        }
        return BackendServer.map("stroke", list);
    }

    private static double fromHere(double lat, double lon, Store.Order o) {
        return Rides.km(lat, lon, Double.parseDouble(o.location.lat), Double.parseDouble(o.location.lon));
    }

    /** The passenger strokes on the car owner's stroke that are not cancelled. */
    private List<Store.Order> passengersOf(Rides.DriverStroke s) {
        List<Store.Order> list = new ArrayList<>();
        for (Store.Order o : store.orders) {
            if (o.service_type == Rides.HITCHHIKING && o.order_status != Rides.CANCELLED
                    && rides.trip(o).driverStroke == s.id) {
                list.add(o);
            }
        }
        return list;
    }

    /**
     * {uid, token, origin, origin_lat, origin_lon, destination, destination_lat, destination_lon,
     * city_code, seat_num 1-4, start_time (s)[, sj_stroke_id]}: publishes a passenger stroke, priced on the
     * ride-sharing tariff of the straight-line distance. With sj_stroke_id the passenger, who found the
     * car owner near him, books straight onto that owner's stroke when its seats suffice (CHECK_FAILED
     * otherwise), and the owner is told by push (event 20).
     */
    Object publish(Call c) throws Failure {
        Store.User u = server.requireUser(c);
        RideHailingEndpoints.number(c, "origin_lat");
        RideHailingEndpoints.number(c, "origin_lon");
        RideHailingEndpoints.number(c, "destination_lat");
        RideHailingEndpoints.number(c, "destination_lon");
        int seats = c.needInt("seat_num");
        int onStroke = c.integer("sj_stroke_id", 0);
        Rides.DriverStroke s = onStroke == 0 ? null : rides.driverStroke(onStroke);
        if (seats < 1 || seats > 4 || onStroke != 0 && (s == null || s.uid == u.id || seatsTaken(s, null) + seats > s.seat_num)) {
            throw new Failure(StatusCons.CHECK_FAILED);
        }
        Store.Order o = new Store.Order();
        o.order_id = store.newId();
        o.uid = u.id;
        o.service_type = Rides.HITCHHIKING;
        o.seat_num = seats;
        o.order_status = Rides.WAITING;
        o.created_at = BackendServer.now();
        long start = c.integer("start_time", 0);
        o.start_time = start > 0 ? start : o.created_at;
        o.location = Rides.place(c.need("origin"), c.need("origin_lat"), c.need("origin_lon"));
        o.destination = Rides.place(c.need("destination"), c.need("destination_lat"), c.need("destination_lon"));
        Rides.Trip t = new Rides.Trip();
        rides.trips.put(o.order_id, t);
        o.price = rides.total(o, t).toPlainString();
        store.orders.add(o);
        if (s != null) {
            t.driverStroke = s.id;
            server.driver().booked(o, s);
        }
        return BackendServer.map("order_id", o.order_id, "state", o.order_status);
    }

    /** {uid, token, order_id}: withdraws a passenger stroke no car owner has taken (CHECK_FAILED after). */
    Object cancel(Call c) throws Failure {
        Store.User u = server.requireUser(c);
        Store.Order o = rides.orderOf(u, c.needInt("order_id"));
        if (o.service_type != Rides.HITCHHIKING || o.order_status != Rides.WAITING) {
            throw new Failure(StatusCons.CHECK_FAILED);
        }
        rides.trip(o).cancelReason = "乘客取消";
        o.order_status = Rides.CANCELLED;
        return null;
    }

    /** {uid, token, order_id}: the passenger's stroke with its car owner and car, once one has taken it. */
    Object orderDetail(Call c) throws Failure {
        Store.User u = server.requireUser(c);
        Store.Order o = rides.orderOf(u, c.needInt("order_id"));
        if (o.service_type != Rides.HITCHHIKING) {
            throw new Failure(StatusCons.NO_DATA);
        }
        Rides.Driver d = rides.trip(o).driver;
        return BackendServer.map("order_id", o.order_id, "order_status", o.order_status,
                "origin", o.location.address, "destination", o.destination.address, "start_time", o.start_time,
                "price", o.price, "seat_num", o.seat_num,
                "driver_nickname", d == null ? "" : d.name, "driver_mobile", d == null ? "" : d.phone,
                "plate_number", d == null ? "" : d.plate, "car_info", d == null ? "" : d.car_color + d.car_version);
    }

    /**
     * {uid, token, driver_stroke_id, stroke_id}: the car owner invites a waiting passenger stroke
     * of another user to his own stroke, when his seats suffice (CHECK_FAILED otherwise); a stroke
     * already booked onto his stroke stays on it.
     */
    Object invite(Call c) throws Failure {
        Store.User u = server.requireUser(c);
        Rides.DriverStroke s = rides.driverStroke(c.needInt("driver_stroke_id"));
        Store.Order o = store.order(c.needInt("stroke_id"));
        if (s == null || s.uid != u.id || o == null || o.uid == u.id || o.service_type != Rides.HITCHHIKING
                || o.order_status != Rides.WAITING) {
            throw new Failure(StatusCons.CHECK_FAILED);
        }
        Rides.Trip t = rides.trip(o);
        if (t.driverStroke != 0 && t.driverStroke != s.id || seatsTaken(s, o) + o.seat_num > s.seat_num) {
            throw new Failure(StatusCons.CHECK_FAILED);
        }
        t.driverStroke = s.id;
        return null;
    }

    /** The seats of the passenger strokes on the car owner's stroke, but for the one left out. */
    private int seatsTaken(Rides.DriverStroke s, Store.Order leftOut) {
        int taken = 0;
        for (Store.Order p : passengersOf(s)) {
            if (p != leftOut) {
                taken += p.seat_num;
            }
        }
        return taken;
    }
}
