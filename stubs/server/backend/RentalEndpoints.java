// Part of the stand-in for the app's backend server, which can't be had here (see BackendServer).
package backend;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import vellanix.ezcx.net.apublic.common.constant.StatusCons;

/**
 * Car rental for renters: the rental home, cars near a place with filters, car brands and models,
 * a car's detail and reviews, pricing a date range, the order (coupon, confirm, pay, cancel,
 * review) and the renter's orders. The state is the rental desk's ({@link RentalDesk}).
 */
class RentalEndpoints extends Endpoints {

    private static final int PAY_WECHAT = 1;
    private static final int PAY_ALIPAY = 2;
    private static final int PAY_WALLET = 4;
    private static final int PAY_NOTHING = 6;

    private final RentalDesk desk;

    RentalEndpoints(BackendServer server) {
        super(server);
        desk = server.rental();
        desk.open(this);
    }

    @Override
    void register() {
        server.route("sharedRent/index", this::home);
        server.route("sharedRent/carList", this::carList);
        server.route("car/vehiclebrandtwo", this::brands);
        server.route("car/vehiclemodeltwo", this::models);
        server.route("sharedRent/detail", this::detail);
        server.route("sharedRent/startRent", this::startRent);
        server.route("sharedRent/selectCoupon", this::selectCoupon);
        server.route("sharedRent/confirmOrder", this::confirmOrder);
        server.route("sharedRent/payOrder", this::payOrder);
        server.route("sharedRent/orderList", this::orderList);
        server.route("sharedRent/orderDetail", this::orderDetail);
        server.route("sharedRent/cancelOrder", this::cancelOrder);
        server.route("sharedRent/reply", this::reply);
    }

    /**
     * {uid, token}: the two best-rated cars on offer, the banners, and the renter's order under
     * way (unpaid, paid, in use, or given back and not yet reviewed; none otherwise).
     */
    Object home(Call c) throws Failure {
        Store.User u = server.requireUser(c);
        desk.sweep();
        List<RentalDesk.Car> offer = new ArrayList<>();
        for (RentalDesk.Car car : desk.cars.values()) {
            if (RentalDesk.rentable(car) && car.owner != u.id) {
                offer.add(car);
            }
        }
        offer.sort(Comparator.comparingDouble(RentalDesk::rating).thenComparingInt(desk::useCount).reversed());
        List<Map<String, Object>> good = new ArrayList<>();
        for (RentalDesk.Car car : offer.subList(0, Math.min(2, offer.size()))) {
            good.add(BackendServer.map("car_images", desk.firstImage(car), "day_price", RentalDesk.money(car.day_price),
                    "car_model", car.car_model, "pai_liang", car.pai_liang, "device_id", car.device_id));
        }
        List<Map<String, Object>> banners = new ArrayList<>();
        for (RentalDesk.Recommend r : desk.recommend) {
            banners.add(BackendServer.map("image", server.fileUrl(r.image), "title", r.title, "body", r.body));
        }
        Map<String, Object> data = BackendServer.map("good_car", good, "recommend", banners);
        for (int i = desk.orders.size() - 1; i >= 0; i--) {
            RentalDesk.Order o = desk.orders.get(i);
            if (o.uid == u.id && o.state != RentalDesk.CANCELLED && o.state != RentalDesk.EVALUATED) {
                data.put("order", BackendServer.map("state", appState(o), "pay_status", payStatus(o),
                        "order_id", o.id, "price", RentalDesk.money(o.price)));
                break;
            }
        }
        return data;
    }

    /**
     * {lng, lat, city, car_model, area (adcode), start_price, end_price, start_time, end_time,
     * page, soft, uid, token}: the cars on offer that match, nearest first (soft 0), cheapest (1),
     * dearest (2), best rated (3) or worst rated (4), ten a page. Browsing needs no sign-in; a
     * signed-in user does not see their own cars. Cars booked in the time range are left out.
     */
    Object carList(Call c) throws Failure {
        desk.sweep();
        int uid = signedIn(c);
        double lat = number(c, "lat");
        double lng = number(c, "lng");
        String city = c.str("city");
        String model = c.str("car_model");
        String area = c.str("area");
        BigDecimal low = c.str("start_price") == null ? null : amount(c.str("start_price"));
        BigDecimal high = c.str("end_price") == null ? null : amount(c.str("end_price"));
        long from = c.str("start_time") == null ? 0 : RentalDesk.parseTime(c.str("start_time"));
        long to = c.str("end_time") == null ? 0 : RentalDesk.parseTime(c.str("end_time"));
        List<RentalDesk.Car> found = new ArrayList<>();
        for (RentalDesk.Car car : desk.cars.values()) {
            if (!RentalDesk.rentable(car) || car.owner == uid
                    || city != null && !city.equals(car.city)
                    || model != null && !car.car_model.contains(model)
                    || area != null && !area.equals(car.area) && !area.equals(desk.areaCode(car))
                    || low != null && car.day_price.compareTo(low) < 0
                    || high != null && car.day_price.compareTo(high) > 0
                    || from != 0 && to > from && desk.booked(car, from, to)) {
                continue;
            }
            found.add(car);
        }
        Comparator<RentalDesk.Car> order;
        switch (c.integer("soft", 0)) {
            case 1:
                order = Comparator.comparing(car -> car.day_price);
                break;
            case 2:
                order = Comparator.comparing((RentalDesk.Car car) -> car.day_price).reversed();
                break;
            case 3:
                order = Comparator.comparingDouble(RentalDesk::rating).reversed();
                break;
            case 4:
                order = Comparator.comparingDouble(RentalDesk::rating);
                break;
            default:
                order = Comparator.comparingDouble(car -> RentalDesk.distance(lat, lng, car.lat, car.lng));
        }
        found.sort(order);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (RentalDesk.Car car : BackendServer.page(found, c.integer("page", 1))) {
            rows.add(BackendServer.map("car_images", desk.firstImage(car), "che_liang_yan_se", car.che_liang_yan_se,
                    "zuo_wei_shu", car.zuo_wei_shu, "car_model", car.car_model, "plate_number", car.plate_number,
                    "day_price", RentalDesk.money(car.day_price), "use_count", desk.useCount(car),
                    "device_id", car.device_id));
        }
        return BackendServer.map("result", BackendServer.map("data", rows));
    }

    /** The signed-in user's id when uid and token are good, else 0. */
    private int signedIn(Call c) throws Failure {
        try {
            return server.requireUser(c).id;
        } catch (Failure f) {
            return 0;
        }
    }

    /** {uid, token, count}: up to count car brands with their initials. */
    Object brands(Call c) throws Failure {
        server.requireUser(c);
        int count = c.integer("count", Integer.MAX_VALUE);
        List<Map<String, Object>> list = new ArrayList<>();
        for (RentalDesk.Brand b : desk.brands.subList(0, Math.max(0, Math.min(count, desk.brands.size())))) {
            list.add(BackendServer.map("id", b.id, "name", b.name, "initial", b.initial));
        }
        return BackendServer.map("vehicles", list);
    }

    /** {uid, token, id, city_code}: the models of a brand (NO_DATA for an unknown brand). */
    Object models(Call c) throws Failure {
        server.requireUser(c);
        int id = c.needInt("id");
        for (RentalDesk.Brand b : desk.brands) {
            if (b.id == id) {
                List<Map<String, Object>> list = new ArrayList<>();
                for (RentalDesk.Model m : b.models) {
                    list.add(BackendServer.map("id", m.id, "name", m.name, "initial", b.initial));
                }
                return BackendServer.map("vehicles", list);
            }
        }
        throw new Failure(StatusCons.NO_DATA);
    }

    /**
     * {device_id, page, uid, token}: a car on offer (or the user's own): its photos, prices, place,
     * owner, the ranges it is booked for, and page of its reviews, newest first.
     */
    Object detail(Call c) throws Failure {
        Store.User u = server.requireUser(c);
        desk.sweep();
        RentalDesk.Car car = desk.carByDevice(c.need("device_id"));
        if (car == null || !RentalDesk.rentable(car) && car.owner != u.id) {
            throw new Failure(StatusCons.NO_DATA);
        }
        Store.User owner = store.users.get(car.owner);
        List<Map<String, Object>> used = new ArrayList<>();
        for (RentalDesk.Order o : desk.bookings(car)) {
            used.add(BackendServer.map("start_date", RentalDesk.dateTime(o.start), "end_date", RentalDesk.dateTime(o.end)));
        }
        List<RentalDesk.Review> reviews = new ArrayList<>(car.reviews);
        reviews.sort(Comparator.comparingLong((RentalDesk.Review r) -> r.created_at).reversed());
        List<Map<String, Object>> replys = new ArrayList<>();
        for (RentalDesk.Review r : BackendServer.page(reviews, c.integer("page", 1))) {
            replys.add(BackendServer.map("flag", r.flag, "avatar", server.fileUrl(r.avatar), "nickname", r.nickname,
                    "created_at", RentalDesk.format("yyyy-MM-dd", r.created_at), "scope", r.scope));
        }
        Map<String, Object> data = BackendServer.map("car_images", desk.imageUrls(car), "car_model", car.car_model,
                "day_price", RentalDesk.money(car.day_price), "month_price", RentalDesk.money(car.month_price),
                "plate_number", car.plate_number, "use_count", desk.useCount(car), "reply_count", car.reviews.size(),
                "address", car.address, "owner_avatar", server.fileUrl(owner.avatar), "owner_name", owner.nickname,
                "fulfil_rate", desk.fulfilRate(car.owner), "bian_su_xiang", car.bian_su_xiang, "pai_liang", car.pai_liang,
                "you_xing", car.you_xing, "description", car.description, "used_time", used,
                "lat", car.lat, "lng", car.lng);
        data.put("replys", BackendServer.map("data", replys, "per_page", RentalDesk.PAGE_SIZE));
        return data;
    }

    /**
     * {uid, token, device_id, start_date, end_date, city_code}: what renting the car for the range
     * costs, and how many of the user's coupons fit it. Refused (CHECK_FAILED) unless the user may
     * rent and the car is free then.
     */
    Object startRent(Call c) throws Failure {
        Store.User u = server.requireUser(c);
        desk.sweep();
        RentalDesk.Car car = rentalCar(u, c);
        long start = RentalDesk.parseTime(c.need("start_date"));
        long end = RentalDesk.parseTime(c.need("end_date"));
        checkRange(car, start, end);
        RentalDesk.Quote q = desk.quote(car, start, end);
        int coupons = 0;
        for (Store.UserCoupon k : u.coupons) {
            if (RentalDesk.couponUsable(k, desk.settings.rental_service_type, q.total_price)) {
                coupons++;
            }
        }
        return BackendServer.map("car_images", desk.imageUrls(car), "car_model", car.car_model,
                "plate_number", car.plate_number, "pai_liang", car.pai_liang, "address", car.address,
                "jiaoche_address", car.address, "start_time", RentalDesk.format("yyyy-MM-dd HH:mm", start),
                "end_time", RentalDesk.format("yyyy-MM-dd HH:mm", end), "car_price", RentalDesk.money(q.car_price),
                "platform_price", RentalDesk.money(q.platform_price), "fees", RentalDesk.money(q.fees),
                "total_price", q.total_price.doubleValue(), "coupon_count", coupons);
    }

    /**
     * The car of device_id, when the user may rent it: identity approved, a deposit paid or Zhima
     * free of deposit, no other order under way, and not their own car.
     */
    private RentalDesk.Car rentalCar(Store.User u, Call c) throws Failure {
        RentalDesk.Car car = desk.carByDevice(c.need("device_id"));
        if (car == null || !RentalDesk.rentable(car)) {
            throw new Failure(StatusCons.NO_DATA);
        }
        if (u.shared_certify != RentalDesk.ID_APPROVED
                || u.shared_certify_pay_state != 1 && u.shared_certify_zm_state != 1
                || desk.unfinished(u.id) != null || car.owner == u.id) {
            throw new Failure(StatusCons.CHECK_FAILED);
        }
        return car;
    }

    /** The range must start no earlier than the current hour, end after it starts, last at most most_days, and be free. */
    private void checkRange(RentalDesk.Car car, long start, long end) throws Failure {
        if (start < BackendServer.now() - 3600 || end <= start || end - start > desk.settings.most_days * 86400L
                || desk.booked(car, start, end)) {
            throw new Failure(StatusCons.CHECK_FAILED);
        }
    }

    /** {uid, token, coupon_id, total_price}: the price with the coupon, and what it takes off. */
    Object selectCoupon(Call c) throws Failure {
        Store.User u = server.requireUser(c);
        BigDecimal total = c.needMoney("total_price");
        Store.UserCoupon k = rentalCoupon(u, c.needInt("coupon_id"), total);
        BigDecimal offer = RentalDesk.couponOffer(k, total);
        return BackendServer.map("price", RentalDesk.money(total.subtract(offer)), "offer_price", RentalDesk.money(offer));
    }

    /** The user's coupon, when it is good for renting at that price (CHECK_FAILED otherwise). */
    private Store.UserCoupon rentalCoupon(Store.User u, int couponId, BigDecimal price) throws Failure {
        for (Store.UserCoupon k : u.coupons) {
            if (k.id == couponId) {
                if (!RentalDesk.couponUsable(k, desk.settings.rental_service_type, price)) {
                    throw new Failure(StatusCons.CHECK_FAILED);
                }
                return k;
            }
        }
        throw new Failure(StatusCons.CHECK_FAILED);
    }

    /**
     * {uid, token, device_id, start_date, end_date, coupon_id (0 none), city_code}: books the car
     * for the range as an unpaid order, using the coupon. Refused (CHECK_FAILED) as startRent,
     * e.g. when the range meets a booking.
     */
    Object confirmOrder(Call c) throws Failure {
        Store.User u = server.requireUser(c);
        desk.sweep();
        RentalDesk.Car car = rentalCar(u, c);
        long start = RentalDesk.parseTime(c.need("start_date"));
        long end = RentalDesk.parseTime(c.need("end_date"));
        checkRange(car, start, end);
        RentalDesk.Quote q = desk.quote(car, start, end);
        RentalDesk.Order o = new RentalDesk.Order();
        int couponId = c.integer("coupon_id", 0);
        if (couponId != 0) {
            o.coupon = rentalCoupon(u, couponId, q.total_price);
            o.offer = RentalDesk.couponOffer(o.coupon, q.total_price);
            o.coupon.used = true;
        }
        o.id = store.newId();
        o.created_at = BackendServer.now();
        o.order_sn = "ZC" + RentalDesk.format("yyyyMMddHHmmss", o.created_at) + o.id;
        o.uid = u.id;
        o.car_id = car.id;
        o.start = start;
        o.end = end;
        o.days = q.days;
        o.car_price = q.car_price;
        o.platform_price = q.platform_price;
        o.fees = q.fees;
        o.total_price = q.total_price;
        o.price = q.total_price.subtract(o.offer);
        desk.orders.add(o);
        return BackendServer.map("order_id", o.id, "price", RentalDesk.money(o.price));
    }

    /**
     * {uid, token, order_id, pay_code}: pays an unpaid order. 4 takes it from the wallet
     * (CHECK_FAILED when short), 6 settles an order with nothing to pay; 1 WeChat and 2 Alipay
     * answer the charge for the pay SDK and the order stays unpaid.
     */
    Object payOrder(Call c) throws Failure {
        Store.User u = server.requireUser(c);
        desk.sweep();
        RentalDesk.Order o = ownOrder(u, c);
        int payCode = c.needInt("pay_code");
        if (o.state != RentalDesk.UNPAID) {
            throw new Failure(StatusCons.CHECK_FAILED);
        }
        switch (payCode) {
            case PAY_WALLET:
                if (o.price.signum() > 0) {
                    u.balance = u.balance.subtract(checkPayout(u, o.price));
                    addAccount(u, "租车费用", 2, 1, o.price, "订单" + o.order_sn);
                }
                break;
            case PAY_NOTHING:
                if (o.price.signum() > 0) {
                    throw new Failure(StatusCons.CHECK_FAILED);
                }
                break;
            case PAY_WECHAT:
                Map<String, Object> datas = BackendServer.map("appid", "wx-standin", "partnerid", "1900000000",
                        "prepayid", "wxZC" + o.id, "noncestr", Integer.toHexString(o.id * 7919),
                        "timestamp", String.valueOf(BackendServer.now()), "package", "Sign=WXPay", "sign", "standin");
                return BackendServer.map("charge", new GsonBuilder().disableHtmlEscaping().create()
                        .toJson(BackendServer.map("datas", datas)));
            case PAY_ALIPAY:
                return BackendServer.map("charge", "app_id=standin&method=alipay.trade.app.pay&out_trade_no=" + o.order_sn
                        + "&total_amount=" + RentalDesk.money(o.price) + "&subject=car_rental");
            default:
                throw new Failure(StatusCons.MISSING_PARAMS);
        }
        o.state = RentalDesk.PAID;
        o.pay_code = payCode;
        o.paid_at = BackendServer.now();
        return null;
    }

    /** The user's own order of order_id (NO_DATA otherwise). */
    private RentalDesk.Order ownOrder(Store.User u, Call c) throws Failure {
        RentalDesk.Order o = desk.order(c.needInt("order_id"));
        if (o == null || o.uid != u.id) {
            throw new Failure(StatusCons.NO_DATA);
        }
        return o;
    }

    /** {uid, token, page}: a page of the user's rental orders, newest first. */
    Object orderList(Call c) throws Failure {
        Store.User u = server.requireUser(c);
        desk.sweep();
        List<RentalDesk.Order> mine = new ArrayList<>();
        for (int i = desk.orders.size() - 1; i >= 0; i--) {
            if (desk.orders.get(i).uid == u.id) {
                mine.add(desk.orders.get(i));
            }
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (RentalDesk.Order o : BackendServer.page(mine, c.integer("page", 1))) {
            RentalDesk.Car car = desk.cars.get(o.car_id);
            rows.add(BackendServer.map("id", o.id, "order_sn", o.order_sn, "pick_address", car.address,
                    "jiaoche_address", car.address, "state", appState(o), "pay_status", payStatus(o),
                    "total_price", RentalDesk.money(o.price), "created_at", RentalDesk.dateTime(o.created_at)));
        }
        return BackendServer.map("result", BackendServer.map("data", rows, "per_page", RentalDesk.PAGE_SIZE));
    }

    /**
     * {uid, token, order_id}: the order with its car, owner, range and price parts; reply is the
     * renter's review (absent until reviewed).
     */
    Object orderDetail(Call c) throws Failure {
        Store.User u = server.requireUser(c);
        desk.sweep();
        RentalDesk.Order o = ownOrder(u, c);
        RentalDesk.Car car = desk.cars.get(o.car_id);
        Store.User owner = store.users.get(car.owner);
        Map<String, Object> data = BackendServer.map("car_model", car.car_model, "bian_su_xiang", car.bian_su_xiang,
                "zuo_wei_shu", car.zuo_wei_shu, "pai_liang", car.pai_liang, "car_images", desk.firstImage(car),
                "plate_number", car.plate_number, "order_sn", o.order_sn, "pick_address", car.address,
                "jiaoche_address", car.address, "avatar", server.fileUrl(owner.avatar), "nickname", owner.nickname,
                "fulfil_rate", desk.fulfilRate(car.owner), "mobile", owner.mobile_phone,
                "start_date", RentalDesk.dateTime(o.start), "end_date", RentalDesk.dateTime(o.end),
                "total_price", RentalDesk.money(o.price), "platform_price", RentalDesk.money(o.platform_price),
                "fees", RentalDesk.money(o.fees), "car_price", RentalDesk.money(o.car_price),
                "pick_lat", String.valueOf(car.lat), "pick_lng", String.valueOf(car.lng),
                "jiao_che_lat", String.valueOf(car.lat), "jiao_che_lng", String.valueOf(car.lng));
        if (o.review != null) {
            data.put("reply", BackendServer.map("scope", o.review.scope, "flag", o.review.flag,
                    "created_at", RentalDesk.dateTime(o.review.created_at)));
        }
        return data;
    }

    /**
     * {uid, token, order_id, flag, description}: cancels an order not yet handed over (unpaid or
     * paid; CHECK_FAILED later). A wallet payment goes back to the wallet, the coupon to the user.
     */
    Object cancelOrder(Call c) throws Failure {
        Store.User u = server.requireUser(c);
        desk.sweep();
        RentalDesk.Order o = ownOrder(u, c);
        if (o.state != RentalDesk.UNPAID && o.state != RentalDesk.PAID) {
            throw new Failure(StatusCons.CHECK_FAILED);
        }
        desk.cancel(o, c.str("flag"), c.str("description"));
        return null;
    }

    /**
     * {uid, token, order_id, scope 1-5, flag (JSON list of tags)}: the renter's review of a car
     * given back, once (CHECK_FAILED otherwise).
     */
    Object reply(Call c) throws Failure {
        Store.User u = server.requireUser(c);
        RentalDesk.Order o = ownOrder(u, c);
        int scope = c.needInt("scope");
        if (o.state != RentalDesk.RETURNED || scope < 1 || scope > 5) {
            throw new Failure(StatusCons.CHECK_FAILED);
        }
        RentalDesk.Review r = new RentalDesk.Review();
        r.order_id = o.id;
        r.uid = u.id;
        r.nickname = u.nickname;
        r.avatar = u.avatar;
        r.scope = scope;
        r.flag = tags(c.str("flag"));
        r.created_at = BackendServer.now();
        o.review = r;
        o.state = RentalDesk.EVALUATED;
        desk.cars.get(o.car_id).reviews.add(r);
        return null;
    }

    /** The tags of a review: a JSON list of strings, or one plain tag. */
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
            // a plain tag
        }
        list.add(flag);
        return list;
    }

    /** The order's state as the renter's screens read it: -1 cancelled, 0 not picked up, 1 in use, 2 given back. */
    static int appState(RentalDesk.Order o) {
        switch (o.state) {
            case RentalDesk.CANCELLED:
                return -1;
            case RentalDesk.IN_USE:
                return 1;
            case RentalDesk.RETURNED:
            case RentalDesk.EVALUATED:
                return 2;
            default:
                return 0;
        }
    }

    /** 1 once paid. */
    static int payStatus(RentalDesk.Order o) {
        return o.paid_at != 0 ? 1 : 0;
    }

    private static double number(Call c, String key) throws Failure {
        String v = c.str(key);
        try {
            return v == null ? 0 : Double.parseDouble(v);
        } catch (NumberFormatException e) {
            throw new Failure(StatusCons.MISSING_PARAMS);
        }
    }

    private static BigDecimal amount(String v) throws Failure {
        try {
            return new BigDecimal(v);
        } catch (NumberFormatException e) {
            throw new Failure(StatusCons.MISSING_PARAMS);
        }
    }
}
