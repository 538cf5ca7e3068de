// Part of the stand-in for the app's backend server, which can't be had here (see BackendServer).
package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import vellanix.ezcx.net.apublic.common.constant.StatusCons;

/**
 * The IM cloud the app's IM SDK stand-in talks to, in place of Tencent IM: accounts are phone numbers;
 * a user signs in with the signature (user_sig) this backend issued at the user's last sign-in; text
 * messages wait in the receiver's inbox until fetched. The driver's app takes part through
 * {@link DriverApp#chat} and {@link DriverApp#chatsReceived}.
 */
class ImEndpoints extends Endpoints {

    ImEndpoints(BackendServer server) {
        super(server);
    }

    @Override
    void register() {
        server.route("im/login", c -> {
            account(c);
            return null;
        });
        server.route("im/send", this::send);
        server.route("im/pull", this::pull);
    }

    /** {identifier, user_sig}: the user whose current signature it is (CHECK_FAILED otherwise). */
    private Store.User account(Call c) throws Failure {
        Store.User u = store.userByPhone(c.need("identifier"));
        if (u == null || u.userSig == null || !u.userSig.equals(c.need("user_sig"))) {
            throw new Failure(StatusCons.CHECK_FAILED);
        }
        return u;
    }

    /** {identifier, user_sig, peer, text}: a text message to the peer's inbox. */
    Object send(Call c) throws Failure {
        Store.User u = account(c);
        deliver(store, c.need("peer"), u.mobile_phone, u.nickname, c.need("text"));
        return null;
    }

    /** {identifier, user_sig}: the messages waiting for the user, oldest first; they are then gone. */
    Object pull(Call c) throws Failure {
        Store.User u = account(c);
        List<Map<String, Object>> inbox = store.imInbox.remove(u.mobile_phone);
        return BackendServer.map("messages", inbox == null ? new ArrayList<>() : inbox);
    }

    static void deliver(Store store, String to, String from, String nickname, String text) {
        store.imInbox.computeIfAbsent(to, k -> new ArrayList<>())
                .add(BackendServer.map("sender", from, "nickname", nickname, "text", text, "time", BackendServer.now()));
    }
}
