// Part of the stand-in for the app's backend server, which can't be had here (see BackendServer).
package backend;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.Reader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The backend's in-memory store: users with their sessions, wallets, coupons, messages and the
 * rest, orders, the verification codes sent, and the app-wide settings, seeded from seed.json.
 */
class Store {

    /** Verification codes stay valid this long. */
    static final long CODE_TTL_MS = 10 * 60 * 1000L;

    /** The settings and data of seed.json, as Gson reads them. */
    static class Seed {
        AppVersion app_version;
        String guide_image;
        List<String> service_types;
        Map<String, String> system_settings;
        Map<String, String> redis_configuration;
        String face_recognition;
        String emergency_calling;
        Map<String, String> share;
        List<String> fare_pages;
        List<Advert> adverts;
        List<CouponTemplate> coupon_offers;
        Map<String, CouponTemplate> exchange_codes;
        RechargeConfig recharge_config;
        List<SeedUser> users;
    }

    static class AppVersion {
        int version_code;
        String version;
        String description;
        String url;
        int is_required;
    }

    static class Advert {
        String img;
        String url;
        String name;
    }

    /** What a coupon gives: value off (type 2) or a discount (type 5), from a spend of limit. */
    static class CouponTemplate {
        int id;
        String name;
        String value;
        String limit;
        int type;
        /** 0 for every service, else the service type it is good for. */
        int service_type;
        /** Days it stays valid once taken. */
        int use_date;
    }

    static class RechargeConfig {
        String title;
        String config;
        List<Map<String, String>> datas;
    }

    static class SeedUser {
        int id;
        String mobile_phone;
        String password;
        String nickname;
        String avatar;
        int gender;
        int age;
        int grade;
        String balance;
        List<Message> messages;
        List<Order> orders;
    }

    static class Place {
        String address;
        String lat;
        String lon;
    }

    static class Order {
        int order_id;
        int uid;
        int service_type;
        int is_pooling;
        int seat_num;
        int order_status;
        int stroke_status;
        long start_time;
        long created_at;
        Place location;
        Place destination;
        String price;
        boolean invoiced;
    }

    static class Message {
        int id;
        int is_readed;
        String content;
        long created_at;
        int type;
        String url;
        String imgurl;
    }

    static class Address {
        String address;
        int address_code;
        String city;
        String city_code;
        String district;
        String lat;
        String lon;
        String adCode;
    }

    static class Contact {
        int id;
        String contact_name;
        String contact_phone;
        int checked;
    }

    static class UserCoupon {
        int id;
        CouponTemplate template;
        long start_at;
        long end_at;
        boolean used;
    }

    /** One wallet entry: type 1 income, 2 expense, 3 withdrawal; state 0 pending, 1 done, 2 failed. */
    static class Account {
        int id;
        String title;
        long created_at;
        int type;
        int state;
        String amount;
        String details;
    }

    static class BankCard {
        int id;
        String name;
        String bank_card;
        String bank_card_type;
        String mobile;
        String city;
        String lhh;
    }

    static class Invoice {
        int id;
        long created_at;
        int state;
        int service_type;
        int order_num;
        String location;
        String detailed_address;
        String recipient_name;
        String phone;
        String company_name;
        String invoice_content;
        String invoice_amount;
    }

    static class Feedback {
        int uid;
        String kind;
        String content;
        String number;
        long created_at;
    }

    static class User {
        int id;
        String mobile_phone;
        String salt;
        /** null while the user has set no password. */
        String passwordHash;
        String nickname;
        String avatar = "";
        int gender;
        int grade;
        int age;
        String birthday = "";
        String signature = "";
        String hometown = "";
        String hobby = "";
        String job = "";
        String wx_openid = "";
        String wx_nickname = "";
        String ali_userid = "";
        String ali_nickname = "";
        BigDecimal balance = BigDecimal.ZERO;
        int shared_certify;
        int shared_certify_pay_state;
        int shared_certify_zm_state;
        int shared_free_appointment_count;
        String shared_identity_card = "";
        int shared_is_recharge_appointment;
        int shared_order_id;
        int shared_order_state = -1;
        int shared_order_type;
        String shared_real_name = "";
        /** The session token of the last sign-in; null when signed out. */
        String token;
        String userSig;
        final List<Address> addresses = new ArrayList<>();
        final List<Contact> contacts = new ArrayList<>();
        final List<Message> messages = new ArrayList<>();
        final List<UserCoupon> coupons = new ArrayList<>();
        final Set<Integer> takenOffers = new HashSet<>();
        final Set<String> redeemedCodes = new HashSet<>();
        final List<Account> accounts = new ArrayList<>();
        final List<BankCard> cards = new ArrayList<>();
        final List<Invoice> invoices = new ArrayList<>();
    }

    private static class Code {
        final String code;
        final long expiresAt;

        Code(String code, long expiresAt) {
            this.code = code;
            this.expiresAt = expiresAt;
        }
    }

    final Seed seed;
    final Map<Integer, User> users = new LinkedHashMap<>();
    final List<Order> orders = new ArrayList<>();
    final List<Feedback> feedback = new ArrayList<>();
    /** Uploaded files (avatars) by name. */
    final Map<String, byte[]> files = new HashMap<>();
    /** IM messages waiting in each account's inbox (phone → messages), see ImEndpoints. */
    final Map<String, List<Map<String, Object>>> imInbox = new HashMap<>();
    private final Map<String, Code> codes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextId = 1000;

    private Store(Seed seed) {
        this.seed = seed;
        for (SeedUser su : seed.users) {
            User u = new User();
            u.id = su.id;
            u.mobile_phone = su.mobile_phone;
            u.nickname = su.nickname;
            u.avatar = su.avatar == null ? "" : su.avatar;
            u.gender = su.gender;
            u.age = su.age;
            u.grade = su.grade;
            u.balance = new BigDecimal(su.balance == null ? "0" : su.balance).setScale(2);
            if (su.password != null) {
                setPassword(u, su.password);
            }
            if (su.messages != null) {
                for (Message m : su.messages) {
                    m.id = newId();
                    u.messages.add(m);
                }
            }
            if (su.orders != null) {
                for (Order o : su.orders) {
                    o.order_id = newId();
                    o.uid = u.id;
                    orders.add(o);
                }
            }
            users.put(u.id, u);
        }
    }

    /** Loads the store from a seed file. */
    static Store load(Path seedFile) throws IOException {
        try (Reader reader = Files.newBufferedReader(seedFile, StandardCharsets.UTF_8)) {
            return new Store(new Gson().fromJson(reader, Seed.class));
        }
    }

    /** The seed file under the working directory: stubs/server/seed.json. */
    static Path defaultSeedFile() {
        return Paths.get(System.getProperty("user.dir"), "stubs", "server", "seed.json");
    }

    int newId() {
        return ++nextId;
    }

    /** The image names the seed refers to (the server draws them). */
    Set<String> seedImages() {
        Set<String> names = new HashSet<>();
        names.add(seed.guide_image);
        for (Advert a : seed.adverts) {
            names.add(a.img);
        }
        return names;
    }

    User userByPhone(String phone) {
        for (User u : users.values()) {
            if (u.mobile_phone.equals(phone)) {
                return u;
            }
        }
        return null;
    }

    User userByNickname(String nickname) {
        for (User u : users.values()) {
            if (nickname.equals(u.nickname)) {
                return u;
            }
        }
        return null;
    }

    User addUser(String phone, String nickname) {
        User u = new User();
        u.id = newId();
        u.mobile_phone = phone;
        u.nickname = nickname;
        users.put(u.id, u);
        return u;
    }

    void setPassword(User u, String password) {
        u.salt = hex(randomBytes(8));
        u.passwordHash = hash(u.salt, password);
    }

    boolean checkPassword(User u, String password) {
        return u.passwordHash != null && u.passwordHash.equals(hash(u.salt, password));
    }

    /** Starts a new session for the user; the previous token stops working. */
    void signIn(User u) {
        u.token = hex(randomBytes(16));
        u.userSig = "sig." + u.id + "." + hex(randomBytes(8));
    }

    /** Issues a new 6-digit code for the phone and kind of use, replacing any earlier one. */
    String issueCode(String phone, int type) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone + "#" + type, new Code(code, System.currentTimeMillis() + CODE_TTL_MS));
        return code;
    }

    /** Whether the code is the one last issued for the phone and kind of use, and still valid. */
    boolean codeMatches(String phone, int type, String code) {
        Code c = codes.get(phone + "#" + type);
        return c != null && c.code.equals(code) && System.currentTimeMillis() < c.expiresAt;
    }

    /** A code can be used once to do something. */
    void consumeCode(String phone, int type) {
        codes.remove(phone + "#" + type);
    }

    List<Order> ordersOf(int uid) {
        List<Order> list = new ArrayList<>();
        for (Order o : orders) {
            if (o.uid == uid) {
                list.add(o);
            }
        }
        return list;
    }

    Order order(int orderId) {
        for (Order o : orders) {
            if (o.order_id == orderId) {
                return o;
            }
        }
        return null;
    }

    private byte[] randomBytes(int n) {
        byte[] b = new byte[n];
        random.nextBytes(b);
        return b;
    }

    private static String hash(String salt, String password) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            return hex(md.digest((salt + ":" + password).getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
