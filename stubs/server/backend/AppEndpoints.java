// Part of the stand-in for the app's backend server, which can't be had here (see BackendServer).
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import vellanix.ezcx.net.apublic.common.constant.StatusCons;

/**
 * App-wide settings and content: update check, splash image, service types, the config calls,
 * fare pages, share text, emergency number, and the home advert with its red-envelope coupons.
 */
class AppEndpoints extends Endpoints {

    AppEndpoints(BackendServer server) {
        super(server);
    }

    @Override
    void register() {
        server.route("version/checkUpdate", this::checkUpdate);
        server.route("version/guideImage", this::guideImage);
        server.route("service/serviceTypeId", this::serviceTypes);
        server.route("config/redisConfiguration", c -> {
            // 订单推送走本机的 WebSocket 替身(DriverApp), Redis 是本机起的 redis-server
            Map<String, String> config = new LinkedHashMap<>(store.seed.redis_configuration);
            config.put("redis_host", "127.0.0.1");
            config.put("redis_port", String.valueOf(server.redisPort()));
            config.put("wokerman_host", "ws://127.0.0.1");
            config.put("wokerman_port", String.valueOf(server.driver().pushPort()));
            return config;
        });
        server.route("config/systemSettings", c -> store.seed.system_settings);
        server.route("config/faceRecognition", c -> BackendServer.map("face_recognition", store.seed.face_recognition));
        server.route("config/valuationStatic", this::valuationStatic);
        server.route("config/share", c -> store.seed.share);
        server.route("config/recommend/share", c -> store.seed.share);
        server.route("user/emergencycalling", c -> BackendServer.map("emergency_calling", store.seed.emergency_calling));
        server.route("content/get_extension", this::extension);
    }

    /** {client_type, is_driver, version_code}: the newer version, or NO_DATA when the client is current. */
    Object checkUpdate(Call c) throws Failure {
        int clientVersion = c.needInt("version_code");
        Store.AppVersion v = store.seed.app_version;
        if (clientVersion >= v.version_code) {
            throw new Failure(StatusCons.NO_DATA);
        }
        return BackendServer.map("version", v.version, "description", v.description,
                "is_required", v.is_required, "url", v.url);
    }

    /** {type}: the splash image (type 3). */
    Object guideImage(Call c) throws Failure {
        if (c.integer("type", 0) != 3 || store.seed.guide_image == null) {
            throw new Failure(StatusCons.NO_DATA);
        }
        return BackendServer.map("img", server.fileUrl(store.seed.guide_image));
    }

    /** {}: the titles of the services that are open, in tab order. */
    Object serviceTypes(Call c) {
        return BackendServer.map("serviceID", store.seed.service_types);
    }

    /** {file_name, city_code}: 200 when the city has its own fare page for the service, else NO_DATA. */
    Object valuationStatic(Call c) throws Failure {
        String page = c.need("file_name") + (c.str("city_code") == null ? "" : c.str("city_code"));
        if (!store.seed.fare_pages.contains(page)) {
            throw new Failure(StatusCons.NO_DATA);
        }
        return null;
    }

    /**
     * {is_driver, uid, token}: the red-envelope coupons the user has not taken yet, and the
     * advert images (shown when no coupon is left).
     */
    Object extension(Call c) throws Failure {
        Store.User u = server.requireUser(c);
        List<Map<String, Object>> coupons = new ArrayList<>();
        for (Store.CouponTemplate t : store.seed.coupon_offers) {
            if (!u.takenOffers.contains(t.id)) {
                coupons.add(BackendServer.map("id", t.id, "name", t.name, "value", t.value,
                        "limit", "满" + t.limit + "元可用", "type", t.type, "state", false));
            }
        }
        List<Map<String, Object>> ads = new ArrayList<>();
        for (Store.Advert a : store.seed.adverts) {
            ads.add(BackendServer.map("img", server.fileUrl(a.img), "url", a.url, "name", a.name));
        }
        return BackendServer.map("coupon_data", coupons, "ad_data", ads);
    }
}
