// Credits-market routes: activities, products and the caller's exchange log, exchanging points, joining and sharing an activity, and the market's help pages.
package com.ralretec.banbantong.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * The lists are paged by type (1 first page, 2 more; both read the same way), startIndex and
 * pageSize. Exchanging a product (exchange_type_detail) and joining an activity (share_activity
 * with the bare activity id) take their points from the account's integral and are logged; too
 * few points are refused with a message the app shows. Sharing an activity (share_activity with
 * ShareInfo JSON) answers the ShareInfo; share_to_groups also posts it to the classes as a card
 * message (GROUP/CHAT, contentType 4).
 */
final class CreditRoutes {

    /** The exchange-log type of a product exchange and of joining an activity. */
    private static final int LOG_EXCHANGE = 1;
    private static final int LOG_ACTIVITY = 2;

    private final StubServer server;
    private final State state;

    CreditRoutes(StubServer server) {
        this.server = server;
        this.state = server.state;
    }

    void register() {
        server.privateRoute("/api/activity_jsons", this::activities);
        server.privateRoute("/api/exchange_type_jsons", this::products);
        server.privateRoute("/api/credit_exchange_log_jsons", this::exchangeLog);
        server.privateRoute("/api/exchange_type_detail", this::exchange);
        server.privateRoute("/api/credit_detail", this::activityPage);
        server.privateRoute("/api/share_activity", this::shareActivity);
        server.privateRoute("/api/share_to_groups", this::shareToGroups);
        server.publicRoute("/help/", this::helpPage);
    }

    /** activity_jsons: [ActivityInfo], newest first; activityDetailUrl is the page credit_detail makes. */
    private Http.Reply activities(Http.Request r) throws Http.ApiError {
        List<State.CreditActivity> all = new ArrayList<>(state.creditActivities);
        all.sort(Comparator.comparing((State.CreditActivity a) -> a.publishTime == null ? "" : a.publishTime).reversed());
        JSONArray list = new JSONArray();
        for (State.CreditActivity a : page(r, all)) {
            list.add(Views.obj("id", a.id, "activityName", a.activityName, "activityType", a.activityType,
                    "score", a.score, "image", server.url(a.image), "activityContent", a.activityContent,
                    "activityDetailUrl", server.url("/api/credit_detail?id=" + a.id), "publishTime", a.publishTime));
        }
        return Http.Reply.json(list);
    }

    /** exchange_type_jsons: [ScoreType {typeId, description, score, image}]. */
    private Http.Reply products(Http.Request r) throws Http.ApiError {
        JSONArray list = new JSONArray();
        for (State.ExchangeType t : page(r, state.exchangeTypes)) {
            list.add(Views.obj("typeId", t.typeId, "description", t.description, "score", t.score, "image", server.url(t.image)));
        }
        return Http.Reply.json(list);
    }

    /** credit_exchange_log_jsons: the caller's [ExchangeRecord], newest first. */
    private Http.Reply exchangeLog(Http.Request r) throws Http.ApiError {
        List<State.ExchangeLog> mine = new ArrayList<>();
        for (State.ExchangeLog l : state.exchangeLogs) {
            if (l.accountId == r.account.id) {
                mine.add(l);
            }
        }
        mine.sort(Comparator.comparing((State.ExchangeLog l) -> l.requestDate, Comparator.nullsFirst(Comparator.naturalOrder()))
                .thenComparingInt(l -> l.exchangeLogId).reversed());
        JSONArray list = new JSONArray();
        for (State.ExchangeLog l : page(r, mine)) {
            list.add(logEntry(l));
        }
        return Http.Reply.json(list);
    }

    /** exchange_type_detail (the app's exchange): typeId; the product's points leave the integral. */
    private Http.Reply exchange(Http.Request r) throws Http.ApiError {
        int typeId = r.requireInt("typeId");
        for (State.ExchangeType t : state.exchangeTypes) {
            if (t.typeId == typeId) {
                return Http.Reply.json(spend(r.account, LOG_EXCHANGE, t.score, t.description, "兑换“" + t.description + "”"));
            }
        }
        throw Http.ApiError.notFound("没有这个兑换项");
    }

    /**
     * share_activity: activeShare is either the bare id of an activity (joining it: its points are
     * spent and logged) or a ShareInfo JSON (sharing it, to oneself or before share_to_groups):
     * the answer is the ShareInfo with the caller as userId.
     */
    private Http.Reply shareActivity(Http.Request r) throws Http.ApiError {
        String share = r.require("activeShare").trim();
        if (share.matches("-?[0-9]+")) {
            State.CreditActivity a = activity(Integer.parseInt(share));
            return Http.Reply.json(spend(r.account, LOG_ACTIVITY, a.score, a.activityName, "参与“" + a.activityName + "”"));
        }
        return Http.Reply.json(shareInfo(r, share));
    }

    /**
     * share_to_groups: groupIds (joined by ","), activeShare (ShareInfo JSON); the share goes to
     * each of the caller's classes named as a card message. Answers the ShareInfo.
     */
    private Http.Reply shareToGroups(Http.Request r) throws Http.ApiError {
        JSONObject share = shareInfo(r, r.require("activeShare"));
        String content = share.toJSONString();
        List<State.Group> groups = new ArrayList<>();
        for (String id : r.require("groupIds").split(",")) {
            if (id.isBlank()) {
                continue;
            }
            State.Group g;
            try {
                g = state.group(Integer.parseInt(id.trim()));
            } catch (NumberFormatException e) {
                throw Http.ApiError.bad(Codes.MISSING_PARAM, "参数 groupIds 应为班级编号");
            }
            if (g == null || !state.memberIds(g).contains(r.account.id)) {
                throw Http.ApiError.forbidden("您不在班级 " + id.trim() + " 中，无法分享");
            }
            groups.add(g);
        }
        State.Account me = r.account;
        for (State.Group g : groups) {
            State.ChatRecord m = new State.ChatRecord();
            m.id = 1 + state.chats.values().stream().mapToInt(List::size).sum();
            m.fromId = me.id;
            m.toId = g.id;
            m.contentType = 4;
            m.content = content;
            m.sendTime = new Date();
            state.chats.computeIfAbsent("GROUP_" + g.id, k -> new ArrayList<>()).add(m);
            server.push.sendAll(state.memberIds(g), me.id, "GROUP", "CHAT", Views.obj("fromId", me.id, "toId", g.id,
                    "contentType", 4, "content", content, "sendTime", m.sendTime, "senderName", me.name,
                    "sendAvatar", server.url(me.avatar), "senderType", me.role(), "groupId", g.id,
                    "groupName", g.name, "isInterPlatformGroup", g.isInterPlatformGroup));
        }
        return Http.Reply.json(share);
    }

    /** credit_detail: id; the activity's page (the detail screen's web view; its API call only needs a success). */
    private Http.Reply activityPage(Http.Request r) throws Http.ApiError {
        State.CreditActivity a = activity(r.requireInt("id"));
        String esc = ServiceAccountRoutes.escape(a.activityName);
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"UTF-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>" + esc + "</title></head><body><h2>" + esc + "</h2>");
        if (!a.image.isEmpty()) {
            html.append("<p><img style=\"max-width:100%\" src=\"").append(ServiceAccountRoutes.escape(server.url(a.image))).append("\"></p>");
        }
        html.append("<p>").append(ServiceAccountRoutes.escape(a.activityContent)).append("</p><p>需要").append(a.score)
                .append("积分 · 发布于").append(ServiceAccountRoutes.escape(a.publishTime)).append("</p></body></html>");
        return Http.Reply.html(html.toString());
    }

    /** /help/<name>.html: a page under pages/ next to the seed file (teacherhelp.html, userhelp.html). */
    private Http.Reply helpPage(Http.Request r) throws Http.ApiError, IOException {
        String name = r.path.substring("/help/".length());
        Path page = state.seedDir.resolve("pages").resolve(name);
        if (!name.matches("[a-z0-9_-]+\\.html") || !Files.isRegularFile(page)) {
            throw Http.ApiError.notFound("没有这个帮助页面");
        }
        return Http.Reply.html(Files.readString(page, StandardCharsets.UTF_8));
    }

    private State.CreditActivity activity(int id) throws Http.ApiError {
        for (State.CreditActivity a : state.creditActivities) {
            if (a.id == id) {
                return a;
            }
        }
        throw Http.ApiError.notFound("没有这个活动");
    }

    /** Takes the points from the account's integral and logs it; refused when the integral is short. */
    private JSONObject spend(State.Account a, int type, int points, String product, String what) throws Http.ApiError {
        if (a.integral < points) {
            throw Http.ApiError.bad(Codes.NOT_ENOUGH_POINTS, "积分不足：" + what + "需要" + points + "积分，您当前有" + a.integral + "积分");
        }
        a.integral -= points;
        State.ExchangeLog l = new State.ExchangeLog();
        l.exchangeLogId = State.nextId(state.exchangeLogs, x -> x.exchangeLogId);
        l.accountId = a.id;
        l.type = type;
        l.credit = points;
        l.productName = product;
        l.requestDate = new Date();
        state.exchangeLogs.add(l);
        JSONObject o = logEntry(l);
        o.put("integral", a.integral);
        return o;
    }

    private JSONObject logEntry(State.ExchangeLog l) {
        return Views.obj("exchangeLogId", l.exchangeLogId, "type", l.type, "credit", l.credit,
                "productName", l.productName, "requestDate", l.requestDate == null ? null : l.requestDate.getTime());
    }

    /** The posted ShareInfo of an existing activity, with the caller as userId. */
    private JSONObject shareInfo(Http.Request r, String json) throws Http.ApiError {
        JSONObject share;
        try {
            share = JSON.parseObject(json);
        } catch (JSONException e) {
            share = null;
        }
        if (share == null) {
            throw Http.ApiError.bad(Codes.MISSING_PARAM, "参数 activeShare 应为活动编号或分享内容");
        }
        activity(share.getIntValue("shareId"));
        JSONObject o = Views.obj("shareId", share.getLongValue("shareId"), "shareType", share.getIntValue("shareType"),
                "userId", r.account.id, "score", share.getIntValue("score"), "activityType", share.getIntValue("activityType"),
                "subject", share.getString("subject"), "content", share.getString("content"), "url", share.getString("url"),
                "image", share.getString("image"), "shareTo", share.getIntValue("shareTo"));
        return o;
    }

    /** The page startIndex..startIndex+pageSize of a list. */
    private static <T> List<T> page(Http.Request r, List<T> all) throws Http.ApiError {
        int start = Math.max(0, r.param("startIndex") == null ? 0 : r.requireInt("startIndex"));
        int size = Math.max(1, r.param("pageSize") == null ? 10 : r.requireInt("pageSize"));
        return start >= all.size() ? List.of() : all.subList(start, Math.min(all.size(), start + size));
    }
}
