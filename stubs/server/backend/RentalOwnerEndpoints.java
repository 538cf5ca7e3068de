// Part of the stand-in for the app's backend server, which can't be had here (see BackendServer).
package backend;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import vellanix.ezcx.net.apublic.common.constant.StatusCons;

/**
 * Car rental for owners: their cars on the map and in a list, adding a car (reviewed at the
 * backend through {@link RentalDesk}), a car's details, putting it up or taking it down, and the
 * orders renters placed on their cars.
 */
class RentalOwnerEndpoints extends Endpoints {

    /** The seat counts the add-car form offers. */
    private static final List<Integer> SEATS = Arrays.asList(2, 4, 5, 6, 7);
    /** The document photos the add-car form sends. */
    private static final String[] DOCUMENTS = {"driver_license_positive", "driver_license_sideline",
            "jiaoqiang_insurance_policy", "business_insurance_policy"};
    private final RentalDesk desk;

    RentalOwnerEndpoints(BackendServer server) {
        super(server);
        desk = server.rental();
        desk.open(this);
    }

    @Override
    void register() {
        server.route("rent/index", this::ownerMap);
        server.route("rent/addCar", this::addCar);
        server.route("rent/indexList", this::ownerCars);
        server.route("rent/updateState", this::updateState);
        server.route("rent/getCarInfoByID", this::carInfo);
        server.route("rent/orderList", this::ownerOrders);
        server.route("rent/orderDetail", this::ownerOrderDetail);
    }

    /** Form {uid, token, lat, lng}: the owner's cars, nearest to the place first. */
    Object ownerMap(Call c) throws Failure {
        Store.User u = server.requireUser(c);
        double lat = number(c, "lat");
        double lng = number(c, "lng");
        List<RentalDesk.Car> mine = carsOf(u);
        mine.sort(Comparator.comparingDouble(car -> RentalDesk.distance(lat, lng, car.lat, car.lng)));
        List<Map<String, Object>> list = new ArrayList<>();
        for (RentalDesk.Car car : mine) {
            list.add(BackendServer.map("id", car.id, "lat", car.lat, "lng", car.lng, "car_model", car.car_model,
                    "zuo_wei_shu", car.zuo_wei_shu, "plate_number", car.plate_number, "address", car.address,
                    "jiao_che_address", car.address, "certify_state", car.certify_state, "state", car.state));
        }
        return BackendServer.map("devices", list);
    }

    private List<RentalDesk.Car> carsOf(Store.User u) {
        List<RentalDesk.Car> mine = new ArrayList<>();
        for (RentalDesk.Car car : desk.cars.values()) {
            if (car.owner == u.id) {
                mine.add(car);
            }
        }
        return mine;
    }

    /**
     * Multipart: the add-car form (plate_number, car_model_id, zuo_wei_shu, day_price,
     * month_price, jiao_che_lat, jiao_che_lng, jiao_che_address, che_liang_miao_shu and the
     * options), the document photos and car_images[]: adds the car for review (certify_state 0,
     * taken down). Only an owner whose identity is approved may; the plate must be well formed and
     * new, the model known, the seats and prices sensible (CHECK_FAILED otherwise).
     */
    Object addCar(Call c) throws Failure {
        Store.User u = server.requireUser(c);
        RentalDesk.Car car = new RentalDesk.Car();
        car.plate_number = c.need("plate_number").toUpperCase(Locale.ROOT);
        car.car_model_id = c.needInt("car_model_id");
        car.zuo_wei_shu = c.needInt("zuo_wei_shu");
        car.day_price = c.needMoney("day_price");
        car.month_price = c.needMoney("month_price");
        car.lat = number(c, "jiao_che_lat");
        car.lng = number(c, "jiao_che_lng");
        car.address = c.need("jiao_che_address");
        car.car_model = desk.modelName(car.car_model_id);
        if (u.shared_certify != RentalDesk.ID_APPROVED || !car.plate_number.matches("[\\u4e00-\\u9fa5][A-Z][A-Z0-9]{5,6}")
                || plateTaken(car.plate_number) || car.car_model == null || !SEATS.contains(car.zuo_wei_shu)
                || !price(car.day_price) || !price(car.month_price) || car.lat == 0 || car.lng == 0) {
            throw new Failure(StatusCons.CHECK_FAILED);
        }
        car.id = store.newId();
        car.owner = u.id;
        car.device_id = String.valueOf(car.id);
        car.day_price = car.day_price.setScale(2);
        car.month_price = car.month_price.setScale(2);
        car.description = text(c, "che_liang_miao_shu");
        car.pai_liang = text(c, "pai_liang");
        car.bian_su_xiang = text(c, "bian_su_xiang");
        car.zhen_pi_zuo_yi = text(c, "zhen_pi_zuo_yi");
        car.tian_chuang_pei_zhi = text(c, "tian_chuang_pei_zhi");
        car.dao_che_fu_zhu = text(c, "dao_che_fu_zhu");
        car.qu_dong_fang_shi = text(c, "qu_dong_fang_shi");
        car.che_liang_yan_se = text(c, "che_liang_yan_se");
        car.you_xing = text(c, "you_xing");
        car.li_cheng_shu = text(c, "li_cheng_shu");
        car.dao_hang_yi = text(c, "dao_hang_yi");
        car.xing_che_ji_lu_yi = text(c, "xing_che_ji_lu_yi");
        car.wai_jie_yin_yuan = text(c, "wai_jie_yin_yuan");
        car.er_tong_zuo_yi = text(c, "er_tong_zuo_yi");
        car.bei_yong_yao_shi = text(c, "bei_yong_yao_shi");
        car.device_sn = text(c, "device_sn");
        car.device_type = text(c, "device_type");
        car.sim = text(c, "sim");
        car.nian_jian = text(c, "nian_jian");
        car.che_jia_hao = text(c, "che_jia_hao");
        car.fa_dong_ji_hao = text(c, "fa_dong_ji_hao");
        car.city_code = text(c, "city_code");
        car.city = text(c, "city");
        car.area = text(c, "area");
        for (String part : DOCUMENTS) {
            byte[] bytes = c.files.get(part);
            if (bytes != null) {
                String name = "car_" + part + "_" + car.id + ".jpg";
                store.files.put(name, bytes);
                car.documents.put(part, name);
            }
        }
        for (String part : new String[]{"car_images[]", "car_images"}) {
            for (byte[] bytes : c.parts.getOrDefault(part, new ArrayList<>())) {
                String name = "car_" + car.id + "_" + store.newId() + ".jpg";
                store.files.put(name, bytes);
                car.images.add(name);
            }
        }
        car.certify_state = RentalDesk.CAR_REVIEWING;
        car.state = 0;
        car.created_at = BackendServer.now();
        desk.cars.put(car.id, car);
        return null;
    }

    /** Whether a car with the plate is under review or approved (a refused one may be added again). */
    private boolean plateTaken(String plate) {
        for (RentalDesk.Car car : desk.cars.values()) {
            if (car.plate_number.equals(plate) && car.certify_state != RentalDesk.CAR_REFUSED) {
                return true;
            }
        }
        return false;
    }

    /** A text field as sent, "" when absent. */
    private static String text(Call c, String key) {
        return c.str(key) == null ? "" : c.str(key);
    }

    /** A price: positive, at most two decimals. */
    private static boolean price(BigDecimal amount) {
        return amount.signum() > 0 && amount.scale() <= 2;
    }

    /** {uid, token, page}: a page of the owner's cars, newest first. */
    Object ownerCars(Call c) throws Failure {
        Store.User u = server.requireUser(c);
        int page = c.integer("page", 1);
        List<RentalDesk.Car> mine = carsOf(u);
        mine.sort(Comparator.comparingLong((RentalDesk.Car car) -> car.created_at).reversed());
        List<Map<String, Object>> rows = new ArrayList<>();
        for (RentalDesk.Car car : BackendServer.page(mine, page)) {
            rows.add(BackendServer.map("id", car.id, "car_images", desk.imageUrls(car), "car_model", car.car_model,
                    "che_liang_yan_se", car.che_liang_yan_se, "zuo_wei_shu", car.zuo_wei_shu,
                    "plate_number", car.plate_number, "address", car.address, "certify_state", car.certify_state,
                    "state", car.state, "lat", car.lat, "lng", car.lng));
        }
        return BackendServer.map("devices", BackendServer.map("data", rows, "current_page", page,
                "last_page", lastPage(mine)));
    }

    /** The owner's car of car_id (NO_DATA otherwise). */
    private RentalDesk.Car ownCar(Store.User u, Call c) throws Failure {
        RentalDesk.Car car = desk.cars.get(c.needInt("car_id"));
        if (car == null || car.owner != u.id) {
            throw new Failure(StatusCons.NO_DATA);
        }
        return car;
    }

    /** {uid, token, car_id, state 1 put up / 0 take down}: only an approved car (CHECK_FAILED otherwise). */
    Object updateState(Call c) throws Failure {
        Store.User u = server.requireUser(c);
        RentalDesk.Car car = ownCar(u, c);
        int state = c.needInt("state");
        if (state != 0 && state != 1) {
            throw new Failure(StatusCons.MISSING_PARAMS);
        }
        if (car.certify_state != RentalDesk.CAR_APPROVED) {
            throw new Failure(StatusCons.CHECK_FAILED);
        }
        car.state = state;
        return null;
    }

    /** {uid, token, car_id}: the details of the owner's car, as the review screen shows them. */
    Object carInfo(Call c) throws Failure {
        Store.User u = server.requireUser(c);
        RentalDesk.Car car = ownCar(u, c);
        return BackendServer.map("car", BackendServer.map("plate_number", car.plate_number, "car_model", car.car_model,
                "che_liang_yan_se", car.che_liang_yan_se, "bian_su_xiang", car.bian_su_xiang, "pai_liang", car.pai_liang,
                "zuo_wei_shu", car.zuo_wei_shu, "qu_dong_fang_shi", car.qu_dong_fang_shi, "li_cheng_shu", car.li_cheng_shu,
                "day_price", RentalDesk.money(car.day_price), "month_price", RentalDesk.money(car.month_price)));
    }

    /** The orders on the owner's cars once paid, newest first. */
    private List<RentalDesk.Order> ordersOn(Store.User u) {
        List<RentalDesk.Order> list = new ArrayList<>();
        for (int i = desk.orders.size() - 1; i >= 0; i--) {
            RentalDesk.Order o = desk.orders.get(i);
            if (o.paid_at != 0 && desk.cars.get(o.car_id).owner == u.id) {
                list.add(o);
            }
        }
        return list;
    }

    /** {uid, token, page}: a page of the paid orders on the owner's cars; order_state -1 cancelled, 0 booked, 1 in use, 2 done. */
    Object ownerOrders(Call c) throws Failure {
        Store.User u = server.requireUser(c);
        int page = c.integer("page", 1);
        List<RentalDesk.Order> all = ordersOn(u);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (RentalDesk.Order o : BackendServer.page(all, page)) {
            RentalDesk.Car car = desk.cars.get(o.car_id);
            rows.add(BackendServer.map("order_id", o.id, "car_model", car.car_model, "plate_number", car.plate_number,
                    "use_time_str", o.days + "天", "user_name", store.users.get(o.uid).nickname,
                    "start_date", RentalDesk.format("yyyy-MM-dd HH:mm", o.start), "car_price", RentalDesk.money(o.car_price),
                    "order_state", RentalEndpoints.appState(o)));
        }
        return BackendServer.map("result", BackendServer.map("data", rows, "current_page", page,
                "last_page", lastPage(all)));
    }

    /** {uid, token, order_id}: a paid order on one of the owner's cars, with the renter (NO_DATA otherwise). */
    Object ownerOrderDetail(Call c) throws Failure {
        Store.User u = server.requireUser(c);
        RentalDesk.Order o = desk.order(c.needInt("order_id"));
        if (o == null || !ordersOn(u).contains(o)) {
            throw new Failure(StatusCons.NO_DATA);
        }
        RentalDesk.Car car = desk.cars.get(o.car_id);
        Store.User renter = store.users.get(o.uid);
        return BackendServer.map("mobile", renter.mobile_phone, "state", RentalEndpoints.appState(o),
                "order_sn", o.order_sn, "car_images", desk.imageUrls(car), "car_model", car.car_model,
                "bian_su_xiang", car.bian_su_xiang, "zuo_wei_shu", car.zuo_wei_shu, "pai_liang", car.pai_liang,
                "plate_number", car.plate_number, "avatar", server.fileUrl(renter.avatar), "user_name", renter.nickname,
                "pick_address", car.address, "jiaoche_address", car.address,
                "start_time", RentalDesk.format("MM月dd日 HH:mm", o.start), "end_time", RentalDesk.format("MM月dd日 HH:mm", o.end),
                "start_date", RentalDesk.dateTime(o.start), "end_date", RentalDesk.dateTime(o.end),
                "car_price", RentalDesk.money(o.car_price));
    }

    private static int lastPage(List<?> all) {
        return Math.max(1, (all.size() + RentalDesk.PAGE_SIZE - 1) / RentalDesk.PAGE_SIZE);
    }

    private static double number(Call c, String key) throws Failure {
        try {
            return Double.parseDouble(c.need(key));
        } catch (NumberFormatException e) {
            throw new Failure(StatusCons.CHECK_FAILED);
        }
    }
}
