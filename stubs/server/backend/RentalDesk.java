// Part of the stand-in for the app's backend server, which can't be had here (see BackendServer).
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

import vellanix.ezcx.net.apublic.common.constant.StatusCons;

/**
 * The car-rental back office: the cars owners put up (with their booked ranges and reviews) and
 * the rental orders, seeded from stubs/server/seed-rental.json; the endpoints are RentalEndpoints
 * (renters) and RentalOwnerEndpoints (owners). Identity review and the deposit are the ones car
 * sharing keeps (shared/identityCertify, shared/payCertify..., see {@link CarSharing}): a user has
 * one. Through the public methods a test or a run does what people at the backend and at the car
 * do: review identities and cars, hand a car over and take it back.
 */
public class RentalDesk {

    /** Order states: 待支付, 已支付待取车, 用车中, 已还车, 已评价, 已取消. */
    static final int UNPAID = 0;
    static final int PAID = 1;
    static final int IN_USE = 2;
    static final int RETURNED = 3;
    static final int EVALUATED = 4;
    static final int CANCELLED = 5;

    /** A car's certify_state: under review, approved, refused. */
    static final int CAR_REVIEWING = 0;
    static final int CAR_APPROVED = 1;
    static final int CAR_REFUSED = 2;

    /** The user's shared_certify once the identity is approved. */
    static final int ID_APPROVED = 1;

    static final int PAGE_SIZE = 10;

    /** seed-rental.json, as Gson reads it. */
    static class Seed {
        Settings settings;
        List<Owner> owners;
        List<Recommend> recommend;
        List<Brand> brands;
        List<Car> cars;
    }

    static class Settings {
        /** Basic insurance of an order (platform_price). */
        BigDecimal insurance;
        /** Service fee of an order (fees). */
        BigDecimal service_fee;
        /** The longest rental, in days. */
        int most_days;
        /** How long an order may stay unpaid. */
        int unpaid_minutes;
        /** The coupon service type of car rental. */
        int rental_service_type;
    }

    /** An owner of seed cars: a user with an approved identity, signed in by SMS code. */
    static class Owner {
        String mobile_phone;
        String nickname;
        String real_name;
        String identity_card;
    }

    static class Recommend {
        String image;
        String title;
        String body;
    }

    static class Brand {
        int id;
        String name;
        String initial;
        List<Model> models;
    }

    static class Model {
        int id;
        String name;
    }

    static class Review {
        int order_id;
        int uid;
        String nickname;
        String avatar = "";
        int scope;
        List<String> flag = new ArrayList<>();
        long created_at;
    }

    /** A car an owner puts up: what the add-car form sends, its place, prices and review state. */
    static class Car {
        int id;
        int owner;
        /** The seed's way of naming the owner. */
        String owner_phone;
        String device_id;
        String plate_number;
        int car_model_id;
        /** Brand and model name, e.g. 大众朗逸. */
        String car_model;
        String pai_liang = "";
        String bian_su_xiang = "";
        int zuo_wei_shu;
        String zhen_pi_zuo_yi = "";
        String tian_chuang_pei_zhi = "";
        String dao_che_fu_zhu = "";
        String qu_dong_fang_shi = "";
        String che_liang_yan_se = "";
        String you_xing = "";
        String li_cheng_shu = "";
        String dao_hang_yi = "";
        String xing_che_ji_lu_yi = "";
        String wai_jie_yin_yuan = "";
        String er_tong_zuo_yi = "";
        String bei_yong_yao_shi = "";
        String device_sn = "";
        String device_type = "";
        String sim = "";
        String nian_jian = "";
        String che_jia_hao = "";
        String fa_dong_ji_hao = "";
        BigDecimal day_price;
        BigDecimal month_price;
        /** Where the car is handed over and given back. */
        String address;
        double lat;
        double lng;
        String city_code = "";
        String city = "";
        /** District name, e.g. 福田区. */
        String area = "";
        String description = "";
        /** Photo file names (served under files/). */
        List<String> images = new ArrayList<>();
        /** Licence and insurance documents: part name → file name. */
        Map<String, String> documents = new LinkedHashMap<>();
        int certify_state;
        /** 1 put up for rent, 0 taken down. */
        int state;
        long created_at;
        /** Rentals before the backend's records began. */
        int rented;
        List<Review> reviews = new ArrayList<>();
    }

    /** A rental: the car for a range of time, its price, and where it stands. */
    static class Order {
        int id;
        String order_sn;
        int uid;
        int car_id;
        /** Pick-up and return, in seconds. */
        long start;
        long end;
        int days;
        BigDecimal car_price;
        BigDecimal platform_price;
        BigDecimal fees;
        BigDecimal total_price;
        BigDecimal offer = BigDecimal.ZERO.setScale(2);
        /** What the renter pays: total less the coupon. */
        BigDecimal price;
        Store.UserCoupon coupon;
        int state = UNPAID;
        /** How it was paid (4 wallet, 6 nothing to pay); 0 while unpaid. */
        int pay_code;
        long created_at;
        long paid_at;
        String cancel_flag;
        String cancel_description;
        Review review;
    }

    /** Price of renting a car for a range. */
    static class Quote {
        int days;
        BigDecimal car_price;
        BigDecimal platform_price;
        BigDecimal fees;
        BigDecimal total_price;
    }

    BackendServer server;
    Store store;
    /** The endpoints group whose helpers (wallet entries, messages) the desk uses. */
    private Endpoints office;
    Settings settings;
    List<Brand> brands;
    List<Recommend> recommend;
    final Map<Integer, Car> cars = new LinkedHashMap<>();
    final List<Order> orders = new ArrayList<>();
    /** District name → adcode, from the AMap stand-in's places. */
    final Map<String, String> districtCodes = new HashMap<>();

    /** Opens the desk for the server's store, once: loads seed-rental.json. */
    void open(Endpoints group) {
        if (store != null) {
            return;
        }
        server = group.server;
        store = group.store;
        office = group;
        Path dir = Paths.get(System.getProperty("user.dir"), "stubs");
        Seed seed;
        try (Reader reader = Files.newBufferedReader(dir.resolve("server/seed-rental.json"), StandardCharsets.UTF_8)) {
            seed = new Gson().fromJson(reader, Seed.class);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        settings = seed.settings;
        brands = seed.brands;
        recommend = seed.recommend;
        for (Owner o : seed.owners) {
            Store.User u = store.userByPhone(o.mobile_phone);
            if (u == null) {
                u = store.addUser(o.mobile_phone, o.nickname);
            }
            u.shared_certify = ID_APPROVED;
            u.shared_real_name = o.real_name;
            u.shared_identity_card = o.identity_card;
        }
        for (Recommend r : recommend) {
            store.files.put(r.image, picture(r.image, 750, 300));
        }
        for (Car car : seed.cars) {
            car.owner = store.userByPhone(car.owner_phone).id;
            car.device_id = String.valueOf(car.id);
            car.car_model = modelName(car.car_model_id);
            for (String image : car.images) {
                store.files.put(image, picture(image, 480, 320));
            }
            cars.put(car.id, car);
        }
        loadDistricts(dir.resolve("sdk/com/amap/api/services/places.json"));
    }

    private void loadDistricts(Path places) {
        if (!Files.exists(places)) {
            return;
        }
        try (Reader reader = Files.newBufferedReader(places, StandardCharsets.UTF_8)) {
            JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
            for (JsonElement city : root.getAsJsonArray("cities")) {
                for (JsonElement d : city.getAsJsonObject().getAsJsonArray("districts")) {
                    JsonObject district = d.getAsJsonObject();
                    districtCodes.put(district.get("name").getAsString(), district.get("adCode").getAsString());
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** A plain picture standing for a seed photo. */
    private static byte[] picture(String name, int width, int height) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0x2E7D32 ^ (name.hashCode() & 0x5F5F5F)));
        g.fillRect(0, 0, width, height);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    /*------------------------------ controls (people at the backend and at the car) ------------------------------*/

    /** The reviewer approves the identity material the user sent (shared_certify 3 → 1), as {@link CarSharing#approveIdentity}. */
    public void approveIdentity(int uid) {
        server.share().approveIdentity(uid);
    }

    /** The reviewer refuses the identity material (shared_certify 3 → 2), as {@link CarSharing#rejectIdentity}. */
    public void rejectIdentity(int uid) {
        server.share().rejectIdentity(uid);
    }

    /** The reviewer approves a car the owner added; the owner then puts it up (state stays 0). */
    public void approveCar(int carId) {
        synchronized (store) {
            Car car = reviewingCar(carId);
            car.certify_state = CAR_APPROVED;
            office.addMessage(store.users.get(car.owner), "您的车辆" + car.plate_number + "已通过审核，可以上架出租了。");
        }
    }

    /** The reviewer refuses a car the owner added. */
    public void rejectCar(int carId) {
        synchronized (store) {
            Car car = reviewingCar(carId);
            car.certify_state = CAR_REFUSED;
            office.addMessage(store.users.get(car.owner), "您的车辆" + car.plate_number + "未通过审核，请核对车辆资料。");
        }
    }

    private Car reviewingCar(int carId) {
        Car car = cars.get(carId);
        if (car == null || car.certify_state != CAR_REVIEWING) {
            throw new IllegalStateException("no car under review with id " + carId);
        }
        return car;
    }

    /** The owner hands the car of a paid order over to the renter (已支付 → 用车中). */
    public void pickUpCar(int orderId) {
        synchronized (store) {
            Order o = order(orderId);
            if (o == null || o.state != PAID) {
                throw new IllegalStateException("no paid order " + orderId);
            }
            o.state = IN_USE;
        }
    }

    /** The renter gives the car back (用车中 → 已还车); the owner is paid the rent into the wallet. */
    public void returnCar(int orderId) {
        synchronized (store) {
            Order o = order(orderId);
            if (o == null || o.state != IN_USE) {
                throw new IllegalStateException("no order in use " + orderId);
            }
            o.state = RETURNED;
            Car car = cars.get(o.car_id);
            Store.User owner = store.users.get(car.owner);
            owner.balance = owner.balance.add(o.car_price);
            office.addAccount(owner, "租车收入", 1, 1, o.car_price, car.plate_number + " 订单" + o.order_sn);
        }
    }

    /** The id of the newest car with this plate number, or 0. */
    public int carId(String plateNumber) {
        synchronized (store) {
            int id = 0;
            for (Car car : cars.values()) {
                if (car.plate_number.equals(plateNumber)) {
                    id = car.id;
                }
            }
            return id;
        }
    }

    /** The id of the user's newest rental order, or 0. */
    public int latestOrderId(int uid) {
        synchronized (store) {
            for (int i = orders.size() - 1; i >= 0; i--) {
                if (orders.get(i).uid == uid) {
                    return orders.get(i).id;
                }
            }
            return 0;
        }
    }

    /*------------------------------------ what the endpoints share ------------------------------------*/

    Order order(int id) {
        for (Order o : orders) {
            if (o.id == id) {
                return o;
            }
        }
        return null;
    }

    Car carByDevice(String deviceId) {
        for (Car car : cars.values()) {
            if (car.device_id.equals(deviceId)) {
                return car;
            }
        }
        return null;
    }

    Model model(int id) {
        for (Brand b : brands) {
            for (Model m : b.models) {
                if (m.id == id) {
                    return m;
                }
            }
        }
        return null;
    }

    /** Brand and model name of a model id, e.g. 大众朗逸; null when unknown. */
    String modelName(int modelId) {
        for (Brand b : brands) {
            for (Model m : b.models) {
                if (m.id == modelId) {
                    return b.name + m.name;
                }
            }
        }
        return null;
    }

    /** Approved and put up: renters see it. */
    static boolean rentable(Car car) {
        return car.certify_state == CAR_APPROVED && car.state == 1;
    }

    /** Orders that hold the car's time: unpaid, paid and in use. */
    static boolean holdsCar(Order o) {
        return o.state == UNPAID || o.state == PAID || o.state == IN_USE;
    }

    /** Unpaid orders are cancelled unpaid_minutes after they were placed, which frees the car. */
    void sweep() {
        long now = BackendServer.now();
        for (Order o : orders) {
            if (o.state == UNPAID && o.created_at + settings.unpaid_minutes * 60L <= now) {
                cancel(o, "超时未支付", "下单后" + settings.unpaid_minutes + "分钟内未支付");
            }
        }
    }

    /** Cancels an order that holds the car: the coupon comes back, a wallet payment is refunded. */
    void cancel(Order o, String flag, String description) {
        if (o.state == PAID && o.pay_code == 4 && o.price.signum() > 0) {
            Store.User u = store.users.get(o.uid);
            u.balance = u.balance.add(o.price);
            office.addAccount(u, "租车退款", 1, 1, o.price, "订单" + o.order_sn + "取消");
        }
        if (o.coupon != null) {
            o.coupon.used = false;
        }
        o.state = CANCELLED;
        o.cancel_flag = flag;
        o.cancel_description = description;
    }

    /** The ranges the car is booked for. */
    List<Order> bookings(Car car) {
        List<Order> list = new ArrayList<>();
        for (Order o : orders) {
            if (o.car_id == car.id && holdsCar(o)) {
                list.add(o);
            }
        }
        return list;
    }

    boolean booked(Car car, long start, long end) {
        for (Order o : bookings(car)) {
            if (start < o.end && o.start < end) {
                return true;
            }
        }
        return false;
    }

    /** The user's order still under way (unpaid, paid or in use), or null. */
    Order unfinished(int uid) {
        for (Order o : orders) {
            if (o.uid == uid && holdsCar(o)) {
                return o;
            }
        }
        return null;
    }

    /** Times rented: before the records plus the orders whose car was handed over. */
    int useCount(Car car) {
        int n = car.rented;
        for (Order o : orders) {
            if (o.car_id == car.id && (o.state == IN_USE || o.state == RETURNED || o.state == EVALUATED)) {
                n++;
            }
        }
        return n;
    }

    /** Mean stars of the car's reviews; 0 without reviews. */
    static double rating(Car car) {
        if (car.reviews.isEmpty()) {
            return 0;
        }
        double sum = 0;
        for (Review r : car.reviews) {
            sum += r.scope;
        }
        return sum / car.reviews.size();
    }

    /**
     * Share of the owner's orders where the car was handed over, of those handed over and those
     * paid whose pick-up time passed over an hour ago without it, e.g. "100%".
     */
    String fulfilRate(int ownerUid) {
        long now = BackendServer.now();
        int handed = 0;
        int missed = 0;
        for (Order o : orders) {
            if (cars.get(o.car_id).owner != ownerUid) {
                continue;
            }
            if (o.state == IN_USE || o.state == RETURNED || o.state == EVALUATED) {
                handed++;
            } else if (o.state == PAID && o.start + 3600 < now) {
                missed++;
            }
        }
        return (handed + missed == 0 ? 100 : Math.round(handed * 100f / (handed + missed))) + "%";
    }

    /** The district's adcode, for the area filter. */
    String areaCode(Car car) {
        return districtCodes.get(car.area);
    }

    List<String> imageUrls(Car car) {
        List<String> urls = new ArrayList<>();
        for (String name : car.images) {
            urls.add(server.fileUrl(name));
        }
        return urls;
    }

    String firstImage(Car car) {
        return car.images.isEmpty() ? "" : server.fileUrl(car.images.get(0));
    }

    /**
     * The price of renting the car from start to end: whole months at the month price (the rest
     * of the days at the day price, at most a month's), plus insurance and the service fee.
     */
    Quote quote(Car car, long start, long end) {
        Quote q = new Quote();
        q.days = (int) Math.max(1, (end - start + 86399) / 86400);
        int months = q.days / 30;
        BigDecimal rest = car.day_price.multiply(BigDecimal.valueOf(q.days % 30)).min(car.month_price);
        q.car_price = car.month_price.multiply(BigDecimal.valueOf(months)).add(rest).setScale(2, RoundingMode.HALF_UP);
        q.platform_price = settings.insurance.setScale(2);
        q.fees = settings.service_fee.setScale(2);
        q.total_price = q.car_price.add(q.platform_price).add(q.fees);
        return q;
    }

    /** Whether the coupon can be used on a spend of price for the service. */
    static boolean couponUsable(Store.UserCoupon k, int service, BigDecimal price) {
        return !k.used && k.end_at >= BackendServer.now()
                && (k.template.service_type == 0 || k.template.service_type == service)
                && new BigDecimal(k.template.limit).compareTo(price) <= 0;
    }

    /** What the coupon takes off the price: its value (type 2) or the discount (type 5, value 8 = 八折). */
    static BigDecimal couponOffer(Store.UserCoupon k, BigDecimal price) {
        BigDecimal value = new BigDecimal(k.template.value);
        BigDecimal offer;
        if (k.template.type == 5) {
            offer = price.subtract(price.multiply(value).divide(BigDecimal.TEN, 2, RoundingMode.HALF_UP));
        } else {
            offer = value;
        }
        return offer.min(price).max(BigDecimal.ZERO).setScale(2, RoundingMode.HALF_UP);
    }

    /** "yyyy-MM-dd HH:mm:ss" of seconds. */
    static String dateTime(long seconds) {
        return format("yyyy-MM-dd HH:mm:ss", seconds);
    }

    static String format(String pattern, long seconds) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(seconds * 1000));
    }

    /** Seconds of a date the app sends ("yyyy-MM-dd HH:mm:ss", or without seconds); CHECK_FAILED otherwise. */
    static long parseTime(String text) throws Failure {
        for (String pattern : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm"}) {
            SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.CHINA);
            f.setLenient(false);
            try {
                return f.parse(text).getTime() / 1000;
            } catch (ParseException ignored) {
                // the next pattern
            }
        }
        throw new Failure(StatusCons.CHECK_FAILED);
    }

    static String money(BigDecimal amount) {
        return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** Distance in metres. */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1);
        double p2 = Math.toRadians(lat2);
        double dp = p2 - p1;
        double dl = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
