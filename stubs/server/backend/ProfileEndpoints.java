// Part of the stand-in for the app's backend server, which can't be had here (see BackendServer).
package backend;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import vellanix.ezcx.net.apublic.common.constant.StatusCons;

/**
 * The signed-in user's own things: profile, messages, emergency contacts, common addresses,
 * feedback and complaints, and the trips (the one under way and the list).
 */
class ProfileEndpoints extends Endpoints {

    ProfileEndpoints(BackendServer server) {
        super(server);
    }

    @Override
    void register() {
        server.route("user/personalinformation", this::personalInformation);
        server.route("user/editprofile", this::editProfile);
        server.route("message/unreadcount", this::unreadCount);
        server.route("message/messagelists", this::messages);
        server.route("message/signread", this::readMessage);
        server.route("user/emergencycontactlists", this::contacts);
        server.route("user/addemergencycontact", this::addContact);
        server.route("user/deleteemergencycontact", this::deleteContact);
        server.route("user/checkedemergencycontact", this::checkContact);
        server.route("user/getcommonaddress", this::addresses);
        server.route("user/setcommonaddress", this::setAddress);
        server.route("feedback/feedback", this::feedback);
        server.route("contactUs/commit", this::contactUs);
        server.route("order/passengerUnderwayOrder", this::underwayOrder);
        server.route("order/orderlist", this::orders);
    }

    /** {uid, token}: the user, as after sign-in. */
    Object personalInformation(Call c) throws Failure {
        return server.userEntry(server.requireUser(c));
    }

    /**
     * {uid, token, nickname, gender, birthday, self_desc, job, province, interset} and an avatar
     * file part: changes what is given. A nickname another user has is refused (NICKNAME_EXISTS).
     */
    Object editProfile(Call c) throws Failure {
        Store.User u = server.requireUser(c);
        String nickname = c.str("nickname");
        if (nickname != null) {
            Store.User other = store.userByNickname(nickname);
            if (other != null && other != u) {
                throw new Failure(StatusCons.NICKNAME_EXISTS);
            }
        }
        String birthday = c.str("birthday");
        int age = u.age;
        if (birthday != null) {
            try {
                age = LocalDate.now().getYear() - LocalDate.parse(birthday).getYear();
            } catch (DateTimeParseException e) {
                throw new Failure(StatusCons.CHECK_FAILED);
            }
        }
        int gender = c.integer("gender", u.gender);
        if (nickname != null) {
            u.nickname = nickname;
        }
        if (birthday != null) {
            u.birthday = birthday;
            u.age = age;
        }
        u.gender = gender;
        if (c.str("self_desc") != null) {
            u.signature = c.str("self_desc");
        }
        if (c.str("job") != null) {
            u.job = c.str("job");
        }
        if (c.str("province") != null) {
            u.hometown = c.str("province");
        }
        if (c.str("interset") != null) {
            u.hobby = c.str("interset");
        }
        // age (from car sharing): the decade of birth, 90 for 90后, 0 for 00后
        u.age = c.integer("age", u.age);
        byte[] avatar = c.files.get("avatar");
        if (avatar != null && avatar.length > 0) {
            String name = "avatar_" + u.id + "_" + store.newId() + ".png";
            store.files.put(name, avatar);
            u.avatar = name;
        } else if (c.str("avatar") != null) {
            u.avatar = c.str("avatar");
        }
        return server.userEntry(u);
    }

    /** {uid, token}: how many messages are unread. */
    Object unreadCount(Call c) throws Failure {
        Store.User u = server.requireUser(c);
        int unread = 0;
        for (Store.Message m : u.messages) {
            if (m.is_readed == 0) {
                unread++;
            }
        }
        return BackendServer.map("unread", unread);
    }

    /** {uid, token, by_no}: a page of the user's messages, newest first. */
    Object messages(Call c) throws Failure {
        Store.User u = server.requireUser(c);
        int byNo = c.integer("by_no", 1);
        List<Store.Message> all = new ArrayList<>(u.messages);
        all.sort(Comparator.comparingLong((Store.Message m) -> m.created_at).reversed());
        return BackendServer.map("messages", BackendServer.page(all, byNo), "more", BackendServer.more(all, byNo));
    }

    /** {uid, token, message_id}: marks the message read. */
    Object readMessage(Call c) throws Failure {
        Store.User u = server.requireUser(c);
        int id = c.needInt("message_id");
        for (Store.Message m : u.messages) {
            if (m.id == id) {
                m.is_readed = 1;
                return null;
            }
        }
        throw new Failure(StatusCons.NO_DATA);
    }

    /** {uid, token}: the emergency contacts. */
    Object contacts(Call c) throws Failure {
        return BackendServer.map("emergency_contact", server.requireUser(c).contacts);
    }

    /** {uid, token, contact_phone, contact_name}: adds a contact; a phone already there is refused (PHONE_EXISTS). */
    Object addContact(Call c) throws Failure {
        Store.User u = server.requireUser(c);
        String phone = checkPhone(c.need("contact_phone"));
        String name = c.need("contact_name");
        for (Store.Contact k : u.contacts) {
            if (k.contact_phone.equals(phone)) {
                throw new Failure(StatusCons.PHONE_EXISTS);
            }
        }
        Store.Contact k = new Store.Contact();
        k.id = store.newId();
        k.contact_name = name;
        k.contact_phone = phone;
        u.contacts.add(k);
        return null;
    }

    /** {uid, token, id}: removes a contact. */
    Object deleteContact(Call c) throws Failure {
        Store.User u = server.requireUser(c);
        int id = c.needInt("id");
        for (Iterator<Store.Contact> it = u.contacts.iterator(); it.hasNext(); ) {
            if (it.next().id == id) {
                it.remove();
                return null;
            }
        }
        throw new Failure(StatusCons.NO_DATA);
    }

    /** {uid, token, id, checked}: whether the contact is told of the user's trips (1) or not (0). */
    Object checkContact(Call c) throws Failure {
        Store.User u = server.requireUser(c);
        int id = c.needInt("id");
        int checked = c.needInt("checked");
        if (checked != 0 && checked != 1) {
            throw new Failure(StatusCons.MISSING_PARAMS);
        }
        for (Store.Contact k : u.contacts) {
            if (k.id == id) {
                k.checked = checked;
                return null;
            }
        }
        throw new Failure(StatusCons.NO_DATA);
    }

    /** {uid, token}: the common addresses, home first. */
    Object addresses(Call c) throws Failure {
        return BackendServer.map("common_address", server.requireUser(c).addresses);
    }

    /**
     * {uid, token, address, lon, lat, city, city_code, district, address_code, adCode}: sets the
     * home (address_code 0) or company (1) address.
     */
    Object setAddress(Call c) throws Failure {
        Store.User u = server.requireUser(c);
        int code = c.needInt("address_code");
        if (code != 0 && code != 1) {
            throw new Failure(StatusCons.MISSING_PARAMS);
        }
        Store.Address a = new Store.Address();
        a.address = c.need("address");
        a.lat = c.need("lat");
        a.lon = c.need("lon");
        a.address_code = code;
        a.city = c.str("city");
        a.city_code = c.str("city_code");
        a.district = c.str("district");
        a.adCode = c.str("adCode");
        u.addresses.removeIf(x -> x.address_code == code);
        u.addresses.add(a);
        u.addresses.sort(Comparator.comparingInt(x -> x.address_code));
        return null;
    }

    /** {uid, token, feedback_content}: keeps the user's feedback. */
    Object feedback(Call c) throws Failure {
        Store.User u = server.requireUser(c);
        keep(u, "feedback", c.need("feedback_content"), null);
        return null;
    }

    /** {uid, token, type, content, number}: keeps a complaint or question for customer service. */
    Object contactUs(Call c) throws Failure {
        Store.User u = server.requireUser(c);
        keep(u, c.str("type"), c.need("content"), c.str("number"));
        return null;
    }

    private void keep(Store.User u, String kind, String content, String number) {
        Store.Feedback f = new Store.Feedback();
        f.uid = u.id;
        f.kind = kind;
        f.content = content;
        f.number = number;
        f.created_at = BackendServer.now();
        store.feedback.add(f);
    }

    /** {uid, token}: the user's latest trip that is under way (order_status 0 to 3), if any. */
    Object underwayOrder(Call c) throws Failure {
        Store.User u = server.requireUser(c);
        Store.Order latest = null;
        for (Store.Order o : store.ordersOf(u.id)) {
            // car trips only (express 2, special car 3, driving 4, taxi 12): ride-sharing strokes have their own screens
            if (o.order_status <= 3 && o.service_type != 11 && (latest == null || o.created_at >= latest.created_at)) {
                latest = o;
            }
        }
        if (latest == null) {
            return BackendServer.map("is_underway", 0);
        }
        return BackendServer.map("is_underway", 1, "order_status", latest.order_status,
                "order_id", latest.order_id, "service_type", latest.service_type);
    }

    /** {uid, token, by_no} a page of the user's trips, newest first; or {uid, token, order_id} that trip. */
    Object orders(Call c) throws Failure {
        Store.User u = server.requireUser(c);
        int orderId = c.integer("order_id", 0);
        if (orderId != 0) {
            Store.Order o = store.order(orderId);
            if (o == null || o.uid != u.id) {
                throw new Failure(StatusCons.NO_DATA);
            }
            List<Map<String, Object>> one = new ArrayList<>();
            one.add(orderJson(o));
            return BackendServer.map("orders", one);
        }
        int byNo = c.integer("by_no", 1);
        List<Store.Order> all = store.ordersOf(u.id);
        all.sort(Comparator.comparingLong((Store.Order o) -> o.created_at).reversed());
        List<Map<String, Object>> page = new ArrayList<>();
        for (Store.Order o : BackendServer.page(all, byNo)) {
            page.add(orderJson(o));
        }
        return BackendServer.map("orders", page, "more", BackendServer.more(all, byNo));
    }

    private static Map<String, Object> orderJson(Store.Order o) {
        return BackendServer.map("order_id", o.order_id, "service_type", o.service_type, "is_pooling", o.is_pooling,
                "seat_num", o.seat_num, "order_status", o.order_status, "stroke_status", o.stroke_status,
                "start_time", String.valueOf(o.start_time), "created_at", o.created_at,
                "location", o.location, "destination", o.destination, "price", o.price);
    }
}
