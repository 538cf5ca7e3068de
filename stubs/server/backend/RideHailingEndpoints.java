// Part of the stand-in for the app's backend server, which can't be had here (see BackendServer).
package backend;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import vellanix.ezcx.net.apublic.common.constant.StatusCons;

/**
 * Calling a car: price estimates, placing express, special-car, taxi and designated-driving orders
 * (into the main store's orders, waiting for the driver's app), cancelling them, the flights of
 * an airport pick-up and the pick-up places where a driver's code can be scanned.
 */
class RideHailingEndpoints extends Endpoints {

    private static final DateTimeFormatter ARRIVAL = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    private final DriverApp driverApp;
    private final Rides rides;

    RideHailingEndpoints(BackendServer server) {
        super(server);
        this.driverApp = server.driver();
        this.rides = driverApp.rides;
    }

    @Override
    void register() {
        server.route("price/calculateExpressPrice", this::expressPrice);
        server.route("price/calculateSpecialPrice", this::specialPrice);
        server.route("price/calculateDrivingPrice", this::drivingPrice);
        server.route("driving/priceDetail", this::drivingPriceDetail);
        server.route("express/publishexpress", this::publishExpress);
        server.route("special/publishspecial", this::publishSpecial);
        server.route("taxi/publishtaxi", this::publishTaxi);
        server.route("driving/publishdriving", this::publishDriving);
        server.route("express/cancelorderone", this::cancelWaiting);
        server.route("express/cancelorder", this::cancelWithReason);
        server.route("flight/flightinfo", this::flights);
        server.route("flight/history", this::flightHistory);
        server.route("scan/get_place", this::pickupPlaces);
    }

    /**
     * {origin_lon, origin_lat, destination_lon, destination_lat, city_code, type, time, adcode}:
     * the express fare of the straight-line distance, alone and pooled.
     */
    Object expressPrice(Call c) throws Failure {
        double km = Rides.km(number(c, "origin_lat"), number(c, "origin_lon"), number(c, "destination_lat"), number(c, "destination_lon"));
        BigDecimal pool = new BigDecimal(rides.tariff(Rides.EXPRESS).pool_rate);
        return BackendServer.map("price", rides.fare(Rides.EXPRESS, km, null, BigDecimal.ONE).sum().toPlainString(),
                "pinche_price", rides.fare(Rides.EXPRESS, km, null, pool).sum().toPlainString());
    }

    /** {distance (m), duration (s), car_type, is_appointment, start_time, city_code, adcode}: the special-car fare of the route. */
    Object specialPrice(Call c) throws Failure {
        BigDecimal rate = rides.carTypeRate(c.integer("car_type", 0));
        Rides.Fare f = rides.fare(Rides.SPECIAL, number(c, "distance") / 1000, number(c, "duration") / 60, rate);
        return BackendServer.map("price", f.sum().toPlainString());
    }

    /** {distance (m), duration (s), city_code, adcode}: the designated-driving fare of the route. */
    Object drivingPrice(Call c) throws Failure {
        Rides.Fare f = rides.fare(Rides.DRIVING, number(c, "distance") / 1000, number(c, "duration") / 60, BigDecimal.ONE);
        return BackendServer.map("price", f.sum().toPlainString());
    }

    /** {offer_distance (m), city_code, price}: the parts of a designated-driving estimate. */
    Object drivingPriceDetail(Call c) throws Failure {
        double km = number(c, "offer_distance") / 1000;
        Rides.Tariff t = rides.tariff(Rides.DRIVING);
        Rides.Fare f = rides.fare(Rides.DRIVING, km, 0.0, BigDecimal.ONE);
        BigDecimal start = new BigDecimal(t.start_price);
        return BackendServer.map("start_mileage", "含" + plain(t.start_km) + "公里",
                "exceed_mileage", "超起步" + Rides.tenths(Math.max(0, km - t.start_km)).toPlainString() + "公里",
                "start_price", start.toPlainString(),
                "mileage_fee", f.mileage.subtract(start).toPlainString());
    }

    /**
     * {uid, token, is_pooling, seat_num, origin_*, destination_*, city_code, start_time (s), price,
     * coupon_id, car_type, is_change, change_name, change_mobile, is_inform, place_order_*, adcode,
     * is_appointment | is_scan, driver_id, driver_user_id}: an express order. With is_scan the
     * driver whose code was scanned takes it at once (state 1); he must be free and drive express.
     */
    Object publishExpress(Call c) throws Failure {
        Store.User u = server.requireUser(c);
        int pooling = c.integer("is_pooling", 0);
        int seats = c.integer("seat_num", 1);
        if (seats < 1 || seats > 4) {
            throw new Failure(StatusCons.CHECK_FAILED);
        }
        Rides.Driver scanned = null;
        if ("true".equals(c.str("is_scan"))) {
            scanned = rides.driver(c.needInt("driver_id"));
            if (scanned == null || scanned.uid != c.needInt("driver_user_id")
                    || !scanned.services.contains(Rides.EXPRESS) || rides.busy(scanned)) {
                throw new Failure(StatusCons.CHECK_FAILED);
            }
        }
        Rides.Trip t = new Rides.Trip();
        t.rate = rides.expressRate(pooling, seats);
        Store.Order o = publish(c, u, Rides.EXPRESS, t, pooling, seats, c.integer("start_time", 0));
        if (scanned != null) {
            driverApp.accept(o, scanned);
        }
        return BackendServer.map("order_id", o.order_id, "state", o.order_status);
    }

    /**
     * {uid, token, origin_*, destination_*, city_code, car_type, is_change, change_name,
     * change_mobile, is_appointment, start_time (s, 0 now), distance, duration, price, is_back,
     * adcode, platform}: a special-car order, priced on the car type.
     */
    Object publishSpecial(Call c) throws Failure {
        Store.User u = server.requireUser(c);
        Rides.Trip t = new Rides.Trip();
        t.rate = rides.carTypeRate(c.integer("car_type", 0));
        long start = c.integer("is_appointment", 0) == 1 ? c.integer("start_time", 0) : 0;
        Store.Order o = publish(c, u, Rides.SPECIAL, t, 0, 1, start);
        return BackendServer.map("order_id", o.order_id, "state", o.order_status);
    }

    /** {uid, token, origin_*, destination_*, city_code, adcode, is_change, change_name, change_mobile, is_inform, platform}: a taxi order. */
    Object publishTaxi(Call c) throws Failure {
        Store.User u = server.requireUser(c);
        Store.Order o = publish(c, u, Rides.TAXI, new Rides.Trip(), 0, 1, 0);
        return BackendServer.map("order_id", o.order_id, "state", o.order_status);
    }

    /** {uid, token, origin_*, destination_*, city_code, adcode, price, is_change, change_name, change_mobile, is_inform, platform}: a designated-driving order. */
    Object publishDriving(Call c) throws Failure {
        Store.User u = server.requireUser(c);
        Store.Order o = publish(c, u, Rides.DRIVING, new Rides.Trip(), 0, 1, 0);
        return BackendServer.map("order_id", o.order_id, "state", o.order_status);
    }

    /**
     * Puts a waiting order into the main store; its price is the estimate of the straight-line
     * distance. A user with an order not finished (waiting, under way or unpaid) may not call
     * another car (CHECK_FAILED).
     */
    private Store.Order publish(Call c, Store.User u, int service, Rides.Trip t, int pooling, int seats, long startTime) throws Failure {
        Store.Place from = place(c, "origin_address", "origin_lat", "origin_lon");
        Store.Place to = place(c, "destination_address", "destination_lat", "destination_lon");
        if (rides.hasOpenOrder(u)) {
            throw new Failure(StatusCons.CHECK_FAILED);
        }
        Store.Order o = new Store.Order();
        o.order_id = store.newId();
        o.uid = u.id;
        o.service_type = service;
        o.is_pooling = pooling;
        o.seat_num = seats;
        o.order_status = Rides.WAITING;
        o.created_at = BackendServer.now();
        o.start_time = startTime > 0 ? startTime : o.created_at;
        o.location = from;
        o.destination = to;
        rides.trips.put(o.order_id, t);
        o.price = rides.total(o, t).toPlainString();
        store.orders.add(o);
        return o;
    }

    /** {uid, token, order_id}: cancels an order no driver has taken yet (CHECK_FAILED after). */
    Object cancelWaiting(Call c) throws Failure {
        Store.User u = server.requireUser(c);
        Store.Order o = rides.orderOf(u, c.needInt("order_id"));
        if (o.order_status != Rides.WAITING || o.service_type == Rides.HITCHHIKING) {
            throw new Failure(StatusCons.CHECK_FAILED);
        }
        cancel(o, "乘客取消");
        return null;
    }

    /** {uid, token, order_id, content, type}: cancels an order before the trip starts, with the reason. */
    Object cancelWithReason(Call c) throws Failure {
        Store.User u = server.requireUser(c);
        Store.Order o = rides.orderOf(u, c.needInt("order_id"));
        if (o.order_status > Rides.ACCEPTED || o.service_type == Rides.HITCHHIKING) {
            throw new Failure(StatusCons.CHECK_FAILED);
        }
        cancel(o, c.str("content") == null ? "乘客取消" : c.str("content"));
        return null;
    }

    private void cancel(Store.Order o, String reason) {
        rides.trip(o).cancelReason = reason;
        o.order_status = Rides.CANCELLED;
    }

    /** {uid, token, flight_no}: the flight's next arrival (an empty list when there is no such flight); kept in the user's history. */
    Object flights(Call c) throws Failure {
        Store.User u = server.requireUser(c);
        String no = c.need("flight_no").toUpperCase();
        List<Map<String, Object>> list = new ArrayList<>();
        for (Rides.Flight f : rides.seed.flights) {
            if (f.flightNo.equals(no)) {
                list.add(flightJson(f));
                List<String> history = rides.flightHistory.computeIfAbsent(u.id, k -> new ArrayList<>());
                history.remove(no);
                history.add(0, no);
            }
        }
        return list;
    }

    /** {uid, token}: the flights the user looked up, latest first, with their next arrivals. */
    Object flightHistory(Call c) throws Failure {
        Store.User u = server.requireUser(c);
        List<Map<String, Object>> list = new ArrayList<>();
        for (String no : rides.flightHistory.getOrDefault(u.id, new ArrayList<>())) {
            for (Rides.Flight f : rides.seed.flights) {
                if (f.flightNo.equals(no)) {
                    list.add(flightJson(f));
                }
            }
        }
        return BackendServer.map("record_info", list);
    }

    /** A flight with its next scheduled arrival (today, or tomorrow when today's has landed). */
    private static Map<String, Object> flightJson(Rides.Flight f) {
        LocalDateTime arrival = LocalDate.now().atTime(LocalTime.parse(f.arrTime));
        if (arrival.isBefore(LocalDateTime.now())) {
            arrival = arrival.plusDays(1);
        }
        return BackendServer.map("flightNo", f.flightNo, "arrScheduled", arrival.format(ARRIVAL),
                "arrPort", f.arrPort, "arrCity", f.arrCity);
    }

    /** {uid, token, lat, lon}: the pick-up places near the user, nearest first, each a round fence. */
    Object pickupPlaces(Call c) throws Failure {
        double lat = number(c, "lat");
        double lon = number(c, "lon");
        List<Rides.PickupPlace> near = new ArrayList<>();
        for (Rides.PickupPlace p : rides.seed.pickup_places) {
            if (Rides.km(lat, lon, p.lat, p.lon) <= rides.seed.pickup_search_km) {
                near.add(p);
            }
        }
        near.sort(Comparator.comparingDouble(p -> Rides.km(lat, lon, p.lat, p.lon)));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Rides.PickupPlace p : near) {
            list.add(BackendServer.map("name", p.name, "lat", p.lat, "lon", p.lon, "radius", p.radius));
        }
        return list;
    }

    /** An address with its coordinates, which must be numbers (MISSING_PARAMS otherwise). */
    private static Store.Place place(Call c, String address, String lat, String lon) throws Failure {
        number(c, lat);
        number(c, lon);
        return Rides.place(c.str(address) == null ? "" : c.str(address), c.need(lat), c.need(lon));
    }

    /** A field that must be a number. */
    static double number(Call c, String key) throws Failure {
        try {
            double v = Double.parseDouble(c.need(key));
            if (Double.isNaN(v) || Double.isInfinite(v)) {
                throw new Failure(StatusCons.MISSING_PARAMS);
            }
            return v;
        } catch (NumberFormatException e) {
            throw new Failure(StatusCons.MISSING_PARAMS);
        }
    }

    private static String plain(double v) {
        return BigDecimal.valueOf(v).stripTrailingZeros().toPlainString();
    }
}
