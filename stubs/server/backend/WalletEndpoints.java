// Part of the stand-in for the app's backend server, which can't be had here (see BackendServer).
package backend;

import com.google.gson.GsonBuilder;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import vellanix.ezcx.net.apublic.common.constant.StatusCons;

/**
 * Money matters of the signed-in user: recharge (the pay SDK stand-ins leave it unpaid), withdrawal
 * to a bank card, Alipay or WeChat, binding those accounts and bank cards, coupons, the account
 * details and invoices.
 */
class WalletEndpoints extends Endpoints {

    private static final int PAY_WECHAT = 1;
    private static final int PAY_ALIPAY = 2;

    WalletEndpoints(BackendServer server) {
        super(server);
    }

    @Override
    void register() {
        server.route("balance_recharge/get_recharge_config", c -> store.seed.recharge_config);
        server.route("balance_recharge/recharge", this::recharge);
        server.route("withdraw/applywithdraw", this::withdrawToCard);
        server.route("bind/putmoney", this::withdrawToAlipay);
        server.route("bind/wx_putmoney", this::withdrawToWechat);
        server.route("bind/authinfo", this::alipayAuthInfo);
        server.route("bind/bind_account", this::bindAccount);
        server.route("bind/del_bind", this::unbindAccount);
        server.route("bankcard/bindbankcard", this::bindCard);
        server.route("bankcard/bankcardlists", this::cards);
        server.route("bankcard/deletecard", this::deleteCard);
        server.route("mycoupon/receive_coupon", this::receiveCoupon);
        server.route("mycoupon/mycouponlists", this::myCoupons);
        server.route("mycoupon/exchange_coupon", this::exchangeCoupon);
        server.route("mycoupon/usablecouponlist", this::usableCoupons);
        server.route("user/accountdetails", this::accountDetails);
        server.route("invoice/invoiceOrderList", this::invoiceableOrders);
        server.route("invoice/invoice", this::invoice);
        server.route("invoice/invoiceHistoryList", this::invoices);
    }

    /**
     * {uid, token, money, pay_code 1 WeChat / 2 Alipay}: opens a recharge and answers the charge
     * for the pay SDK; the entry stays pending until paid.
     */
    Object recharge(Call c) throws Failure {
        Store.User u = server.requireUser(c);
        // the main app sends money, the car-sharing app price
        BigDecimal money = c.needMoney(c.str("money") != null ? "money" : "price");
        int payCode = c.needInt("pay_code");
        if (money.signum() <= 0 || money.scale() > 2) {
            throw new Failure(StatusCons.CHECK_FAILED);
        }
        if (payCode != PAY_WECHAT && payCode != PAY_ALIPAY) {
            throw new Failure(StatusCons.MISSING_PARAMS);
        }
        Store.Account a = addAccount(u, "余额充值", 1, 0, money, payCode == PAY_WECHAT ? "微信支付，待支付" : "支付宝支付，待支付");
        String tradeNo = "R" + a.id;
        String charge;
        if (payCode == PAY_WECHAT) {
            Map<String, Object> datas = BackendServer.map("appid", "wx-standin", "partnerid", "1900000000",
                    "prepayid", "wx" + tradeNo, "noncestr", Integer.toHexString(a.id * 7919),
                    "timestamp", String.valueOf(BackendServer.now()), "package", "Sign=WXPay", "sign", "standin");
            charge = new GsonBuilder().disableHtmlEscaping().create().toJson(BackendServer.map("datas", datas));
        } else {
            charge = "app_id=standin&method=alipay.trade.app.pay&out_trade_no=" + tradeNo
                    + "&total_amount=" + money.setScale(2).toPlainString() + "&subject=balance_recharge";
        }
        return BackendServer.map("charge", charge);
    }

    /** {uid, token, money, card_id, type}: withdraws to one of the user's bank cards. */
    Object withdrawToCard(Call c) throws Failure {
        Store.User u = server.requireUser(c);
        BigDecimal money = c.needMoney("money");
        Store.BankCard card = card(u, c.needInt("card_id"));
        if (card == null) {
            throw new Failure(StatusCons.CHECK_FAILED);
        }
        payOut(u, money, "提现到银行卡", card.bank_card_type + " 尾号" + tail(card.bank_card));
        return null;
    }

    /** {uid, token, user_id, amount, is_driver}: withdraws to the bound Alipay account. */
    Object withdrawToAlipay(Call c) throws Failure {
        Store.User u = server.requireUser(c);
        String account = c.need("user_id");
        BigDecimal amount = c.needMoney("amount");
        if (!account.equals(u.ali_userid)) {
            throw new Failure(StatusCons.CHECK_FAILED);
        }
        payOut(u, amount, "提现到支付宝", u.ali_nickname);
        return null;
    }

    /** {uid, token, openid, price, is_driver}: withdraws to the bound WeChat account. */
    Object withdrawToWechat(Call c) throws Failure {
        Store.User u = server.requireUser(c);
        String openid = c.need("openid");
        BigDecimal amount = c.needMoney("price");
        if (!openid.equals(u.wx_openid)) {
            throw new Failure(StatusCons.CHECK_FAILED);
        }
        payOut(u, amount, "提现到微信", u.wx_nickname);
        return null;
    }

    private void payOut(Store.User u, BigDecimal amount, String title, String details) throws Failure {
        amount = checkPayout(u, amount);
        u.balance = u.balance.subtract(amount);
        addAccount(u, title, 3, 0, amount, details);
    }

    /** {uid, token}: the text the Alipay SDK signs the user in with. */
    Object alipayAuthInfo(Call c) throws Failure {
        Store.User u = server.requireUser(c);
        return BackendServer.map("authInfo", "apiname=com.alipay.account.auth&app_id=standin&method=alipay.open.auth.sdk.code.get"
                + "&pid=standin&target_id=" + u.id + "-" + BackendServer.now() + "&auth_type=AUTHACCOUNT&scope=kuaijie");
    }

    /** {uid, token, type "ali"|"wx", account, access_token}: binds the account for withdrawals; answers its name. */
    Object bindAccount(Call c) throws Failure {
        Store.User u = server.requireUser(c);
        String type = c.need("type");
        String account = c.need("account");
        String name;
        if ("ali".equals(type)) {
            name = "支付宝用户" + tail(account);
            u.ali_userid = account;
            u.ali_nickname = name;
        } else if ("wx".equals(type)) {
            name = "微信用户" + tail(account);
            u.wx_openid = account;
            u.wx_nickname = name;
        } else {
            throw new Failure(StatusCons.MISSING_PARAMS);
        }
        return BackendServer.map("name", name);
    }

    /** {uid, token, type "ali"|"wx"}: removes that binding. */
    Object unbindAccount(Call c) throws Failure {
        Store.User u = server.requireUser(c);
        String type = c.need("type");
        if ("ali".equals(type)) {
            u.ali_userid = "";
            u.ali_nickname = "";
        } else if ("wx".equals(type)) {
            u.wx_openid = "";
            u.wx_nickname = "";
        } else {
            throw new Failure(StatusCons.MISSING_PARAMS);
        }
        return null;
    }

    /**
     * {uid, token, name, bank_card, bank_card_type, verify_code, mobile, city, lhh}: binds a bank
     * card, checked with a bank-card code sent to mobile; lhh is the 12-digit bank branch number.
     */
    Object bindCard(Call c) throws Failure {
        Store.User u = server.requireUser(c);
        String number = c.need("bank_card");
        String bank = c.need("bank_card_type");
        String mobile = checkPhone(c.need("mobile"));
        String code = c.need("verify_code");
        String city = c.need("city");
        String lhh = c.need("lhh");
        if (!number.matches("\\d{12,19}") || !lhh.matches("\\d{12}")) {
            throw new Failure(StatusCons.CHECK_FAILED);
        }
        for (Store.BankCard k : u.cards) {
            if (k.bank_card.equals(number)) {
                throw new Failure(StatusCons.CHECK_FAILED);
            }
        }
        checkCode(mobile, CODE_BANK_CARD, code);
        store.consumeCode(mobile, CODE_BANK_CARD);
        Store.BankCard k = new Store.BankCard();
        k.id = store.newId();
        k.name = c.str("name") == null ? u.nickname : c.str("name");
        k.bank_card = number;
        k.bank_card_type = bank;
        k.mobile = mobile;
        k.city = city;
        k.lhh = lhh;
        u.cards.add(k);
        return null;
    }

    /** {uid, token}: the bound bank cards. */
    Object cards(Call c) throws Failure {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Store.BankCard k : server.requireUser(c).cards) {
            list.add(BackendServer.map("id", k.id, "name", k.name, "bank_card", k.bank_card, "bank_card_type", k.bank_card_type));
        }
        return BackendServer.map("bankcards", list);
    }

    /** {uid, token, card_id}: unbinds a bank card. */
    Object deleteCard(Call c) throws Failure {
        Store.User u = server.requireUser(c);
        int id = c.needInt("card_id");
        for (Iterator<Store.BankCard> it = u.cards.iterator(); it.hasNext(); ) {
            if (it.next().id == id) {
                it.remove();
                return null;
            }
        }
        throw new Failure(StatusCons.NO_DATA);
    }

    /** {uid, token, coupon_id}: takes a red-envelope coupon on offer, once (CHECK_FAILED after). */
    Object receiveCoupon(Call c) throws Failure {
        Store.User u = server.requireUser(c);
        int offerId = c.needInt("coupon_id");
        for (Store.CouponTemplate t : store.seed.coupon_offers) {
            if (t.id == offerId) {
                if (!u.takenOffers.add(offerId)) {
                    throw new Failure(StatusCons.CHECK_FAILED);
                }
                giveCoupon(u, t);
                return null;
            }
        }
        throw new Failure(StatusCons.NO_DATA);
    }

    /** {uid, token, code}: turns an exchange code into a coupon, once a user (WRONG_CODE when unknown). */
    Object exchangeCoupon(Call c) throws Failure {
        Store.User u = server.requireUser(c);
        String code = c.need("code").toUpperCase();
        Store.CouponTemplate t = store.seed.exchange_codes.get(code);
        if (t == null) {
            throw new Failure(StatusCons.WRONG_CODE);
        }
        if (!u.redeemedCodes.add(code)) {
            throw new Failure(StatusCons.CHECK_FAILED);
        }
        giveCoupon(u, t);
        return null;
    }

    private void giveCoupon(Store.User u, Store.CouponTemplate t) {
        Store.UserCoupon k = new Store.UserCoupon();
        k.id = store.newId();
        k.template = t;
        k.start_at = BackendServer.now();
        k.end_at = k.start_at + t.use_date * 86400L;
        u.coupons.add(0, k);
        addMessage(u, "您获得了一张优惠券：" + t.name + "，" + t.use_date + "天内有效。");
    }

    /** {uid, token, by_no[, order_id]}: a page of the user's valid coupons, or those good for the order. */
    Object myCoupons(Call c) throws Failure {
        Store.User u = server.requireUser(c);
        int byNo = c.integer("by_no", 1);
        int orderId = c.integer("order_id", 0);
        List<Store.UserCoupon> all;
        if (orderId != 0) {
            Store.Order o = store.order(orderId);
            if (o == null || o.uid != u.id) {
                throw new Failure(StatusCons.NO_DATA);
            }
            all = usable(u, o.service_type, new BigDecimal(o.price));
        } else {
            all = usable(u, 0, null);
        }
        return BackendServer.map("my_coupon", couponJson(BackendServer.page(all, byNo)), "more", BackendServer.more(all, byNo));
    }

    /** {uid, token, stroke_service_type, fact_price}: the coupons good for a trip of that service and price. */
    Object usableCoupons(Call c) throws Failure {
        Store.User u = server.requireUser(c);
        int service = c.needInt("stroke_service_type");
        List<Store.UserCoupon> all = usable(u, service, c.needMoney("fact_price"));
        return BackendServer.map("my_coupon", couponJson(all), "more", 0);
    }

    /** Unused, unexpired coupons; with a service (not 0) and price, only those good for it. */
    private List<Store.UserCoupon> usable(Store.User u, int service, BigDecimal price) {
        long now = BackendServer.now();
        List<Store.UserCoupon> list = new ArrayList<>();
        for (Store.UserCoupon k : u.coupons) {
            if (k.used || k.end_at < now) {
                continue;
            }
            if (service != 0 && k.template.service_type != 0 && k.template.service_type != service) {
                continue;
            }
            if (price != null && new BigDecimal(k.template.limit).compareTo(price) > 0) {
                continue;
            }
            list.add(k);
        }
        return list;
    }

    private static List<Map<String, Object>> couponJson(List<Store.UserCoupon> coupons) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Store.UserCoupon k : coupons) {
            Store.CouponTemplate t = k.template;
            list.add(BackendServer.map("id", k.id, "name", t.name, "value", t.value, "type", t.type,
                    "service_type", t.service_type, "use_limit", t.limit, "use_date", t.use_date,
                    "start_at", k.start_at, "end_at", k.end_at));
        }
        return list;
    }

    /** {uid, token, by_no}: a page of the wallet entries, newest first. */
    Object accountDetails(Call c) throws Failure {
        Store.User u = server.requireUser(c);
        int byNo = c.integer("by_no", 1);
        return BackendServer.map("accounts", BackendServer.page(u.accounts, byNo), "more", BackendServer.more(u.accounts, byNo));
    }

    /** {uid, token, by_no}: a page of the paid trips not yet invoiced. */
    Object invoiceableOrders(Call c) throws Failure {
        Store.User u = server.requireUser(c);
        int byNo = c.integer("by_no", 1);
        List<Store.Order> all = new ArrayList<>();
        for (Store.Order o : store.ordersOf(u.id)) {
            if (invoiceable(o)) {
                all.add(o);
            }
        }
        List<Map<String, Object>> page = new ArrayList<>();
        for (Store.Order o : BackendServer.page(all, byNo)) {
            page.add(BackendServer.map("order_id", o.order_id, "created_at", o.created_at,
                    "location", BackendServer.map("address", o.location.address),
                    "destination", BackendServer.map("address", o.destination.address),
                    "transaction_price", o.price));
        }
        return BackendServer.map("orders", page, "more", BackendServer.more(all, byNo));
    }

    private static boolean invoiceable(Store.Order o) {
        return o.order_status >= 4 && o.order_status <= 7 && !o.invoiced;
    }

    /**
     * {uid, token, order_id "12,15", company_name, invoice_content, recipient_name, phone,
     * location, detailed_address}: asks for one paper invoice over those paid trips.
     */
    Object invoice(Call c) throws Failure {
        Store.User u = server.requireUser(c);
        String ids = c.need("order_id");
        Store.Invoice inv = new Store.Invoice();
        inv.company_name = c.need("company_name");
        inv.invoice_content = c.str("invoice_content") == null ? "客运服务费" : c.str("invoice_content");
        inv.recipient_name = c.need("recipient_name");
        inv.phone = checkPhone(c.need("phone"));
        inv.location = c.need("location");
        inv.detailed_address = c.need("detailed_address");
        List<Store.Order> orders = new ArrayList<>();
        BigDecimal amount = BigDecimal.ZERO;
        for (String id : ids.split(",")) {
            Store.Order o;
            try {
                o = store.order(Integer.parseInt(id.trim()));
            } catch (NumberFormatException e) {
                throw new Failure(StatusCons.MISSING_PARAMS);
            }
            if (o == null || o.uid != u.id || !invoiceable(o) || orders.contains(o)) {
                throw new Failure(StatusCons.CHECK_FAILED);
            }
            orders.add(o);
            amount = amount.add(new BigDecimal(o.price));
        }
        for (Store.Order o : orders) {
            o.invoiced = true;
        }
        inv.id = store.newId();
        inv.created_at = BackendServer.now();
        inv.state = 0;
        inv.service_type = orders.get(0).service_type;
        inv.order_num = orders.size();
        inv.invoice_amount = amount.setScale(2).toPlainString();
        u.invoices.add(0, inv);
        return null;
    }

    /** {uid, token, by_no}: a page of the invoices asked for, newest first. */
    Object invoices(Call c) throws Failure {
        Store.User u = server.requireUser(c);
        int byNo = c.integer("by_no", 1);
        return BackendServer.map("invoices", BackendServer.page(u.invoices, byNo), "more", BackendServer.more(u.invoices, byNo));
    }

    private static Store.BankCard card(Store.User u, int id) {
        for (Store.BankCard k : u.cards) {
            if (k.id == id) {
                return k;
            }
        }
        return null;
    }

    private static String tail(String s) {
        return s.length() <= 4 ? s : s.substring(s.length() - 4);
    }
}
