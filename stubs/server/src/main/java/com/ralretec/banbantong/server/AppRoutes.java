// Bootstrap routes: services info (hosts, version, arrears), terms page, contact counts, charge check.
package com.ralretec.banbantong.server;

import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

final class AppRoutes {

    /**
     * Both fields are shared with the other route classes. state is read from the server once,
     * when the object is built.
     */
    private final StubServer server;
    private final State state;

    AppRoutes(StubServer server) {
        this.server = server;
        this.state = server.state;
    }

    /**
     * services_info and terms are public routes, so servicesInfo has to cope with a null
     * r.account. The private handlers below use r.account without checking it.
     */
    void register() {
        server.publicRoute("/api/services_info", this::servicesInfo);
        server.publicRoute("/api/terms", this::terms);
        server.privateRoute("/api/contact_info", this::contactInfo);
        server.privateRoute("/api/check_request_code", this::checkRequestCode);
    }

    /**
     * AppConfig: every host is this server (scheme included, as the app joins host and port), the
     * push server's address, the version (the client's own unless the seed names one), and the
     * arrears status of the account named by the token or by loginNumber.
     */
    private Http.Reply servicesInfo(Http.Request r) {
        // The account named by the token comes first. Without a token, an account found by
        // loginNumber that has an arrears record wins. For example, if the login matches a teacher
        // with no arrears and a parent with arrears, the parent is chosen. If no account has
        // arrears, the first one found is used, and null if none is found.
        State.Account account = r.account;
        String loginNumber = r.param("loginNumber");
        if (account == null && loginNumber != null) {
            List<State.Account> found = state.accountsByLogin(loginNumber);
            account = found.stream().filter(a -> a.arrears != null).findFirst()
                    .orElse(found.isEmpty() ? null : found.get(0));
        }
        URI base = URI.create(server.publicBase);
        // The scheme is kept in the host string because the app puts the host in front of the port
        // itself.
        String host = base.getScheme() + "://" + base.getHost();
        // URI.getPort() gives -1 when the base names no port, and this line turns that into "80".
        String port = String.valueOf(base.getPort() > 0 ? base.getPort() : 80);
        State.AppInfo app = state.app;
        // An empty version in the seed echoes the client's own clientVersion. If the client also
        // sends none, the version is "".
        String version = app.currentVersion.isEmpty() ? r.param("clientVersion", "") : app.currentVersion;
        // With no account or no arrears record, the reply carries status 0, empty prompts and
        // interPlatformType 0.
        State.Arrears arrears = account == null ? null : account.arrears;
        // The auth, service and storage hosts all point at this server. The message host, port and
        // domain come from the server's XMPP settings.
        JSONObject o = Views.obj(
                "authHost", host, "authPort", port,
                "serviceHost", host, "servicePort", port,
                "storageHost", host, "storagePort", port,
                "messageHost", server.xmppHost, "messagePort", String.valueOf(server.xmppPort),
                "messageDomain", server.xmppDomain,
                "currentVersion", version, "versionType", app.versionType,
                "versionDescription", app.versionDescription,
                "updateUrl", server.url(app.updatePath), "helpUrl", server.url(app.helpPath),
                "userTerms", server.url("/api/terms"),
                "welPicId", app.welPicId, "welPicUrl", server.url(app.welPicPath),
                "serverTime", String.valueOf(System.currentTimeMillis()),
                "serverStatus", app.serverStatus, "serverNotify", app.serverNotify,
                "status", arrears == null ? 0 : arrears.status,
                "prompts", arrears == null ? "" : arrears.prompts,
                "interPlatformType", account == null ? 0 : account.interPlatformType);
        return Http.Reply.json(o);
    }

    /** The terms page (HTML), a file the seed names. */
    private Http.Reply terms(Http.Request r) throws Http.ApiError, IOException {
        // An empty termsFile gives null, which answers 404 just as a missing file does. Any other
        // name is resolved against the seed directory.
        Path page = state.app.termsFile.isEmpty() ? null : state.seedDir.resolve(state.app.termsFile);
        if (page == null || !Files.isRegularFile(page)) {
            throw Http.ApiError.notFound("没有服务条款");
        }
        return Http.Reply.html(Files.readString(page, StandardCharsets.UTF_8));
    }

    /** UserStatistics: how many teachers, parents, talks and followed official/service accounts the account has. */
    private Http.Reply contactInfo(Http.Request r) {
        State.Account me = r.account;
        // Sets count a member who shares several groups with the account only once. The account
        // itself is never counted.
        Set<Integer> teachers = new LinkedHashSet<>();
        Set<Integer> parents = new LinkedHashSet<>();
        for (State.Group g : state.groupsOf(me)) {
            for (int id : state.memberIds(g)) {
                State.Account a = state.account(id);
                // An id that no longer resolves to an account is skipped, so it counts as neither
                // a teacher nor a parent.
                if (a != null && a.id != me.id) {
                    (a.teacher() ? teachers : parents).add(id);
                }
            }
        }
        int official = 0;
        int service = 0;
        for (State.ServiceAccount s : state.serviceAccounts) {
            if (s.followers.contains(me.id)) {
                // Only accountType 1 counts as official. Every other type counts as a service
                // account.
                if (s.accountType == 1) {
                    official++;
                } else {
                    service++;
                }
            }
        }
        // talkCount is the number of talks that talksOf returns for the account.
        return Http.Reply.json(Views.obj("officialOpCount", official, "parentCount", parents.size(),
                "serviceOpCount", service, "talkCount", state.talksOf(me.id).size(),
                "teacherCount", teachers.size()));
    }

    /** The account's ChargeInfo list ([] = no arrears); requestCode "0" asks for all of them. */
    private Http.Reply checkRequestCode(Http.Request r) {
        // The account's charges list is sent as the JSON body without change. This handler reads
        // no request parameter.
        return Http.Reply.json(r.account.charges);
    }
}
