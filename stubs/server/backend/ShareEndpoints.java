// Part of the stand-in for the app's backend server, which can't be had here (see BackendServer).
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import vellanix.ezcx.net.apublic.common.constant.StatusCons;

/**
 * Car sharing with new-energy cars: the cars standing at sites or along the street, reserving one
 * (held free for a while, then billed), inspecting and unlocking it, the trip billed by time and
 * distance per the accounting rules of seed-share.json, returning and paying it; and the personal
 * centre's share side: identity review, deposit and its refund, wallet, trips. What the outside
 * world does (review staff, the cars' own movements, the traffic police, the passing of time) is
 * driven through {@link CarSharing}, the server's share().
 */
class ShareEndpoints extends Endpoints {

    /** Order states, as the app reads them (shared_order_state, StrokeInfoBean.state). */
    static final int RESERVED = 0;
    static final int USING = 1;
    static final int WAITING_PAY = 2;
    static final int PAID = 3;
    static final int CANCELLED = 4;
    /** No share order under way (shared_order_state). */
    static final int IDLE = -1;

    static final int PAY_ASK = 0;
    static final int PAY_WECHAT = 1;
    static final int PAY_ALIPAY = 2;
    static final int PAY_BALANCE = 4;

    /** shared_certify (0: no materials sent): certified, refused, under review. */
    static final int CERTIFY_OK = 1;
    static final int CERTIFY_FAILED = 2;
    static final int CERTIFY_REVIEW = 3;

    /** getRefundState state: the deposit is held (can be refunded), a refund is under way, none is held. */
    static final int DEPOSIT_HELD = 2;
    static final int DEPOSIT_REFUNDING = 0;
    static final int DEPOSIT_NONE = 1;

    /** The order type of new-energy cars, the only one the app sends. */
    static final int TYPE_NEW_ENERGY = 2;
    /** The cars whose box reports battery and range (the app shows them only for this type). */
    static final String DEVICE_E6S = "E6S";

    private static final BigDecimal ZERO = BigDecimal.ZERO.setScale(2);
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** seed-share.json as Gson reads it. */
    static class Seed {
        Rules rules;
        Map<String, Integer> zm_scores;
        List<Site> sites;
        List<Car> cars;
    }

    /** The accounting rules and the deposit terms. Money is in yuan. */
    static class Rules {
        /** Minutes a reserved car is held free before billing starts. */
        int hold_minutes;
        /** 1: a user reserves free a few times a day, after that billing starts at once. */
        int charge_appointment;
        int free_appointments_per_day;
        String flag_fall_price;
        String minute_price;
        String km_price;
        /** Added when the car is returned away from a site. */
        String freedom_price;
        /** Energy used, per kWh, for cars whose box reports it (E6S). */
        String kwh_price;
        int deposit;
        /** A Sesame credit score from this up frees the user from the deposit. */
        int zm_threshold;
        int default_zm_score;
        /** Minutes a deposit refund takes. */
        int refund_minutes;
        /** A car this close to a site stands at it. */
        int site_radius_m;
        /** Cars this close to the user are offered as cards. */
        int nearby_radius_m;
    }

    static class Site {
        int id;
        String name;
        String address;
        double lat;
        double lng;
    }

    static class Car {
        String device_id;
        String plate_number;
        String model;
        String device_type;
        int seating;
        double battery_kwh;
        int full_range;
        double kwh_per_km;
        /** Battery left, per cent. */
        double energy;
        /** Odometer, km. */
        double mileage;
        /** The site it stands at, 0 on the street. */
        int site_id;
        double lat;
        double lng;
        String address;
        String floor;
        String remark;
        String bluetooth_mac;
        String bluetooth_pass;
        String car_img = "";
        /** 1 locked, 0 unlocked. */
        int door_state = 1;
        /** 1 engine off (handbrake on), 0 running. */
        int flameout_state = 1;
        /** The order holding it, 0 when free. */
        int order_id;
    }

    /** What a renter reported when taking the car: tags, remark and four photos. */
    static class Validation {
        int id;
        int order_id;
        String device_id;
        List<String> flag = new ArrayList<>();
        String car_front = "";
        String car_back = "";
        String car_left = "";
        String car_right = "";
        String remark = "";
        double lat;
        double lng;
        long at;
    }

    static class Order {
        int id;
        int uid;
        String device_id;
        int type;
        String city_code;
        int state;
        long created_at;
        /** Until then the reserved car is held free. */
        long hold_until;
        long pick_at;
        /** When it was returned or cancelled. */
        long end_at;
        long pay_at;
        String pick_address = "";
        double start_lat;
        double start_lng;
        double start_mileage;
        double start_energy;
        double km;
        final List<double[]> path = new ArrayList<>();
        String end_address = "";
        int location_state;
        Validation validation;
        String return_floor = "";
        String return_remark = "";
        String near_image = "";
        String far_image = "";
        /** Fixed at return (and at a paid cancellation). */
        BigDecimal price;
        int coupon_id;
        BigDecimal coupon_value = ZERO;
        BigDecimal total_price;
        int pay_type;
    }

    /** Identity materials under review. */
    static class Review {
        String name;
        String number;
        String licence_start;
        String licence_end;
        String allow_model;
        long at;
    }

    /** A traffic violation the police recorded against a plate. */
    static class Violation {
        String archive;
        String plate_number;
        String location;
        String reason;
        int fine;
        int points;
        long at;
    }

    /** The reservations a user made on one day. */
    private static class Day {
        String day;
        int used;
    }

    private final Rules rules;
    private final Map<String, Integer> zmScores;
    private final List<Site> sites;
    private final Map<String, Car> cars = new LinkedHashMap<>();
    private final List<Order> orders = new ArrayList<>();
    private final List<Validation> validations = new ArrayList<>();
    private final Map<Integer, Review> reviews = new HashMap<>();
    /** The deposit each user has paid in. */
    private final Map<Integer, BigDecimal> deposits = new HashMap<>();
    /** When each refund under way was asked for. */
    private final Map<Integer, Long> refunds = new HashMap<>();
    private final Map<Integer, Day> days = new HashMap<>();
    private final List<Violation> violations = new ArrayList<>();
    /** Seconds the share clock is ahead of the real one (CarSharing.passMinutes). */
    private long clockOffset;

    ShareEndpoints(BackendServer server) {
        super(server);
        Seed seed = loadSeed(Paths.get(System.getProperty("user.dir"), "stubs", "server", "seed-share.json"));
        rules = seed.rules;
        zmScores = seed.zm_scores;
        sites = seed.sites;
        for (Car car : seed.cars) {
            Site site = site(car.site_id);
            if (site != null) {
                car.lat = site.lat;
                car.lng = site.lng;
                car.address = site.address;
            }
            cars.put(car.device_id, car);
        }
        for (Store.User u : store.users.values()) {
            refreshAppointments(u);
        }
    }

    private static Seed loadSeed(Path file) {
        try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, Seed.class);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    void register() {
        server.share().bind(this);
        server.route("shared/index", this::index);
        server.route("shared/carInfoByDeviceID", this::carInfo);
        server.route("shared/siteInfoByID", this::siteInfo);
        server.route("shared/allSite", this::allSites);
        server.route("shared/useCar", this::useCar);
        server.route("shared/orderDetail", this::orderDetail);
        server.route("shared/seekCar", this::seekCar);
        server.route("shared/cancelOrder", this::cancelOrder);
        server.route("shared/prevOrderValidInfo", this::previousValidation);
        server.route("shared/validCar", this::validCar);
        server.route("shared/unlock", c -> doors(c, 0));
        server.route("shared/lock", c -> doors(c, 1));
        server.route("shared/setDoorStateByOrderId", this::setDoorState);
        server.route("shared/getDeviceStateByOrderId", this::carState);
        server.route("shared/returnCar", this::returnCar);
        server.route("shared/payOrder", this::payOrder);
        server.route("mycoupon/shared/usablecouponlist", this::usableCoupons);
        server.route("shared/getWeiZhangByOrderId", this::violation);
        server.route("shared/orderList", this::orderList);
        server.route("shared/identityCertify", this::identityCertify);
        server.route("shared/payCertify", this::payCertify);
        server.route("shared/getRefundState", this::depositState);
        server.route("shared/isFreeCertify", this::freeCertify);
        server.route("shared/refund", this::refund);
        server.route("user/wallet", this::wallet);
        server.route("shared/billList", this::bills);
        server.route("message/deletemessage", this::deleteMessage);
    }

    /*------------------------------------ cars ------------------------------------*/

    /**
     * {lat, lng} (uid and token not needed: the map shows to guests too): the free cars within
     * nearby_radius_m as cards, nearest first; every free street car as a marker, and every site
     * with its count of free cars.
     */
    Object index(Call c) throws Failure {
        settle();
        double lat = number(c, "lat");
        double lng = number(c, "lng");
        List<Car> near = new ArrayList<>();
        List<Map<String, Object>> single = new ArrayList<>();
        for (Car car : cars.values()) {
            if (car.order_id != 0) {
                continue;
            }
            if (distance(lat, lng, car.lat, car.lng) <= rules.nearby_radius_m) {
                near.add(car);
            }
            if (car.site_id == 0) {
                single.add(BackendServer.map("type", 1, "device_id", car.device_id, "site_id", 0,
                        "lat", car.lat, "lng", car.lng, "park_count", 0));
            }
        }
        near.sort((a, b) -> Double.compare(distance(lat, lng, a.lat, a.lng), distance(lat, lng, b.lat, b.lng)));
        List<Map<String, Object>> devices = new ArrayList<>();
        for (Car car : near) {
            devices.add(deviceJson(car, lat, lng));
        }
        List<Map<String, Object>> parks = new ArrayList<>();
        for (Site site : sites) {
            parks.add(BackendServer.map("type", 2, "device_id", "", "site_id", site.id,
                    "lat", site.lat, "lng", site.lng, "park_count", freeCars(site.id).size()));
        }
        return BackendServer.map("devices", devices, "single", single, "double", parks);
    }

    /** {lat, lng, device_id, type}: one car as a card. */
    Object carInfo(Call c) throws Failure {
        Car car = cars.get(c.need("device_id"));
        if (car == null) {
            throw new Failure(StatusCons.NO_DATA);
        }
        return deviceJson(car, number(c, "lat"), number(c, "lng"));
    }

    /** {lat, lng, site_id, type}: a site and its free cars. */
    Object siteInfo(Call c) throws Failure {
        Site site = site(c.needInt("site_id"));
        if (site == null) {
            throw new Failure(StatusCons.NO_DATA);
        }
        double lat = number(c, "lat");
        double lng = number(c, "lng");
        List<Map<String, Object>> devices = new ArrayList<>();
        for (Car car : freeCars(site.id)) {
            devices.add(deviceJson(car, lat, lng));
        }
        return BackendServer.map("site_id", site.id, "name", site.name, "address", site.address,
                "lat", site.lat, "lng", site.lng, "park_count", devices.size(), "devices", devices);
    }

    /** {uid, token}: every site, where a car can be returned without the free-return fee. */
    Object allSites(Call c) throws Failure {
        user(c);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Site site : sites) {
            list.add(BackendServer.map("id", site.id, "name", site.name, "address", site.address, "lat", site.lat, "lng", site.lng));
        }
        return BackendServer.map("result", list);
    }

    private Map<String, Object> deviceJson(Car car, double lat, double lng) {
        return BackendServer.map("device_id", car.device_id, "type", car.site_id == 0 ? 1 : 2, "site_id", car.site_id,
                "lat", car.lat, "lng", car.lng, "address", car.address,
                "distance", (int) Math.round(distance(lat, lng, car.lat, car.lng)),
                "plate_number", car.plate_number, "floor", car.floor, "remark", car.remark, "model", car.model,
                "dump_energy", String.valueOf(energy(car)), "life_mileage", String.valueOf(range(car)),
                "car_img", server.fileUrl(car.car_img), "seating", String.valueOf(car.seating));
    }

    private List<Car> freeCars(int siteId) {
        List<Car> list = new ArrayList<>();
        for (Car car : cars.values()) {
            if (car.order_id == 0 && car.site_id == siteId) {
                list.add(car);
            }
        }
        return list;
    }

    /*------------------------------------ the trip ------------------------------------*/

    /**
     * {uid, token, device_id, type, city_code?}: reserves a free car for a certified user with the
     * deposit paid (or Sesame-credit free) and no share order under way. It is held free for
     * hold_minutes, unless the day's free reservations are used up: then billing starts at once.
     */
    Object useCar(Call c) throws Failure {
        Store.User u = user(c);
        String deviceId = c.need("device_id");
        if (u.shared_certify != CERTIFY_OK || !mayRent(u) || activeOrder(u.id) != null) {
            throw new Failure(StatusCons.CHECK_FAILED);
        }
        Car car = cars.get(deviceId);
        if (car == null) {
            throw new Failure(StatusCons.NO_DATA);
        }
        if (car.order_id != 0) {
            throw new Failure(StatusCons.CHECK_FAILED);
        }
        Day day = days.get(u.id);
        boolean free = rules.charge_appointment == 0 || day.used < rules.free_appointments_per_day;
        day.used++;
        Order o = new Order();
        o.id = store.newId();
        o.uid = u.id;
        o.device_id = car.device_id;
        o.type = c.integer("type", TYPE_NEW_ENERGY);
        o.city_code = c.str("city_code");
        o.state = RESERVED;
        o.created_at = now();
        o.hold_until = free ? o.created_at + rules.hold_minutes * 60L : o.created_at;
        orders.add(o);
        car.order_id = o.id;
        u.shared_order_id = o.id;
        u.shared_order_type = o.type;
        u.shared_order_state = RESERVED;
        refreshAppointments(u);
        return BackendServer.map("order_id", o.id);
    }

    /** {uid, token, order_id, type}: the order with its car, as OrderDetailBean reads it. */
    Object orderDetail(Call c) throws Failure {
        Store.User u = user(c);
        return orderJson(order(u, c.needInt("order_id")));
    }

    /** {uid, token, device_id}: flashes the lights of the car the user has reserved or is using. */
    Object seekCar(Call c) throws Failure {
        Store.User u = user(c);
        carOfActiveOrder(u, c.need("device_id"), RESERVED, USING);
        return null;
    }

    /**
     * {uid, token, order_id, pay_code, type}: cancels a reservation. Once billing has begun the
     * minutes are owed: pay_code 0 answers the fee as charge (the app then asks how to pay),
     * 4 takes it from the wallet and cancels, 1/2 answer the pay SDK's charge and the reservation
     * stays until paid. Cancelled, data has no charge.
     */
    Object cancelOrder(Call c) throws Failure {
        Store.User u = user(c);
        Order o = order(u, c.needInt("order_id"));
        int payCode = c.needInt("pay_code");
        if (o.state != RESERVED) {
            throw new Failure(StatusCons.CHECK_FAILED);
        }
        long t = now();
        BigDecimal fee = money(rules.minute_price).multiply(BigDecimal.valueOf(billedMinutes(o, t))).setScale(2, RoundingMode.HALF_UP);
        if (fee.signum() > 0) {
            switch (payCode) {
                case PAY_ASK:
                    return BackendServer.map("charge", fee.toPlainString(), "type", 1);
                case PAY_WECHAT:
                case PAY_ALIPAY:
                    return BackendServer.map("charge", charge(payCode, "C" + o.id, fee, "shared_cancel"), "type", 1);
                case PAY_BALANCE:
                    checkPayout(u, fee);
                    u.balance = u.balance.subtract(fee);
                    addAccount(u, "共享汽车取消预约费", 2, 1, fee, carOf(o).plate_number);
                    o.pay_type = PAY_BALANCE;
                    o.pay_at = t;
                    break;
                default:
                    throw new Failure(StatusCons.MISSING_PARAMS);
            }
        }
        o.price = fee;
        o.total_price = fee;
        o.state = CANCELLED;
        o.end_at = t;
        carOf(o).order_id = 0;
        u.shared_order_state = IDLE;
        return null;
    }

    /** {uid, token, device_id, type}: what the last renter who reported on this car reported. */
    Object previousValidation(Call c) throws Failure {
        Store.User u = user(c);
        String deviceId = c.need("device_id");
        Order mine = activeOrder(u.id);
        for (int i = validations.size() - 1; i >= 0; i--) {
            Validation v = validations.get(i);
            if (v.device_id.equals(deviceId) && (mine == null || v.order_id != mine.id)) {
                return BackendServer.map("flag", v.flag, "car_front", server.fileUrl(v.car_front),
                        "car_back", server.fileUrl(v.car_back), "car_left", server.fileUrl(v.car_left),
                        "car_right", server.fileUrl(v.car_right), "remark", v.remark);
            }
        }
        throw new Failure(StatusCons.NO_DATA);
    }

    /**
     * Multipart {uid, token, order_id, type, lat, lng, flag?, remark?} with car_front, car_back,
     * car_left, car_right (all four or none): the renter takes the reserved car, reporting its
     * state. The trip starts: billing runs from now, or from the end of the free hold if earlier.
     */
    Object validCar(Call c) throws Failure {
        Store.User u = user(c);
        Order o = order(u, c.needInt("order_id"));
        if (o.state != RESERVED) {
            throw new Failure(StatusCons.CHECK_FAILED);
        }
        String[] parts = {"car_front", "car_back", "car_left", "car_right"};
        int photos = 0;
        for (String part : parts) {
            if (hasFile(c, part)) {
                photos++;
            }
        }
        if (photos != 0 && photos != parts.length) {
            throw new Failure(StatusCons.MISSING_PARAMS);
        }
        Car car = carOf(o);
        Validation v = new Validation();
        v.id = store.newId();
        v.order_id = o.id;
        v.device_id = car.device_id;
        v.flag = tags(c.str("flag"));
        v.remark = c.str("remark") == null ? "" : c.str("remark");
        v.lat = number(c, "lat");
        v.lng = number(c, "lng");
        v.at = now();
        if (photos > 0) {
            v.car_front = keepFile(c, "car_front", "valid_" + o.id + "_front");
            v.car_back = keepFile(c, "car_back", "valid_" + o.id + "_back");
            v.car_left = keepFile(c, "car_left", "valid_" + o.id + "_left");
            v.car_right = keepFile(c, "car_right", "valid_" + o.id + "_right");
        }
        if (photos > 0 || !v.flag.isEmpty() || !v.remark.isEmpty()) {
            validations.add(v);
            o.validation = v;
        }
        o.state = USING;
        o.pick_at = v.at;
        o.pick_address = car.address;
        o.start_lat = car.lat;
        o.start_lng = car.lng;
        o.start_mileage = car.mileage;
        o.start_energy = car.energy;
        o.path.add(new double[]{car.lat, car.lng});
        u.shared_order_state = USING;
        return null;
    }

    /** {uid, token, device_id}: unlocks (0) or locks (1) the doors of the car the user is using. */
    Object doors(Call c, int state) throws Failure {
        Store.User u = user(c);
        Car car = carOfActiveOrder(u, c.need("device_id"), USING);
        car.door_state = state;
        return null;
    }

    /** {uid, token, order_id, door_state}: the doors' state after the app worked them by Bluetooth. */
    Object setDoorState(Call c) throws Failure {
        Store.User u = user(c);
        Order o = order(u, c.needInt("order_id"));
        int state = c.needInt("door_state");
        if (o.state != USING || (state != 0 && state != 1)) {
            throw new Failure(StatusCons.CHECK_FAILED);
        }
        carOf(o).door_state = state;
        return null;
    }

    /** {uid, token, order_id}: whether the engine is off (flameout_state 1) and the doors locked (door_state 1). */
    Object carState(Call c) throws Failure {
        Store.User u = user(c);
        Car car = carOf(order(u, c.needInt("order_id")));
        return BackendServer.map("flameout_state", car.flameout_state, "door_state", car.door_state);
    }

    /**
     * Multipart {uid, token, order_id, type, floor, remark} with near_image and far_image: returns
     * the car in use, engine off and doors locked. Away from a site the free-return fee is added.
     * The fare is fixed and the order waits to be paid; the car is free for others.
     */
    Object returnCar(Call c) throws Failure {
        Store.User u = user(c);
        Order o = order(u, c.needInt("order_id"));
        Car car = carOf(o);
        if (o.state != USING || car.door_state != 1 || car.flameout_state != 1) {
            throw new Failure(StatusCons.CHECK_FAILED);
        }
        String floor = c.str("floor");
        String remark = c.str("remark");
        if ("null".equals(remark)) {
            remark = null;
        }
        o.end_at = now();
        Site site = siteAt(car.lat, car.lng);
        o.location_state = site == null ? 1 : 0;
        o.end_address = address(car.lat, car.lng);
        o.return_floor = floor == null ? "" : floor;
        o.return_remark = remark == null ? "" : remark;
        if (hasFile(c, "near_image")) {
            o.near_image = keepFile(c, "near_image", "return_" + o.id + "_near");
        }
        if (hasFile(c, "far_image")) {
            o.far_image = keepFile(c, "far_image", "return_" + o.id + "_far");
        }
        o.price = fare(o).get("price");
        o.state = WAITING_PAY;
        car.site_id = site == null ? 0 : site.id;
        car.address = o.end_address;
        car.floor = o.return_floor;
        car.remark = o.return_remark;
        car.order_id = 0;
        u.shared_order_state = WAITING_PAY;
        return null;
    }

    /**
     * {uid, token, order_id, pay_code, coupon_id?, type}: pays a returned trip, less a coupon of
     * the user's good for it. Balance (4) pays at once; WeChat/Alipay (1/2) answer the SDK's
     * charge with type 1 and the trip stays unpaid. Nothing left to pay: paid, type 0.
     */
    Object payOrder(Call c) throws Failure {
        Store.User u = user(c);
        Order o = order(u, c.needInt("order_id"));
        int payCode = c.needInt("pay_code");
        int couponId = c.integer("coupon_id", 0);
        if (o.state != WAITING_PAY) {
            throw new Failure(StatusCons.CHECK_FAILED);
        }
        if (payCode != PAY_WECHAT && payCode != PAY_ALIPAY && payCode != PAY_BALANCE) {
            throw new Failure(StatusCons.MISSING_PARAMS);
        }
        Store.UserCoupon coupon = null;
        BigDecimal off = ZERO;
        if (couponId != 0) {
            for (Store.UserCoupon k : shareCoupons(u, o.price)) {
                if (k.id == couponId) {
                    coupon = k;
                }
            }
            if (coupon == null) {
                throw new Failure(StatusCons.CHECK_FAILED);
            }
            off = money(coupon.template.value).min(o.price);
        }
        BigDecimal amount = o.price.subtract(off);
        if (amount.signum() > 0 && payCode != PAY_BALANCE) {
            return BackendServer.map("charge", charge(payCode, "S" + o.id, amount, "shared_order"), "type", 1);
        }
        if (amount.signum() > 0) {
            checkPayout(u, amount);
            u.balance = u.balance.subtract(amount);
            addAccount(u, "共享汽车行程", 2, 1, amount, carOf(o).plate_number);
        }
        if (coupon != null) {
            coupon.used = true;
        }
        o.coupon_id = couponId;
        o.coupon_value = off;
        o.total_price = amount;
        o.pay_type = payCode;
        o.pay_at = now();
        o.state = PAID;
        u.shared_order_state = IDLE;
        return BackendServer.map("type", 0);
    }

    /**
     * {uid, token, count, by_no, price} from car sharing: the user's value coupons good for every
     * service and a fare of that price. {.., service_type} from car rental: those good for that
     * service (and every service), discounts too.
     */
    Object usableCoupons(Call c) throws Failure {
        Store.User u = user(c);
        BigDecimal price = c.needMoney("price");
        int service = c.integer("service_type", 0);
        int count = Math.max(1, c.integer("count", 10));
        int byNo = Math.max(1, c.integer("by_no", 1));
        List<Store.UserCoupon> all = service == 0 ? shareCoupons(u, price) : serviceCoupons(u, service, price);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Store.UserCoupon k : page(all, byNo, count)) {
            Store.CouponTemplate t = k.template;
            list.add(BackendServer.map("id", k.id, "name", t.name, "value", t.value, "type", t.type,
                    "service_type", t.service_type, "use_limit", t.limit, "use_date", t.use_date,
                    "start_at", k.start_at, "end_at", k.end_at));
        }
        return BackendServer.map("my_coupon", list, "more", all.size() > byNo * count ? 1 : 0);
    }

    /** {uid, token, order_id}: the latest violation recorded on the car's plate during the trip; none: no plate_number. */
    Object violation(Call c) throws Failure {
        Store.User u = user(c);
        Order o = order(u, c.needInt("order_id"));
        Car car = carOf(o);
        if (o.pick_at == 0) {
            return null;
        }
        long until = o.end_at > 0 ? o.end_at : now();
        for (int i = violations.size() - 1; i >= 0; i--) {
            Violation v = violations.get(i);
            if (v.plate_number.equals(car.plate_number) && v.at >= o.pick_at && v.at <= until) {
                return BackendServer.map("plate_number", v.plate_number, "car_model", car.model,
                        "archive", v.archive, "wz_time", time(v.at), "location", v.location, "reason", v.reason,
                        "department", "深圳市公安局交通警察局", "count", String.valueOf(v.fine), "degree", String.valueOf(v.points));
            }
        }
        return null;
    }

    /** {uid, token, page}: the user's share trips (not the cancelled), newest first, 10 a page. */
    Object orderList(Call c) throws Failure {
        Store.User u = user(c);
        int page = Math.max(1, c.integer("page", 1));
        List<Order> all = new ArrayList<>();
        for (int i = orders.size() - 1; i >= 0; i--) {
            Order o = orders.get(i);
            if (o.uid == u.id && o.state != CANCELLED) {
                all.add(o);
            }
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Order o : page(all, page, 10)) {
            Car car = carOf(o);
            Map<String, BigDecimal> fare = fare(o);
            BigDecimal price = o.state == PAID ? o.total_price : o.state == RESERVED ? fare.get("cancel") : fare.get("price");
            list.add(BackendServer.map("id", o.id, "type", o.type, "state", o.state, "plate_number", car.plate_number,
                    "price", price.toPlainString(), "created_at", time(o.created_at),
                    "use_time", String.valueOf(o.pick_at == 0 ? 0 : useMinutes(o)), "mileage", km(o.km).toPlainString()));
        }
        return BackendServer.map("result", BackendServer.map("current_page", page,
                "last_page", Math.max(1, (all.size() + 9) / 10), "data", list));
    }

    /*------------------------------------ identity, deposit, wallet ------------------------------------*/

    /**
     * Multipart {uid, token, identity_name, identity_number, driving_number, licence_start_time,
     * licence_end_time (yyyyMMdd), allow_model} with identity_front, identity_back, driving_main,
     * driving_minor: the materials go to review (shared_certify 3) until the staff decide.
     */
    Object identityCertify(Call c) throws Failure {
        Store.User u = user(c);
        String name = c.need("identity_name");
        String number = c.need("identity_number").toUpperCase();
        c.need("driving_number");
        String start = c.need("licence_start_time");
        String end = c.need("licence_end_time");
        String model = c.need("allow_model");
        String[] parts = {"identity_front", "identity_back", "driving_main", "driving_minor"};
        for (String part : parts) {
            if (!hasFile(c, part)) {
                throw new Failure(StatusCons.MISSING_PARAMS);
            }
        }
        if (!number.matches("\\d{17}[\\dX]") || u.shared_certify == CERTIFY_OK || u.shared_certify == CERTIFY_REVIEW) {
            throw new Failure(StatusCons.CHECK_FAILED);
        }
        Date from = date(start);
        Date until = date(end);
        if (!until.after(from) || until.getTime() < System.currentTimeMillis()) {
            throw new Failure(StatusCons.CHECK_FAILED);
        }
        for (String part : parts) {
            keepFile(c, part, "certify_" + u.id + "_" + part);
        }
        Review r = new Review();
        r.name = name;
        r.number = number;
        r.licence_start = start;
        r.licence_end = end;
        r.allow_model = model;
        r.at = now();
        reviews.put(u.id, r);
        u.shared_certify = CERTIFY_REVIEW;
        return null;
    }

    /**
     * {uid, token, pay_code}: pays the deposit. From the wallet (4) at once; WeChat/Alipay (1/2)
     * answer the SDK's charge and it stays unpaid. Refused when paid already.
     */
    Object payCertify(Call c) throws Failure {
        Store.User u = user(c);
        int payCode = c.needInt("pay_code");
        if (deposits.containsKey(u.id)) {
            throw new Failure(StatusCons.CHECK_FAILED);
        }
        BigDecimal amount = BigDecimal.valueOf(rules.deposit).setScale(2);
        if (payCode == PAY_WECHAT || payCode == PAY_ALIPAY) {
            return BackendServer.map("charge", charge(payCode, "D" + u.id + "-" + store.newId(), amount, "shared_deposit"), "type", 1);
        }
        if (payCode != PAY_BALANCE) {
            throw new Failure(StatusCons.MISSING_PARAMS);
        }
        payDeposit(u);
        return BackendServer.map("type", 0);
    }

    /** The deposit taken from the wallet. */
    void payDeposit(Store.User u) throws Failure {
        if (deposits.containsKey(u.id)) {
            throw new Failure(StatusCons.CHECK_FAILED);
        }
        BigDecimal amount = checkPayout(u, BigDecimal.valueOf(rules.deposit).setScale(2));
        u.balance = u.balance.subtract(amount);
        addAccount(u, "共享汽车押金", 2, 1, amount, "余额支付");
        deposits.put(u.id, amount);
        u.shared_certify_pay_state = 1;
    }

    /** {uid, token}: the deposit: held (2), being refunded (0) or none (1); its amount, and the Sesame credit. */
    Object depositState(Call c) throws Failure {
        Store.User u = user(c);
        int state = refunds.containsKey(u.id) ? DEPOSIT_REFUNDING : deposits.containsKey(u.id) ? DEPOSIT_HELD : DEPOSIT_NONE;
        BigDecimal paid = deposits.get(u.id);
        int cash = paid == null ? rules.deposit : paid.intValue();
        return BackendServer.map("state", state, "cash", cash, "zm_state", u.shared_certify_zm_state,
                "zm_score", String.valueOf(zmScore(u)));
    }

    /** {uid, token}: checks the Sesame credit; from zm_threshold up the user rents without deposit (state 1). */
    Object freeCertify(Call c) throws Failure {
        Store.User u = user(c);
        if (zmScore(u) >= rules.zm_threshold) {
            u.shared_certify_zm_state = 1;
        }
        return BackendServer.map("state", u.shared_certify_zm_state);
    }

    /** {uid, token}: asks for the deposit back; it reaches the wallet after refund_minutes. Not with a trip under way. */
    Object refund(Call c) throws Failure {
        Store.User u = user(c);
        if (!deposits.containsKey(u.id) || refunds.containsKey(u.id) || activeOrder(u.id) != null) {
            throw new Failure(StatusCons.CHECK_FAILED);
        }
        refunds.put(u.id, now());
        return null;
    }

    /**
     * {uid, token, date "YYYY-MM", type (1 expense, 2 income), page}: that month's wallet entries
     * of that kind, newest first, 10 a page; an income entry has status 30.
     */
    Object bills(Call c) throws Failure {
        Store.User u = user(c);
        String month = c.need("date");
        int income = c.integer("type", 1) == 2 ? 1 : 2;
        int p = Math.max(1, c.integer("page", 1));
        List<Store.Account> all = new ArrayList<>();
        for (Store.Account a : u.accounts) {
            if (a.type == income && time(a.created_at).startsWith(month)) {
                all.add(a);
            }
        }
        all.sort((a, b) -> Long.compare(b.created_at, a.created_at));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Store.Account a : page(all, p, 10)) {
            list.add(BackendServer.map("note", a.title, "updated_at", time(a.created_at),
                    "status", a.type == 1 ? 30 : 20, "price_log", a.amount));
        }
        return BackendServer.map("result", BackendServer.map("current_page", p,
                "last_page", Math.max(1, (all.size() + 9) / 10), "data", list));
    }

    /** {uid, token}: balance, the deposit held and the count of coupons good now. */
    Object wallet(Call c) throws Failure {
        Store.User u = user(c);
        BigDecimal paid = u.shared_certify_pay_state != 1 ? ZERO
                : deposits.containsKey(u.id) ? deposits.get(u.id) : BigDecimal.valueOf(rules.deposit).setScale(2);
        long t = BackendServer.now();
        int coupons = 0;
        for (Store.UserCoupon k : u.coupons) {
            if (!k.used && k.end_at >= t) {
                coupons++;
            }
        }
        return BackendServer.map("balance", u.balance.toPlainString(),
                "cash", paid.toPlainString(), "coupon_count", coupons);
    }

    /** {uid, token, message_id}: deletes one of the user's messages. */
    Object deleteMessage(Call c) throws Failure {
        Store.User u = server.requireUser(c);
        int id = c.needInt("message_id");
        for (Iterator<Store.Message> it = u.messages.iterator(); it.hasNext(); ) {
            if (it.next().id == id) {
                it.remove();
                return null;
            }
        }
        throw new Failure(StatusCons.NO_DATA);
    }

    /*------------------------------------ the outside world (CarSharing) ------------------------------------*/

    /** The review staff accept the materials under review: the user is certified with that name and number. */
    void approveIdentity(int uid) throws Failure {
        Store.User u = reviewed(uid);
        Review r = reviews.remove(uid);
        u.shared_certify = CERTIFY_OK;
        u.shared_real_name = r.name;
        u.shared_identity_card = r.number;
        addMessage(u, "您的共享汽车身份认证已通过审核。");
    }

    /** The review staff refuse the materials: the user may send new ones. */
    void rejectIdentity(int uid) throws Failure {
        Store.User u = reviewed(uid);
        reviews.remove(uid);
        u.shared_certify = CERTIFY_FAILED;
        addMessage(u, "您的共享汽车身份认证未通过审核，请重新提交资料。");
    }

    private Store.User reviewed(int uid) throws Failure {
        Store.User u = store.users.get(uid);
        if (u == null || u.shared_certify != CERTIFY_REVIEW || !reviews.containsKey(uid)) {
            throw new Failure(StatusCons.CHECK_FAILED);
        }
        return u;
    }

    void payDeposit(int uid) throws Failure {
        Store.User u = store.users.get(uid);
        if (u == null) {
            throw new Failure(StatusCons.NO_USER);
        }
        payDeposit(u);
    }

    /**
     * The car in use is driven km kilometres to (lat, lng) and parked there, engine off: its
     * odometer, battery and position change and the trip's path grows.
     */
    void drive(int orderId, double km, double lat, double lng) throws Failure {
        Order o = null;
        for (Order x : orders) {
            if (x.id == orderId) {
                o = x;
            }
        }
        if (o == null || o.state != USING || km < 0) {
            throw new Failure(StatusCons.CHECK_FAILED);
        }
        Car car = carOf(o);
        double used = km * car.kwh_per_km / car.battery_kwh * 100;
        if (used > car.energy) {
            throw new Failure(StatusCons.CHECK_FAILED);
        }
        car.energy -= used;
        car.mileage += km;
        car.lat = lat;
        car.lng = lng;
        car.site_id = 0;
        car.address = address(lat, lng);
        car.floor = "";
        car.remark = "";
        car.flameout_state = 1;
        o.km += km;
        o.path.add(new double[]{lat, lng});
    }

    /** The traffic police record a violation against a plate, now. */
    void recordViolation(String plateNumber, String location, String reason, int fine, int points) {
        Violation v = new Violation();
        v.archive = "4403" + String.format("%012d", store.newId());
        v.plate_number = plateNumber;
        v.location = location;
        v.reason = reason;
        v.fine = fine;
        v.points = points;
        v.at = now();
        violations.add(v);
    }

    /** The share clock moves on; what falls due (refunds) is done. */
    void passMinutes(int minutes) {
        clockOffset += minutes * 60L;
        settle();
    }

    /*------------------------------------ helpers ------------------------------------*/

    long now() {
        return BackendServer.now() + clockOffset;
    }

    /** The signed-in user, with what fell due settled and the day's reservations counted. */
    private Store.User user(Call c) throws Failure {
        Store.User u = server.requireUser(c);
        settle();
        refreshAppointments(u);
        return u;
    }

    /** Refunds whose time has come reach the wallet. */
    private void settle() {
        long t = now();
        for (Iterator<Map.Entry<Integer, Long>> it = refunds.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<Integer, Long> e = it.next();
            if (t - e.getValue() < rules.refund_minutes * 60L) {
                continue;
            }
            it.remove();
            Store.User u = store.users.get(e.getKey());
            BigDecimal amount = deposits.remove(e.getKey());
            u.balance = u.balance.add(amount);
            addAccount(u, "共享汽车押金退还", 1, 1, amount, "退回余额");
            addMessage(u, "您的共享汽车押金" + amount.toPlainString() + "元已退回余额。");
            u.shared_certify_pay_state = 0;
        }
    }

    private void refreshAppointments(Store.User u) {
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd");
        f.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        String today = f.format(new Date(now() * 1000));
        Day d = days.get(u.id);
        if (d == null || !d.day.equals(today)) {
            d = new Day();
            d.day = today;
            days.put(u.id, d);
        }
        u.shared_is_recharge_appointment = rules.charge_appointment;
        u.shared_free_appointment_count = Math.max(0, rules.free_appointments_per_day - d.used);
    }

    /** May rent: the deposit is paid and not being refunded, or Sesame credit frees the user of it. */
    private boolean mayRent(Store.User u) {
        return u.shared_certify_zm_state == 1 || (u.shared_certify_pay_state == 1 && !refunds.containsKey(u.id));
    }

    private int zmScore(Store.User u) {
        Integer score = zmScores.get(String.valueOf(u.id));
        return score == null ? rules.default_zm_score : score;
    }

    /** The user's share order not yet paid or cancelled, if any. */
    private Order activeOrder(int uid) {
        for (Order o : orders) {
            if (o.uid == uid && o.state <= WAITING_PAY) {
                return o;
            }
        }
        return null;
    }

    private Order order(Store.User u, int orderId) throws Failure {
        for (Order o : orders) {
            if (o.id == orderId && o.uid == u.id) {
                return o;
            }
        }
        throw new Failure(StatusCons.NO_DATA);
    }

    private Car carOf(Order o) {
        return cars.get(o.device_id);
    }

    /** The car of the user's order in one of these states; CHECK_FAILED when it isn't. */
    private Car carOfActiveOrder(Store.User u, String deviceId, int... states) throws Failure {
        Order o = activeOrder(u.id);
        if (o != null && o.device_id.equals(deviceId)) {
            for (int s : states) {
                if (o.state == s) {
                    return carOf(o);
                }
            }
        }
        throw new Failure(StatusCons.CHECK_FAILED);
    }

    private Site site(int id) {
        for (Site s : sites) {
            if (s.id == id) {
                return s;
            }
        }
        return null;
    }

    /** The site a car at this point stands at, if any. */
    private Site siteAt(double lat, double lng) {
        Site best = null;
        for (Site s : sites) {
            if (distance(lat, lng, s.lat, s.lng) <= rules.site_radius_m
                    && (best == null || distance(lat, lng, s.lat, s.lng) < distance(lat, lng, best.lat, best.lng))) {
                best = s;
            }
        }
        return best;
    }

    /** The address of a point: its site's, else near the nearest site. */
    private String address(double lat, double lng) {
        Site at = siteAt(lat, lng);
        if (at != null) {
            return at.address;
        }
        Site nearest = null;
        for (Site s : sites) {
            if (nearest == null || distance(lat, lng, s.lat, s.lng) < distance(lat, lng, nearest.lat, nearest.lng)) {
                nearest = s;
            }
        }
        return nearest.name + "附近";
    }

    /** Minutes billed up to t: from the pick-up, or from the end of the free hold when that came first. */
    private static int billedMinutes(Order o, long t) {
        long start = o.pick_at > 0 ? Math.min(o.pick_at, o.hold_until) : o.hold_until;
        return t <= start ? 0 : (int) ((t - start + 59) / 60);
    }

    private int useMinutes(Order o) {
        return billedMinutes(o, o.end_at > 0 ? o.end_at : now());
    }

    /**
     * The fare so far per the rules: flag fall + minutes × minute_price + km × km_price (base),
     * plus the energy used (E6S) and the free-return fee away from a site (price). cancel: what
     * cancelling the reservation costs now; time: the minutes' part of base (时长费).
     */
    private Map<String, BigDecimal> fare(Order o) {
        Car car = carOf(o);
        Map<String, BigDecimal> f = new HashMap<>();
        f.put("cancel", money(rules.minute_price).multiply(BigDecimal.valueOf(billedMinutes(o, now()))).setScale(2, RoundingMode.HALF_UP));
        BigDecimal time = o.pick_at == 0 ? ZERO : money(rules.minute_price).multiply(BigDecimal.valueOf(useMinutes(o)));
        BigDecimal base = o.pick_at == 0 ? ZERO : money(rules.flag_fall_price).add(time)
                .add(money(rules.km_price).multiply(km(o.km))).setScale(2, RoundingMode.HALF_UP);
        BigDecimal energy = DEVICE_E6S.equals(car.device_type)
                ? money(rules.kwh_price).multiply(kwh(o, car)).setScale(2, RoundingMode.HALF_UP) : ZERO;
        int locationState = o.state == USING ? (siteAt(car.lat, car.lng) == null ? 1 : 0) : o.location_state;
        BigDecimal freedom = o.pick_at != 0 && locationState == 1 ? money(rules.freedom_price) : ZERO;
        f.put("time", time);
        f.put("base", base);
        f.put("energy", energy);
        f.put("freedom", freedom);
        f.put("price", o.price != null && o.state != USING ? o.price : base.add(energy).add(freedom));
        return f;
    }

    private static BigDecimal kwh(Order o, Car car) {
        return BigDecimal.valueOf(o.km * car.kwh_per_km).setScale(2, RoundingMode.HALF_UP);
    }

    /** The order as OrderDetailBean reads it. */
    private Map<String, Object> orderJson(Order o) {
        Car car = carOf(o);
        long t = now();
        Map<String, BigDecimal> fare = fare(o);
        int minutes = o.pick_at == 0 ? billedMinutes(o, o.end_at > 0 ? o.end_at : t) : useMinutes(o);
        boolean live = o.state == RESERVED || o.state == USING;
        int locationState = o.state == USING ? (siteAt(car.lat, car.lng) == null ? 1 : 0) : o.location_state;
        double endLat = live ? car.lat : o.path.isEmpty() ? car.lat : o.path.get(o.path.size() - 1)[0];
        double endLng = live ? car.lng : o.path.isEmpty() ? car.lng : o.path.get(o.path.size() - 1)[1];
        List<Map<String, Object>> path = new ArrayList<>();
        for (double[] p : o.path) {
            path.add(BackendServer.map("lat", p[0], "lng", p[1]));
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", o.id);
        m.put("user_id", o.uid);
        m.put("type", o.type);
        m.put("state", o.state);
        m.put("created_at", time(o.created_at));
        m.put("device_id", car.device_id);
        m.put("device_type", car.device_type);
        m.put("car_model", car.model);
        m.put("plate_number", car.plate_number);
        m.put("car_img", server.fileUrl(car.car_img));
        m.put("bluetooth_name", "EV-" + car.device_id.substring(car.device_id.length() - 4));
        m.put("bluetooth_mac", car.bluetooth_mac);
        m.put("bluetooth_pass", car.bluetooth_pass);
        m.put("over_time", o.state == RESERVED ? (int) Math.max(0, o.hold_until - t) : 0);
        m.put("billing_time", minutes);
        m.put("use_time", minutes);
        m.put("lat", car.lat);
        m.put("lng", car.lng);
        m.put("floor", live ? car.floor : o.return_floor);
        m.put("remark", live ? car.remark : o.return_remark);
        m.put("current_address", live ? address(car.lat, car.lng) : o.end_address);
        m.put("pick_car_address", o.pick_address);
        m.put("pick_car_time", o.pick_at == 0 ? "" : time(o.pick_at));
        m.put("return_car_time", o.state >= WAITING_PAY && o.end_at > 0 ? time(o.end_at) : "");
        m.put("end_time", o.end_at == 0 ? "" : time(o.end_at));
        m.put("end_address", o.end_address);
        m.put("location_state", locationState);
        m.put("door_state", car.door_state);
        m.put("flameout_state", car.flameout_state);
        m.put("energy", energy(car));
        m.put("dump_energy", String.valueOf(energy(car)));
        m.put("start_energy", (int) Math.round(o.pick_at == 0 ? car.energy : o.start_energy));
        m.put("use_energy", kwh(o, car));
        m.put("life_mileage", range(car));
        m.put("mileage", (int) Math.round(car.mileage));
        m.put("start_mileage", (int) Math.round(o.pick_at == 0 ? car.mileage : o.start_mileage));
        m.put("total_mileage", km(o.km));
        m.put("flag_fall_rice", o.pick_at == 0 ? ZERO.toPlainString() : money(rules.flag_fall_price).toPlainString());
        m.put("base_price", fare.get("base").toPlainString());
        m.put("extra_energy_price", fare.get("energy").toPlainString());
        m.put("freedom_price", fare.get("freedom").toPlainString());
        // a paid trip's detail (StrokeCompleteActivity) itemises: price is its time fee there
        m.put("price", o.state == RESERVED ? fare.get("cancel") : o.state == PAID ? fare.get("time") : fare.get("price"));
        m.put("coupon_value", o.coupon_value.toPlainString());
        m.put("total_price", o.total_price == null ? ZERO : o.total_price);
        m.put("pay_status", o.pay_at > 0 ? 1 : 0);
        m.put("pay_type", o.pay_type);
        m.put("pay_time", o.pay_at == 0 ? "" : time(o.pay_at));
        m.put("valid_car_id", o.validation == null ? 0 : o.validation.id);
        m.put("start_location", lngLat(o.pick_at == 0 ? car.lat : o.start_lat, o.pick_at == 0 ? car.lng : o.start_lng));
        m.put("end_location", lngLat(endLat, endLng));
        m.put("path", path);
        return m;
    }

    private static List<Double> lngLat(double lat, double lng) {
        List<Double> list = new ArrayList<>();
        list.add(lng);
        list.add(lat);
        return list;
    }

    private static int energy(Car car) {
        return (int) Math.floor(car.energy);
    }

    /** Range left, km. */
    private static int range(Car car) {
        return (int) Math.floor(car.full_range * car.energy / 100);
    }

    private static BigDecimal km(double km) {
        return BigDecimal.valueOf(km).setScale(1, RoundingMode.HALF_UP);
    }

    private static BigDecimal money(String yuan) {
        return new BigDecimal(yuan).setScale(2, RoundingMode.HALF_UP);
    }

    /** Unused, unexpired value coupons good for every service, from a spend the price reaches. */
    private static List<Store.UserCoupon> shareCoupons(Store.User u, BigDecimal price) {
        long t = BackendServer.now();
        List<Store.UserCoupon> list = new ArrayList<>();
        for (Store.UserCoupon k : u.coupons) {
            if (!k.used && k.end_at >= t && k.template.type == 2 && k.template.service_type == 0
                    && new BigDecimal(k.template.limit).compareTo(price) <= 0) {
                list.add(k);
            }
        }
        return list;
    }

    /** Unused, unexpired coupons good for the service (or every service) and the price. */
    private static List<Store.UserCoupon> serviceCoupons(Store.User u, int service, BigDecimal price) {
        long t = BackendServer.now();
        List<Store.UserCoupon> list = new ArrayList<>();
        for (Store.UserCoupon k : u.coupons) {
            if (!k.used && k.end_at >= t && (k.template.service_type == 0 || k.template.service_type == service)
                    && new BigDecimal(k.template.limit).compareTo(price) <= 0) {
                list.add(k);
            }
        }
        return list;
    }

    private static <T> List<T> page(List<T> all, int page, int size) {
        int from = (page - 1) * size;
        return from >= all.size() ? new ArrayList<T>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    /** The charge the pay SDK is started with: WeChat's JSON or Alipay's order string. */
    private static String charge(int payCode, String tradeNo, BigDecimal amount, String subject) {
        if (payCode == PAY_WECHAT) {
            Map<String, Object> datas = BackendServer.map("appid", "wx-standin", "partnerid", "1900000000",
                    "prepayid", "wx" + tradeNo, "noncestr", Integer.toHexString(tradeNo.hashCode()),
                    "timestamp", String.valueOf(BackendServer.now()), "package", "Sign=WXPay", "sign", "standin");
            return GSON.toJson(BackendServer.map("datas", datas));
        }
        return "app_id=standin&method=alipay.trade.app.pay&out_trade_no=" + tradeNo
                + "&total_amount=" + amount.setScale(2).toPlainString() + "&subject=" + subject;
    }

    /** The tags the renter chose: a JSON array of strings (or a comma list). */
    private static List<String> tags(String flag) {
        List<String> list = new ArrayList<>();
        if (flag == null) {
            return list;
        }
        try {
            JsonElement json = JsonParser.parseString(flag);
            if (json.isJsonArray()) {
                for (JsonElement e : json.getAsJsonArray()) {
                    list.add(e.getAsString());
                }
                return list;
            }
        } catch (JsonParseException | IllegalStateException | UnsupportedOperationException e) {
            // not JSON: a comma list
        }
        for (String s : flag.split(",")) {
            if (!s.trim().isEmpty()) {
                list.add(s.trim());
            }
        }
        return list;
    }

    private static boolean hasFile(Call c, String part) {
        byte[] bytes = c.files.get(part);
        return bytes != null && bytes.length > 0;
    }

    /** Keeps an uploaded file under the server's files/; answers its name. */
    private String keepFile(Call c, String part, String name) {
        store.files.put(name + ".png", c.files.get(part));
        return name + ".png";
    }

    private static double number(Call c, String key) throws Failure {
        try {
            return Double.parseDouble(c.need(key));
        } catch (NumberFormatException e) {
            throw new Failure(StatusCons.MISSING_PARAMS);
        }
    }

    private static Date date(String yyyyMMdd) throws Failure {
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd");
        f.setLenient(false);
        f.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        try {
            return f.parse(yyyyMMdd);
        } catch (ParseException e) {
            throw new Failure(StatusCons.CHECK_FAILED);
        }
    }

    private static String time(long seconds) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        f.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        return f.format(new Date(seconds * 1000));
    }

    /** Metres between two points. */
    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371000;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.sqrt(a));
    }
}
