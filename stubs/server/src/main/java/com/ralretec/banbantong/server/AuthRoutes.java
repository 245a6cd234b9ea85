// Login, registration and password routes: /oauth/token, SMS codes, phone verification, passwords.
package com.ralretec.banbantong.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

final class AuthRoutes {

    private final StubServer server;
    private final State state;

    AuthRoutes(StubServer server) {
        this.server = server;
        this.state = server.state;
    }

    void register() {
        server.publicRoute("/oauth/token", this::login);
        server.publicRoute("/api/login_with_phone", this::loginWithPhone);
        server.publicRoute("/api/check_phone_registered", this::checkPhoneRegistered);
        server.publicRoute("/api/reset_password_by_phone", this::verifyPhone);
        server.publicRoute("/api/verify_code", this::sendCode);
        server.publicRoute("/api/bind_phone", this::bindPhone);
        server.publicRoute("/api/set_password", this::setPassword);
        server.privateRoute("/api/change_password", this::changePassword);
    }

    /**
     * Password login (GET with username, password, accountType 0 any / 1 teacher / 2 parent,
     * isCheckArrears). A login name or phone with both identities answers 10012 unless a type is
     * asked; an account in arrears answers 10015 unless isCheckArrears is 1 (the app's retry
     * after the user saw the warning).
     */
    private Http.Reply login(Http.Request r) throws Http.ApiError {
        // Trimmed: the pair list Register2Activity stores ("scfs_<phone>,2; <phone>,1") gives " <phone>" on a switch.
        String username = r.param("username", "").trim();
        String password = r.param("password", "");
        List<State.Account> matching = new ArrayList<>();
        for (State.Account a : state.accountsByLogin(username)) {
            if (a.password != null && a.password.equals(password)) {
                matching.add(a);
            }
        }
        if (matching.isEmpty()) {
            throw Http.ApiError.bad(Codes.WRONG_LOGIN, "账号或密码错误");
        }
        String type = r.param("accountType", "0");
        State.Account account;
        if (type.equals("1") || type.equals("2")) {
            int role = Integer.parseInt(type);
            account = matching.stream().filter(a -> a.role() == role).findFirst().orElse(null);
            if (account == null) {
                throw Http.ApiError.bad(Codes.NO_SUCH_ROLE, "该账号没有" + (role == 1 ? "教师" : "家长") + "身份");
            }
        } else if (matching.stream().map(State.Account::role).distinct().count() > 1) {
            String pairs = matching.stream().sorted(Comparator.comparingInt(State.Account::role))
                    .map(a -> a.loginName + "," + a.role()).collect(Collectors.joining(";"));
            throw Http.ApiError.bad(Codes.DUAL_ROLE, pairs);
        } else {
            account = matching.get(0);
        }
        if (account.arrears != null && account.arrears.status != 0 && !"1".equals(r.param("isCheckArrears"))) {
            String prompt = Views.obj("status", account.arrears.status, "prompts", account.arrears.prompts).toJSONString();
            throw Http.ApiError.bad(Codes.ARREARS, prompt);
        }
        String token = state.issueToken(account);
        return Http.Reply.json(Views.obj("access_token", token, "token_type", "bearer",
                "expires_in", 30 * 24 * 3600, "scope", "read write"));
    }

    /**
     * Registration step 2 (the app's "register"): creates a parent account for a phone verified by
     * an SMS code if the phone has none, else checks the password; answers the session AuthToken.
     * scsf = the phone has a teacher and a parent account (the app then stores both logins).
     */
    private Http.Reply loginWithPhone(Http.Request r) throws Http.ApiError {
        String phone = r.require("phoneNumber");
        String password = r.require("password");
        List<State.Account> existing = state.accountsByPhone(phone);
        State.Account account;
        if (existing.isEmpty()) {
            if (!state.takeVerified(phone)) {
                throw Http.ApiError.bad(Codes.PHONE_NOT_VERIFIED, "请先验证手机号");
            }
            account = new State.Account();
            account.id = State.nextId(state.accounts, a -> a.id);
            account.accountType = 2;
            account.loginName = phone;
            account.phone = phone;
            account.password = password;
            account.name = phone;
            state.accounts.add(account);
            System.out.println("registered account " + account.id + " for " + phone);
        } else {
            account = existing.stream().filter(a -> password.equals(a.password))
                    .min(Comparator.comparingInt(a -> a.role() == 2 ? 0 : 1)).orElse(null);
            if (account == null) {
                throw Http.ApiError.bad(Codes.WRONG_LOGIN, "账号或密码错误");
            }
        }
        boolean scsf = existing.stream().map(State.Account::role).distinct().count() > 1;
        String token = state.issueToken(account);
        return Http.Reply.json(Views.obj("access_token", token, "token_type", "bearer", "scope", "read write",
                "scsf", scsf, "phoneType", account.accountType));
    }

    /** Registration step 1: the phone must be free; sends an SMS code. */
    private Http.Reply checkPhoneRegistered(Http.Request r) throws Http.ApiError {
        String phone = r.require("phoneNumber");
        if (!state.accountsByPhone(phone).isEmpty()) {
            throw Http.ApiError.bad(Codes.PHONE_REGISTERED, "该手机号已注册，请直接登录");
        }
        state.sendCode(phone);
        return Http.Reply.ok();
    }

    /** Forgot password step 1 (verify_code): sends an SMS code to a registered phone (any phone with a valid token). */
    private Http.Reply sendCode(Http.Request r) throws Http.ApiError {
        String phone = r.require("phoneNumber");
        if (r.account == null && state.accountsByPhone(phone).isEmpty()) {
            throw Http.ApiError.bad(Codes.PHONE_NOT_REGISTERED, "该手机号未注册");
        }
        state.sendCode(phone);
        return Http.Reply.ok();
    }

    /** reset_password_by_phone: checks phone + SMS code (registration and forgot-password step 1). */
    private Http.Reply verifyPhone(Http.Request r) throws Http.ApiError {
        checkCode(r);
        return Http.Reply.ok();
    }

    /**
     * bind_phone: checks phone + SMS code (the forgot-password flow posts it without a token). With
     * a valid token and a phone no account uses, the phone becomes the account's phone.
     */
    private Http.Reply bindPhone(Http.Request r) throws Http.ApiError {
        String phone = checkCode(r);
        if (r.account != null && state.accountsByPhone(phone).isEmpty()) {
            r.account.phone = phone;
        }
        return Http.Reply.ok();
    }

    /** set_password: sets the password of the accounts of a phone verified by an SMS code in the last 30 minutes. */
    private Http.Reply setPassword(Http.Request r) throws Http.ApiError {
        String phone = r.require("phoneNumber");
        String password = r.require("password");
        List<State.Account> owners = state.accountsByPhone(phone);
        if (owners.isEmpty()) {
            throw Http.ApiError.bad(Codes.PHONE_NOT_REGISTERED, "该手机号未注册");
        }
        if (!state.takeVerified(phone)) {
            throw Http.ApiError.bad(Codes.PHONE_NOT_VERIFIED, "请先验证手机号");
        }
        for (State.Account a : owners) {
            a.password = password;
        }
        return Http.Reply.ok();
    }

    /**
     * change_password: both values come URL-encoded by the app (inside the multipart form). A
     * teacher/parent pair on one phone that shared the old password keeps sharing it.
     */
    private Http.Reply changePassword(Http.Request r) throws Http.ApiError {
        String oldPassword = Http.decode(r.require("oldPassword"));
        String newPassword = Http.decode(r.require("newPassword"));
        State.Account me = r.account;
        if (!oldPassword.equals(me.password)) {
            throw Http.ApiError.bad(Codes.WRONG_OLD_PASSWORD, "原密码错误");
        }
        List<State.Account> same = me.phone == null ? List.of(me) : state.accountsByPhone(me.phone);
        for (State.Account a : same) {
            if (a == me || oldPassword.equals(a.password)) {
                a.password = newPassword;
            }
        }
        me.password = newPassword;
        return Http.Reply.ok();
    }

    /** Checks phoneNumber + verifyCode; answers the phone. */
    private String checkCode(Http.Request r) throws Http.ApiError {
        String phone = r.require("phoneNumber");
        String code = r.require("verifyCode");
        if (!state.checkCode(phone, code)) {
            throw Http.ApiError.bad(Codes.WRONG_CODE, "验证码错误或已过期");
        }
        return phone;
    }
}
