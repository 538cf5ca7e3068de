// Part of the stand-in for the app's backend server, which can't be had here (see BackendServer).
package backend;

import java.math.BigDecimal;

import vellanix.ezcx.net.apublic.common.constant.StatusCons;

/**
 * A group of endpoints: each is one method (Call → data), entered in the server's table by
 * register(). Holds what the groups share.
 */
abstract class Endpoints {

    /** Kinds of verification code, as the app asks for them (sendverifycode verify_type). */
    static final int CODE_REGISTER = 1;
    static final int CODE_PASSWORD = 3;
    static final int CODE_BANK_CARD = 4;
    static final int CODE_LOGIN = 5;

    final BackendServer server;
    final Store store;

    Endpoints(BackendServer server) {
        this.server = server;
        this.store = server.store();
    }

    abstract void register();

    /** A mainland mobile number: 11 digits from 1 (PHONE_FORMAT otherwise). */
    static String checkPhone(String phone) throws Failure {
        if (!phone.matches("1\\d{10}")) {
            throw new Failure(StatusCons.PHONE_FORMAT);
        }
        return phone;
    }

    /** The code must be the last one sent to the phone for this use (WRONG_CODE otherwise). */
    void checkCode(String phone, int type, String code) throws Failure {
        if (!store.codeMatches(phone, type, code)) {
            throw new Failure(StatusCons.WRONG_CODE);
        }
    }

    /** An amount taken from the wallet: positive, at most two decimals, within the balance. */
    static BigDecimal checkPayout(Store.User u, BigDecimal amount) throws Failure {
        if (amount.signum() <= 0 || amount.scale() > 2 || amount.compareTo(u.balance) > 0) {
            throw new Failure(StatusCons.CHECK_FAILED);
        }
        return amount.setScale(2);
    }

    /** Adds a wallet entry to the user's account details. */
    Store.Account addAccount(Store.User u, String title, int type, int state, BigDecimal amount, String details) {
        Store.Account a = new Store.Account();
        a.id = store.newId();
        a.title = title;
        a.created_at = BackendServer.now();
        a.type = type;
        a.state = state;
        a.amount = amount.setScale(2).toPlainString();
        a.details = details;
        u.accounts.add(0, a);
        return a;
    }

    /** Adds a system message for the user. */
    void addMessage(Store.User u, String content) {
        Store.Message m = new Store.Message();
        m.id = store.newId();
        m.content = content;
        m.created_at = BackendServer.now();
        m.type = 1;
        u.messages.add(0, m);
    }
}
