// Part of the stand-in for the app's backend server, which can't be had here (see BackendServer).
package backend;

import java.math.BigDecimal;
import java.util.Map;

import vellanix.ezcx.net.apublic.common.constant.StatusCons;

/**
 * The trip of a ride-hailing order, shared by express, special car, taxi and designated driving:
 * the driver, the fare due with the best or chosen coupon, paying it (wallet and coupon at once;
 * Alipay and WeChat answer the charge for the pay SDK and leave the order unpaid), the tip, the
 * share link, rating the driver, the police alarm, complaints and each service's fare detail.
 */
class TripEndpoints extends Endpoints {

    private static final String NO_FEE = "0.00";

    private final Rides rides;

    TripEndpoints(BackendServer server) {
        super(server);
        this.rides = server.driver().rides;
    }

    @Override
    void register() {
        server.route("order/orderDriverInfo", this::driverInfo);
        server.route("order/getpaymentamount", this::paymentAmount);
        server.route("express/payexpressorder", this::pay);
        server.route("express/addthankfee", this::addThankFee);
        server.route("order/strokesharelink", this::shareLink);
        server.route("comments/ordercomments", this::comment);
        server.route("comments/commentdetails", this::commentDetails);
        server.route("express/call_police", this::callPolice);
        server.route("report/report", this::report);
        server.route("express/priceDetail", this::expressPriceDetail);
        server.route("special/priceDetail", this::specialPriceDetail);
        server.route("taxi/priceDetail", this::taxiPriceDetail);
        server.route("driving/payPriceDetail", this::drivingPayDetail);
    }

    /** What an order costs and what is (or was) paid for it. */
    private static class Bill {
        BigDecimal total;
        int couponId;
        BigDecimal off;
        BigDecimal actual;
        int couponNum;
        Store.UserCoupon coupon;
    }

    /**
     * The bill of the order: a paid one as it was paid; else with the coupon of that id (it must
     * be usable), or with none, or when pick is set the one that takes the most off.
     */
    private Bill bill(Store.User u, Store.Order o, Rides.Trip t, int couponId, boolean pick) throws Failure {
        Bill b = new Bill();
        b.total = rides.total(o, t);
        if (t.paid != null) {
            b.couponId = t.couponId;
            b.off = t.couponValue;
            b.actual = t.paid;
            return b;
        }
        if (couponId != 0) {
            b.coupon = rides.coupon(u, o, b.total, couponId);
        } else if (pick) {
            b.coupon = rides.bestCoupon(u, o.service_type, b.total);
        }
        b.couponId = b.coupon == null ? 0 : b.coupon.id;
        b.off = b.coupon == null ? BigDecimal.ZERO.setScale(2) : Rides.deduction(b.coupon, b.total);
        b.actual = b.total.subtract(b.off);
        b.couponNum = rides.usableCoupons(u, o.service_type, b.total).size();
        return b;
    }

    /** {uid, token, order_id}: the driver who took the order and his car (NO_DATA before one has). */
    Object driverInfo(Call c) throws Failure {
        Store.User u = server.requireUser(c);
        Rides.Trip t = rides.trip(rides.orderOf(u, c.needInt("order_id")));
        Rides.Driver d = t.driver;
        if (d == null) {
            throw new Failure(StatusCons.NO_DATA);
        }
        return BackendServer.map("stroke_id", t.strokeId, "driver_info", BackendServer.map(
                "driver_avatar", "", "order_num", String.valueOf(d.order_num), "driver_real_name", d.name,
                "car_color", d.car_color, "car_version", d.car_version, "driver_mobile", d.phone,
                "driver_uid", d.uid, "axb_mobile", "", "license_plate", d.plate, "driver_gender", d.gender));
    }

    /**
     * {uid, token, order_id, coupon_id}: the fare due once the trip has ended (NO_DATA before),
     * with the coupon given, or (coupon_id 0) the one that takes the most off, and how many
     * coupons are usable; a paid order answers what was paid.
     */
    Object paymentAmount(Call c) throws Failure {
        Store.User u = server.requireUser(c);
        Store.Order o = rides.orderOf(u, c.needInt("order_id"));
        Rides.Trip t = rides.trip(o);
        if (t.paid == null && o.order_status != Rides.ARRIVED) {
            throw new Failure(StatusCons.NO_DATA);
        }
        Bill b = bill(u, o, t, c.integer("coupon_id", 0), true);
        return BackendServer.map("coupon_id", b.couponId, "price", b.total.toPlainString(),
                "discount_price", b.actual.toPlainString(), "coupon_value", b.off.toPlainString(), "coupon_num", b.couponNum);
    }

    /**
     * {uid, token, order_id, pay_code, coupon_id}: pays the fare due. Wallet (4): from the balance
     * (CHECK_FAILED when it is short), type "0"; coupon (6): when the coupon covers it all, type
     * "0"; Alipay (2) and WeChat (1): type "1" with the charge for the pay SDK, the order stays
     * unpaid. A paid order becomes status 4 and its coupon is used.
     */
    Object pay(Call c) throws Failure {
        Store.User u = server.requireUser(c);
        Store.Order o = rides.orderOf(u, c.needInt("order_id"));
        Rides.Trip t = rides.trip(o);
        int payCode = c.needInt("pay_code");
        if (o.order_status != Rides.ARRIVED || t.paid != null) {
            throw new Failure(StatusCons.CHECK_FAILED);
        }
        Bill b = bill(u, o, t, c.integer("coupon_id", 0), false);
        String amount = b.actual.toPlainString();
        String tradeNo = "T" + o.order_id + "-" + store.newId();
        switch (payCode) {
            case Rides.PAY_WALLET:
                if (b.actual.compareTo(u.balance) > 0) {
                    throw new Failure(StatusCons.CHECK_FAILED);
                }
                u.balance = u.balance.subtract(b.actual);
                if (b.actual.signum() > 0) {
                    addAccount(u, rides.tariff(o.service_type).name + "车费", 2, 1, b.actual, "订单" + o.order_id);
                }
                settle(o, t, b, payCode);
                return BackendServer.map("type", "0");
            case Rides.PAY_COUPON:
                if (b.actual.signum() != 0) {
                    throw new Failure(StatusCons.CHECK_FAILED);
                }
                settle(o, t, b, payCode);
                return BackendServer.map("type", "0");
            case Rides.PAY_ALIPAY:
                return BackendServer.map("type", "1", "charge", "app_id=standin&method=alipay.trade.app.pay&out_trade_no="
                        + tradeNo + "&total_amount=" + amount + "&subject=trip_fare");
            case Rides.PAY_WECHAT:
                Map<String, Object> datas = BackendServer.map("appid", "wx-standin", "partnerid", "1900000000",
                        "prepayid", "wx" + tradeNo, "noncestr", Integer.toHexString(o.order_id * 7919),
                        "timestamp", String.valueOf(BackendServer.now()), "package", "Sign=WXPay", "sign", "standin");
                return BackendServer.map("type", "1", "charge", BackendServer.map("datas", datas));
            default:
                throw new Failure(StatusCons.MISSING_PARAMS);
        }
    }

    private void settle(Store.Order o, Rides.Trip t, Bill b, int payCode) {
        if (b.coupon != null) {
            b.coupon.used = true;
        }
        t.payCode = payCode;
        t.couponId = b.couponId;
        t.couponValue = b.off;
        t.paid = b.actual;
        o.price = b.total.toPlainString();
        o.order_status = Rides.PAID;
        o.stroke_status = Rides.STROKE_PAID;
    }

    /** {uid, token, order_id, thank_fee}: adds a tip (up to 200 yuan) to an order no driver has taken yet. */
    Object addThankFee(Call c) throws Failure {
        Store.User u = server.requireUser(c);
        Store.Order o = rides.orderOf(u, c.needInt("order_id"));
        BigDecimal fee = c.needMoney("thank_fee");
        if (o.order_status != Rides.WAITING || fee.signum() <= 0 || fee.scale() > 2
                || fee.compareTo(BigDecimal.valueOf(200)) > 0) {
            throw new Failure(StatusCons.CHECK_FAILED);
        }
        Rides.Trip t = rides.trip(o);
        t.thankFee = t.thankFee.add(fee).setScale(2);
        o.price = rides.total(o, t).toPlainString();
        return null;
    }

    /** {uid, token, order_id}: the link others follow the trip by (CHECK_FAILED for a cancelled one). */
    Object shareLink(Call c) throws Failure {
        Store.User u = server.requireUser(c);
        Store.Order o = rides.orderOf(u, c.needInt("order_id"));
        if (o.order_status == Rides.CANCELLED) {
            throw new Failure(StatusCons.CHECK_FAILED);
        }
        return BackendServer.map("url", rides.seed.share_url + "?order_id=" + o.order_id);
    }

    /** {uid, token, order_id, rank 1-5, content, label, is_driver}: rates the driver of a paid trip, once (status 6). */
    Object comment(Call c) throws Failure {
        Store.User u = server.requireUser(c);
        Store.Order o = rides.orderOf(u, c.needInt("order_id"));
        int rank = c.needInt("rank");
        if (o.order_status != Rides.PAID || rank < 1 || rank > 5) {
            throw new Failure(StatusCons.CHECK_FAILED);
        }
        Rides.Trip t = rides.trip(o);
        t.rank = rank;
        t.label = c.str("label") == null ? "" : c.str("label");
        t.content = c.str("content") == null ? "" : c.str("content");
        o.order_status = Rides.COMMENTED;
        return null;
    }

    /** {uid, token, order_id, is_driver}: the user's rating of the trip (NO_DATA while there is none). */
    Object commentDetails(Call c) throws Failure {
        Store.User u = server.requireUser(c);
        Rides.Trip t = rides.trip(rides.orderOf(u, c.needInt("order_id")));
        if (t.rank == 0) {
            throw new Failure(StatusCons.NO_DATA);
        }
        return BackendServer.map("my_comment", BackendServer.map("label", t.label, "rank", t.rank));
    }

    /** {uid, token, driver_id, order_id}: raises a police alarm on a trip of that driver under way. */
    Object callPolice(Call c) throws Failure {
        Store.User u = server.requireUser(c);
        Store.Order o = rides.orderOf(u, c.needInt("order_id"));
        Rides.Trip t = rides.trip(o);
        if (t.driver == null || t.driver.uid != c.needInt("driver_id")
                || o.order_status < Rides.ACCEPTED || o.order_status > Rides.ARRIVED) {
            throw new Failure(StatusCons.CHECK_FAILED);
        }
        Rides.Alarm a = new Rides.Alarm();
        a.uid = u.id;
        a.orderId = o.order_id;
        a.driverUid = t.driver.uid;
        a.created_at = BackendServer.now();
        rides.alarms.add(a);
        return null;
    }

    /** {uid, token, order_id, user_id, type, content}: keeps a complaint about a trip's driver for customer service. */
    Object report(Call c) throws Failure {
        Store.User u = server.requireUser(c);
        Store.Order o = rides.orderOf(u, c.needInt("order_id"));
        Store.Feedback f = new Store.Feedback();
        f.uid = u.id;
        f.kind = c.str("type") == null ? "投诉司机" : "投诉司机:" + c.str("type");
        f.content = c.need("content");
        f.number = String.valueOf(o.order_id);
        f.created_at = BackendServer.now();
        store.feedback.add(f);
        return null;
    }

    /** {uid, token, order_id}: the parts of an express fare and how it was paid. */
    Object expressPriceDetail(Call c) throws Failure {
        Store.User u = server.requireUser(c);
        Store.Order o = rides.orderOf(u, c.needInt("order_id"));
        Rides.Trip t = rides.trip(o);
        Rides.Fare f = rides.fareOf(o, t);
        Bill b = bill(u, o, t, 0, false);
        return BackendServer.map("mileage_fee", f.mileage.toPlainString(), "how_fee", f.how.toPlainString(),
                "long_fee", f.longFee.toPlainString(), "thank_fee", t.thankFee.toPlainString(),
                "coupon_value", b.off.toPlainString(), "total_price", b.total.toPlainString(), "pay_code", t.payCode,
                "luqiao_fee", NO_FEE, "toll_fee", NO_FEE, "parking_fee", NO_FEE, "actual_amount", b.actual.toPlainString());
    }

    /** {uid, token, order_id, coupon_id}: the parts of a special-car fare, with the coupon. */
    Object specialPriceDetail(Call c) throws Failure {
        Store.User u = server.requireUser(c);
        Store.Order o = rides.orderOf(u, c.needInt("order_id"));
        Rides.Trip t = rides.trip(o);
        Rides.Fare f = rides.fareOf(o, t);
        Bill b = bill(u, o, t, c.integer("coupon_id", 0), false);
        return BackendServer.map("total_prices", b.total.toPlainString(), "mileage_fee", f.mileage.toPlainString(),
                "toll_fee", NO_FEE, "luqiao_fee", NO_FEE, "thank_fee", t.thankFee.toPlainString(), "parking_fee", NO_FEE,
                "how_fee", f.how.toPlainString(), "long_fee", f.longFee.toPlainString(),
                "coupon_value", b.off.toPlainString(), "actual_amount", b.actual.toPlainString());
    }

    /** {uid, token, order_id, coupon_id}: the parts of a taxi fare, with the coupon. */
    Object taxiPriceDetail(Call c) throws Failure {
        Store.User u = server.requireUser(c);
        Store.Order o = rides.orderOf(u, c.needInt("order_id"));
        Rides.Trip t = rides.trip(o);
        Bill b = bill(u, o, t, c.integer("coupon_id", 0), false);
        return BackendServer.map("total_prices", b.total.toPlainString(), "base_price", rides.fareOf(o, t).sum().toPlainString(),
                "toll_fee", NO_FEE, "luqiao_fee", NO_FEE, "thank_fee", t.thankFee.toPlainString(), "parking_fee", NO_FEE,
                "coupon_value", b.off.toPlainString(), "actual_amount", b.actual.toPlainString());
    }

    /** {uid, token, order_id, coupon_id}: the parts of a designated-driving fare, with the coupon. */
    Object drivingPayDetail(Call c) throws Failure {
        Store.User u = server.requireUser(c);
        Store.Order o = rides.orderOf(u, c.needInt("order_id"));
        Rides.Trip t = rides.trip(o);
        Rides.Tariff tariff = rides.tariff(Rides.DRIVING);
        BigDecimal start = new BigDecimal(tariff.start_price);
        Bill b = bill(u, o, t, c.integer("coupon_id", 0), false);
        return BackendServer.map("start_mileage", tariff.start_km, "starting_price", start.toPlainString(),
                "exceed_mileage", Rides.tenths(Math.max(0, Rides.km(o) - tariff.start_km)).doubleValue(),
                "exceed_mileage_fee", rides.fareOf(o, t).mileage.subtract(start).toPlainString(),
                "toll_fee", NO_FEE, "luqiao_fee", NO_FEE, "refueling_fee", NO_FEE,
                "coupon_value", b.off.toPlainString(), "actual_amount", b.actual.toPlainString());
    }
}
