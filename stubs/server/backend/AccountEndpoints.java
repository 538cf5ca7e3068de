// Part of the stand-in for the app's backend server, which can't be had here (see BackendServer).
package backend;

import vellanix.ezcx.net.apublic.common.constant.StatusCons;

/**
 * Accounts: registration check, verification codes by SMS, sign-in by password or code, setting
 * and resetting the password, registration, sign-out and deleting the account. Each sign-in starts a new session.
 */
class AccountEndpoints extends Endpoints {

    AccountEndpoints(BackendServer server) {
        super(server);
    }

    @Override
    void register() {
        server.route("user/is_reg", this::isRegistered);
        server.route("user/sendverifycode", this::sendCode);
        server.route("user/signin", this::signIn);
        server.route("user/verifycodelogin", this::codeLogin);
        server.route("user/judge_code", this::judgeCode);
        server.route("user/set_password", this::setPassword);
        server.route("user/forgetpassword", this::forgetPassword);
        server.route("user/signup", this::signUp);
        server.route("user/signout", this::signOut);
        server.route("user/writeoff", this::writeOff);
    }

    /** {mobile}: 200 registered with a password, NOT_REGISTERED, or NO_PASSWORD. */
    Object isRegistered(Call c) throws Failure {
        Store.User u = store.userByPhone(checkPhone(c.need("mobile")));
        if (u == null) {
            throw new Failure(StatusCons.NOT_REGISTERED);
        }
        if (u.passwordHash == null) {
            throw new Failure(StatusCons.NO_PASSWORD);
        }
        return null;
    }

    /**
     * {mobile_phone, verify_type}: sends a new 6-digit code by SMS. Registration codes only go to
     * new numbers (PHONE_EXISTS), password codes only to users (NO_USER).
     */
    Object sendCode(Call c) throws Failure {
        String phone = checkPhone(c.need("mobile_phone"));
        int type = c.needInt("verify_type");
        Store.User u = store.userByPhone(phone);
        switch (type) {
            case CODE_REGISTER:
                if (u != null) {
                    throw new Failure(StatusCons.PHONE_EXISTS);
                }
                break;
            case CODE_PASSWORD:
                if (u == null) {
                    throw new Failure(StatusCons.NO_USER);
                }
                break;
            case CODE_BANK_CARD:
            case CODE_LOGIN:
                break;
            default:
                throw new Failure(StatusCons.MISSING_PARAMS);
        }
        String code = store.issueCode(phone, type);
        server.sms().send(phone, code, "您的验证码是" + code + "，" + Store.CODE_TTL_MS / 60000 + "分钟内有效，请勿告诉他人。");
        return null;
    }

    /** {mobile_phone, password, ...}: signs in with the password. */
    Object signIn(Call c) throws Failure {
        String phone = c.need("mobile_phone");
        String password = c.need("password");
        Store.User u = store.userByPhone(phone);
        if (u == null) {
            throw new Failure(StatusCons.NO_USER);
        }
        if (u.passwordHash == null) {
            throw new Failure(StatusCons.NO_PASSWORD);
        }
        if (!store.checkPassword(u, password)) {
            throw new Failure(StatusCons.WRONG_PASSWORD);
        }
        store.signIn(u);
        return server.userEntry(u);
    }

    /** {mobile_phone, verify_code, ...}: signs in with a code-login code; a new number is registered without password. */
    Object codeLogin(Call c) throws Failure {
        String phone = checkPhone(c.need("mobile_phone"));
        checkCode(phone, CODE_LOGIN, c.need("verify_code"));
        store.consumeCode(phone, CODE_LOGIN);
        Store.User u = store.userByPhone(phone);
        if (u == null) {
            u = store.addUser(phone, freeNickname("用户" + phone.substring(7)));
            addMessage(u, "欢迎使用，您的账号已注册。");
        }
        store.signIn(u);
        return server.userEntry(u);
    }

    /** {mobile, verify_code, verify_type}: whether the code is right; it stays usable. */
    Object judgeCode(Call c) throws Failure {
        checkCode(c.need("mobile"), c.needInt("verify_type"), c.need("verify_code"));
        return null;
    }

    /** {mobile_phone, password, verify_code}: sets the password with a password code and signs in. */
    Object setPassword(Call c) throws Failure {
        String phone = c.need("mobile_phone");
        String password = c.need("password");
        String code = c.need("verify_code");
        Store.User u = store.userByPhone(phone);
        if (u == null) {
            throw new Failure(StatusCons.NO_USER);
        }
        checkCode(phone, CODE_PASSWORD, code);
        store.consumeCode(phone, CODE_PASSWORD);
        store.setPassword(u, password);
        store.signIn(u);
        return server.userEntry(u);
    }

    /** {mobile_phone, verify_code, new_password, confirm_password}: resets the password and signs in. */
    Object forgetPassword(Call c) throws Failure {
        String phone = c.need("mobile_phone");
        String code = c.need("verify_code");
        String password = c.need("new_password");
        if (!password.equals(c.need("confirm_password"))) {
            throw new Failure(StatusCons.PASSWORD_MISMATCH);
        }
        Store.User u = store.userByPhone(phone);
        if (u == null) {
            throw new Failure(StatusCons.NO_USER);
        }
        checkCode(phone, CODE_PASSWORD, code);
        store.consumeCode(phone, CODE_PASSWORD);
        store.setPassword(u, password);
        store.signIn(u);
        return server.userEntry(u);
    }

    /** {mobile_phone, password, confirm_password, nickname, verify_code, ...}: registers and signs in. */
    Object signUp(Call c) throws Failure {
        String phone = checkPhone(c.need("mobile_phone"));
        String password = c.need("password");
        String nickname = c.need("nickname");
        String code = c.need("verify_code");
        if (!password.equals(c.need("confirm_password"))) {
            throw new Failure(StatusCons.PASSWORD_MISMATCH);
        }
        if (store.userByPhone(phone) != null) {
            throw new Failure(StatusCons.PHONE_EXISTS);
        }
        if (store.userByNickname(nickname) != null) {
            throw new Failure(StatusCons.NICKNAME_EXISTS);
        }
        checkCode(phone, CODE_REGISTER, code);
        store.consumeCode(phone, CODE_REGISTER);
        Store.User u = store.addUser(phone, nickname);
        store.setPassword(u, password);
        addMessage(u, "欢迎使用，您的账号已注册。");
        store.signIn(u);
        return server.userEntry(u);
    }

    /** {uid, token}: ends the session. */
    Object signOut(Call c) throws Failure {
        Store.User u = server.requireUser(c);
        u.token = null;
        return null;
    }

    /** {uid, token}: deletes the account and its session; the phone is then unregistered. */
    Object writeOff(Call c) throws Failure {
        Store.User u = server.requireUser(c);
        u.token = null;
        store.users.remove(u.id);
        return null;
    }

    private String freeNickname(String wanted) {
        String name = wanted;
        for (int i = 2; store.userByNickname(name) != null; i++) {
            name = wanted + i;
        }
        return name;
    }
}
