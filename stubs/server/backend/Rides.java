// Part of the stand-in for the app's backend server, which can't be had here (see BackendServer).
package backend;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import vellanix.ezcx.net.apublic.common.constant.StatusCons;

/**
 * The state of the ride services (express, special car, designated driving, taxi, ride sharing)
 * beside the main store: what an order of the store lacks (driver, tip, fare, payment, comment),
 * the drivers, tariffs, flights, pick-up places and car owners' strokes of seed-ride.json, and the
 * fare and coupon arithmetic the endpoints and the driver's app share.
 */
class Rides {

    /** Service types, as the app numbers them. */
    static final int EXPRESS = 2;
    static final int SPECIAL = 3;
    static final int DRIVING = 4;
    static final int HITCHHIKING = 11;
    static final int TAXI = 12;

    /** Order statuses, as the Wait* screens and the trip list read them. */
    static final int WAITING = 0;
    static final int ACCEPTED = 1;
    static final int ON_TRIP = 2;
    static final int ARRIVED = 3;
    static final int PAID = 4;
    static final int COMMENTED = 6;
    static final int CANCELLED = 8;

    /** Stroke statuses the special-car screen reads with status 3: fare settled (payable), paid. */
    static final int STROKE_PAYABLE = 133;
    static final int STROKE_PAID = 134;

    /** Pay codes: WeChat, Alipay, wallet, coupon covers it all. */
    static final int PAY_WECHAT = 1;
    static final int PAY_ALIPAY = 2;
    static final int PAY_WALLET = 4;
    static final int PAY_COUPON = 6;

    /** seed-ride.json, as Gson reads it. */
    static class Seed {
        double speed_kmh;
        Map<String, Tariff> tariffs;
        List<Driver> drivers;
        List<Flight> flights;
        List<PickupPlace> pickup_places;
        double pickup_search_km;
        String share_url;
        Map<String, AuthStatus> auth_status;
        List<DriverStroke> driver_strokes;
        List<PassengerStroke> passenger_strokes;
    }

    /** A service's fare: start price covering start_km, then per km and per minute; past long_km a long-distance fee. */
    static class Tariff {
        String name;
        String start_price;
        double start_km;
        String per_km;
        String per_minute;
        double long_km;
        String long_per_km;
        /** Express: the rate of a pooled trip. */
        String pool_rate;
        /** Special car: the rate of each car type (economy, comfort, business, luxury). */
        List<String> car_type_rates;
    }

    static class Driver {
        int id;
        /** The driver's user id on the platform (driver_uid, driver_user_id). */
        int uid;
        String name;
        String phone;
        int gender;
        String car_color;
        String car_version;
        String plate;
        int order_num;
        List<Integer> services;
    }

    /** A flight arriving every day at arrTime (HH:mm). */
    static class Flight {
        String flightNo;
        String arrPort;
        String arrCity;
        String arrTime;
    }

    static class PickupPlace {
        String name;
        double lat;
        double lon;
        float radius;
    }

    static class AuthStatus {
        int realname_status;
        int driver_status;
    }

    /** A ride-sharing car owner's stroke and its seats. */
    static class DriverStroke {
        int id;
        int uid;
        int seat_num;
    }

    /** A seeded ride-sharing passenger stroke of another user, booked on a car owner's stroke. */
    static class PassengerStroke {
        int uid;
        int driver_stroke;
        String origin;
        String origin_lat;
        String origin_lon;
        String destination;
        String destination_lat;
        String destination_lon;
        int seat_num;
        int is_pooling;
        double start_in_hours;
        String remark;
    }

    /** The fare of a trip by its parts (tip apart). */
    static class Fare {
        BigDecimal mileage;
        BigDecimal how;
        BigDecimal longFee;

        BigDecimal sum() {
            return mileage.add(how).add(longFee);
        }
    }

    /** What the main store's order lacks. */
    static class Trip {
        /** Car type or pooling rate on the tariff. */
        BigDecimal rate = BigDecimal.ONE;
        Driver driver;
        /** The driver's stroke (the key of his track), once he has accepted. */
        int strokeId;
        BigDecimal thankFee = BigDecimal.ZERO.setScale(2);
        /** Fixed when the driver ends the trip; null before (fareOf estimates it). */
        Fare fare;
        String cancelReason;
        int payCode;
        int couponId;
        BigDecimal couponValue = BigDecimal.ZERO.setScale(2);
        /** What the passenger paid; null while unpaid. */
        BigDecimal paid;
        /** The passenger's rating of the driver, 1 to 5; 0 while not rated. */
        int rank;
        String label = "";
        String content = "";
        /** Ride sharing: the passenger's note. */
        String remark = "";
        /** Ride sharing: the car owner's stroke the passenger stroke is booked on or invited to. */
        int driverStroke;
    }

    /** A police alarm raised from a trip. */
    static class Alarm {
        int uid;
        int orderId;
        int driverUid;
        long created_at;
    }

    final Store store;
    final Seed seed;
    final Map<Integer, Trip> trips = new HashMap<>();
    /** Flight numbers each user looked up, latest first. */
    final Map<Integer, List<String>> flightHistory = new HashMap<>();
    final List<Alarm> alarms = new ArrayList<>();

    Rides(Store store, Seed seed) {
        this.store = store;
        this.seed = seed;
        long now = BackendServer.now();
        for (PassengerStroke p : seed.passenger_strokes) {
            Store.Order o = new Store.Order();
            o.order_id = store.newId();
            o.uid = p.uid;
            o.service_type = HITCHHIKING;
            o.is_pooling = p.is_pooling;
            o.seat_num = p.seat_num;
            o.order_status = WAITING;
            o.created_at = now;
            o.start_time = now + (long) (p.start_in_hours * 3600);
            o.location = place(p.origin, p.origin_lat, p.origin_lon);
            o.destination = place(p.destination, p.destination_lat, p.destination_lon);
            Trip t = new Trip();
            t.remark = p.remark == null ? "" : p.remark;
            t.driverStroke = p.driver_stroke;
            trips.put(o.order_id, t);
            o.price = total(o, t).toPlainString();
            store.orders.add(o);
        }
    }

    /** Loads the ride state from seed-ride.json under the working directory. */
    static Rides load(Store store) throws IOException {
        Path file = Paths.get(System.getProperty("user.dir"), "stubs", "server", "seed-ride.json");
        try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            return new Rides(store, new Gson().fromJson(reader, Seed.class));
        }
    }

    static Store.Place place(String address, String lat, String lon) {
        Store.Place p = new Store.Place();
        p.address = address;
        p.lat = lat;
        p.lon = lon;
        return p;
    }

    /*------------------------------------ orders ------------------------------------*/

    /** Whether the service is one of the ride services. */
    boolean isRide(int service) {
        return seed.tariffs.containsKey(String.valueOf(service));
    }

    /** The ride order of the user (NO_DATA when there is none, or it is another user's). */
    Store.Order orderOf(Store.User u, int orderId) throws Failure {
        Store.Order o = store.order(orderId);
        if (o == null || o.uid != u.id || !isRide(o.service_type)) {
            throw new Failure(StatusCons.NO_DATA);
        }
        return o;
    }

    /** The ride details of an order; for a seeded order, its price is the fare and a finished one is paid. */
    Trip trip(Store.Order o) {
        Trip t = trips.get(o.order_id);
        if (t == null) {
            t = new Trip();
            t.fare = new Fare();
            t.fare.mileage = new BigDecimal(o.price).setScale(2, RoundingMode.HALF_UP);
            t.fare.how = BigDecimal.ZERO.setScale(2);
            t.fare.longFee = BigDecimal.ZERO.setScale(2);
            if (o.order_status >= PAID && o.order_status < CANCELLED) {
                t.paid = t.fare.mileage;
            }
            trips.put(o.order_id, t);
        }
        return t;
    }

    /** Whether the user has a ride-hailing order not finished (waiting, under way or unpaid). */
    boolean hasOpenOrder(Store.User u) {
        for (Store.Order o : store.ordersOf(u.id)) {
            if (isRide(o.service_type) && o.service_type != HITCHHIKING && o.order_status <= ARRIVED) {
                return true;
            }
        }
        return false;
    }

    /** A driver of the service who is on no trip, or null. */
    Driver freeDriver(int service) {
        for (Driver d : seed.drivers) {
            if (d.services.contains(service) && !busy(d)) {
                return d;
            }
        }
        return null;
    }

    Driver driver(int id) {
        for (Driver d : seed.drivers) {
            if (d.id == id) {
                return d;
            }
        }
        return null;
    }

    /** Whether the driver has an accepted order not yet ended. */
    boolean busy(Driver d) {
        for (Map.Entry<Integer, Trip> e : trips.entrySet()) {
            if (e.getValue().driver == d) {
                Store.Order o = store.order(e.getKey());
                if (o != null && (o.order_status == ACCEPTED || o.order_status == ON_TRIP)) {
                    return true;
                }
            }
        }
        return false;
    }

    DriverStroke driverStroke(int id) {
        for (DriverStroke s : seed.driver_strokes) {
            if (s.id == id) {
                return s;
            }
        }
        return null;
    }

    /*------------------------------------ fares ------------------------------------*/

    Tariff tariff(int service) {
        return seed.tariffs.get(String.valueOf(service));
    }

    /** The fare of a trip of km on the service's tariff at the rate; minutes null: estimated from the distance. */
    Fare fare(int service, double km, Double minutes, BigDecimal rate) {
        Tariff t = tariff(service);
        double mins = minutes != null ? minutes : km / seed.speed_kmh * 60;
        Fare f = new Fare();
        BigDecimal over = BigDecimal.valueOf(Math.max(0, km - t.start_km));
        f.mileage = money(new BigDecimal(t.start_price).add(over.multiply(new BigDecimal(t.per_km))).multiply(rate));
        f.how = money(BigDecimal.valueOf(mins).multiply(new BigDecimal(t.per_minute)).multiply(rate));
        BigDecimal far = BigDecimal.valueOf(t.long_km > 0 ? Math.max(0, km - t.long_km) : 0);
        f.longFee = money(far.multiply(new BigDecimal(t.long_per_km)).multiply(rate));
        return f;
    }

    /** The fare of the order: fixed once ended, else from the straight-line distance of its ends. */
    Fare fareOf(Store.Order o, Trip t) {
        return t.fare != null ? t.fare : fare(o.service_type, km(o), null, t.rate);
    }

    /** What the order costs before coupons: fare and tip. */
    BigDecimal total(Store.Order o, Trip t) {
        return fareOf(o, t).sum().add(t.thankFee);
    }

    /** The express rate: pooled trips of fewer than three seats go at the pool rate. */
    BigDecimal expressRate(int isPooling, int seats) {
        return isPooling == 1 && seats < 3 ? new BigDecimal(tariff(EXPRESS).pool_rate) : BigDecimal.ONE;
    }

    /** The special-car rate of the car type (0 economy … 3 luxury). */
    BigDecimal carTypeRate(int carType) throws Failure {
        List<String> rates = tariff(SPECIAL).car_type_rates;
        if (carType < 0 || carType >= rates.size()) {
            throw new Failure(StatusCons.CHECK_FAILED);
        }
        return new BigDecimal(rates.get(carType));
    }

    static double km(Store.Order o) {
        return km(Double.parseDouble(o.location.lat), Double.parseDouble(o.location.lon),
                Double.parseDouble(o.destination.lat), Double.parseDouble(o.destination.lon));
    }

    /** Great-circle distance (haversine) in km. */
    static double km(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371.0088 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    static BigDecimal money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP);
    }

    /** km with one decimal, for the fare detail. */
    static BigDecimal tenths(double km) {
        return BigDecimal.valueOf(km).setScale(1, RoundingMode.HALF_UP);
    }

    /*------------------------------------ coupons ------------------------------------*/

    /** The user's unused, unexpired coupons good for a trip of the service at the price. */
    List<Store.UserCoupon> usableCoupons(Store.User u, int service, BigDecimal price) {
        long now = BackendServer.now();
        List<Store.UserCoupon> list = new ArrayList<>();
        for (Store.UserCoupon k : u.coupons) {
            if (k.used || k.end_at < now) {
                continue;
            }
            if (k.template.service_type != 0 && k.template.service_type != service) {
                continue;
            }
            if (new BigDecimal(k.template.limit).compareTo(price) > 0) {
                continue;
            }
            list.add(k);
        }
        return list;
    }

    /** What the coupon takes off the price: its value (type 2) or the discount of "8" = 80 % (type 5). */
    static BigDecimal deduction(Store.UserCoupon k, BigDecimal price) {
        BigDecimal value = new BigDecimal(k.template.value);
        BigDecimal off;
        if (k.template.type == 5) {
            off = price.subtract(money(price.multiply(value).divide(BigDecimal.TEN)));
        } else {
            off = value;
        }
        return money(off.min(price).max(BigDecimal.ZERO));
    }

    /** The usable coupon that takes the most off, or null. */
    Store.UserCoupon bestCoupon(Store.User u, int service, BigDecimal price) {
        Store.UserCoupon best = null;
        for (Store.UserCoupon k : usableCoupons(u, service, price)) {
            if (best == null || deduction(k, price).compareTo(deduction(best, price)) > 0) {
                best = k;
            }
        }
        return best;
    }

    /** The coupon of that id among those usable for the order (CHECK_FAILED when it is not). */
    Store.UserCoupon coupon(Store.User u, Store.Order o, BigDecimal price, int couponId) throws Failure {
        for (Store.UserCoupon k : usableCoupons(u, o.service_type, price)) {
            if (k.id == couponId) {
                return k;
            }
        }
        throw new Failure(StatusCons.CHECK_FAILED);
    }
}
