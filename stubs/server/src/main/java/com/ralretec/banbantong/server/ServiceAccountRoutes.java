// Open-platform routes: official and service accounts (follow, unfollow, lists, search, profile), their article history and pages, and the admin route their operator publishes through.
package com.ralretec.banbantong.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Accounts are AccountProfile {accountId, name, avatar, accountType (1 official, 3 service),
 * signature, briefIntroduction, isAttention (the caller follows it), canTalk}. As the app calls
 * them, account_status follows an account and account_friends unfollows it (server.md §0.2). A news
 * item opens in the app's web view at its contentUrl (article_detail, the app appends
 * "&access_token=..."). The operator has no app: POST /admin/op-message sends a text or a news item
 * to the followers as EDU_OPEN_PLATFORM/MESSAGE.
 */
final class ServiceAccountRoutes {

    private final StubServer server;
    private final State state;

    ServiceAccountRoutes(StubServer server) {
        this.server = server;
        this.state = server.state;
    }

    void register() {
        server.privateRoute("/api/attented_account", this::followed);
        server.privateRoute("/api/all_classfy_by_op_account_type", this::byCategory);
        server.privateRoute("/api/search_content", this::search);
        server.privateRoute("/api/account_info", r -> Http.Reply.json(profile(find(r), r.account)));
        server.privateRoute("/api/account_status", this::follow);
        server.privateRoute("/api/account_friends", this::unfollow);
        server.privateRoute("/api/article_message", this::articles);
        server.privateRoute("/api/recommend_op_accounts", this::recommended);
        // The web view opens it with the token appended, but an article needs none.
        server.publicRoute("/api/article_detail", this::articlePage);
        server.publicRoute("/admin/op-message", this::publish);
    }

    /** attented_account: type = accountType (0 or none = all); the accounts the caller follows. */
    private Http.Reply followed(Http.Request r) throws Http.ApiError {
        int type = r.param("type") == null ? 0 : r.requireInt("type");
        JSONArray list = new JSONArray();
        for (State.ServiceAccount s : state.serviceAccounts) {
            if (s.followers.contains(r.account.id) && (type == 0 || s.accountType == type)) {
                list.add(profile(s, r.account));
            }
        }
        return Http.Reply.json(list);
    }

    /** all_classfy_by_op_account_type: agencyType; [ClassfyInfo {classfyId, classfyName, educationAccounts}]. */
    private Http.Reply byCategory(Http.Request r) throws Http.ApiError {
        int agencyType = r.requireInt("agencyType");
        JSONArray list = new JSONArray();
        for (State.Classfy c : state.classfies) {
            if (c.agencyType != agencyType) {
                continue;
            }
            JSONArray accounts = new JSONArray();
            for (State.ServiceAccount s : state.serviceAccounts) {
                if (s.classfyId == c.classfyId) {
                    accounts.add(profile(s, r.account));
                }
            }
            list.add(Views.obj("classfyId", c.classfyId, "classfyName", c.classfyName, "educationAccounts", accounts));
        }
        return Http.Reply.json(list);
    }

    /** search_content: type (accountType, 0 = any), keyword; the accounts whose name, signature or introduction has it. */
    private Http.Reply search(Http.Request r) throws Http.ApiError {
        int type = r.param("type") == null ? 0 : r.requireInt("type");
        String keyword = r.require("keyword").trim().toLowerCase();
        JSONArray list = new JSONArray();
        for (State.ServiceAccount s : state.serviceAccounts) {
            String text = (s.name + "\n" + s.signature + "\n" + s.briefIntroduction).toLowerCase();
            if ((type == 0 || s.accountType == type) && text.contains(keyword)) {
                list.add(profile(s, r.account));
            }
        }
        return Http.Reply.json(list);
    }

    /** account_status (the app's follow): accountId. */
    private Http.Reply follow(Http.Request r) throws Http.ApiError {
        State.ServiceAccount s = find(r);
        if (!s.followers.contains(r.account.id)) {
            s.followers.add(r.account.id);
        }
        return Http.Reply.json(profile(s, r.account));
    }

    /** account_friends (the app's unfollow): accountId. */
    private Http.Reply unfollow(Http.Request r) throws Http.ApiError {
        State.ServiceAccount s = find(r);
        s.followers.remove(Integer.valueOf(r.account.id));
        return Http.Reply.json(profile(s, r.account));
    }

    /**
     * article_message: accountId, contentId (cursor; "-1" = none), maxSize, type (1 the newest, 2
     * those sent before the cursor item). [NewsItem], newest first (the history screen reverses it).
     */
    private Http.Reply articles(Http.Request r) throws Http.ApiError {
        State.ServiceAccount s = find(r);
        int max = Math.max(1, r.param("maxSize") == null ? 20 : r.requireInt("maxSize"));
        boolean older = r.param("type") != null && r.requireInt("type") == 2;
        List<State.News> news = new ArrayList<>(s.news);
        news.sort(Comparator.comparing(ServiceAccountRoutes::sent).reversed());
        int from = 0;
        if (older) {
            String cursor = r.param("contentId", "-1");
            from = news.size();
            for (int i = 0; i < news.size(); i++) {
                if (news.get(i).contentId.equals(cursor)) {
                    from = i + 1;
                }
            }
        }
        JSONArray list = new JSONArray();
        for (State.News n : news.subList(from, Math.min(news.size(), from + max))) {
            list.add(Views.obj("contentId", n.contentId, "title", n.title, "shortContent", n.shortContent,
                    "createTime", n.createTime, "updateTime", n.updateTime, "sendTime", sent(n),
                    "contentUrl", articleUrl(n), "coverUrl", server.url(n.coverUrl), "showSendTime", 1));
        }
        return Http.Reply.json(list);
    }

    /** recommend_op_accounts: the accounts the seed marks recommended (with accountType: the app files them by it). */
    private Http.Reply recommended(Http.Request r) {
        JSONArray list = new JSONArray();
        for (State.ServiceAccount s : state.serviceAccounts) {
            if (s.recommended) {
                list.add(profile(s, r.account));
            }
        }
        return Http.Reply.json(list);
    }

    /** article_detail: id (a contentId); the news item as an HTML page. */
    private Http.Reply articlePage(Http.Request r) throws Http.ApiError {
        String id = r.require("id");
        for (State.ServiceAccount s : state.serviceAccounts) {
            for (State.News n : s.news) {
                if (n.contentId.equals(id)) {
                    StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"UTF-8\">"
                            + "<meta name=\"viewport\" content=\"width=device-width\"><title>" + escape(n.title) + "</title></head><body>"
                            + "<h2>" + escape(n.title) + "</h2><p>" + escape(s.name) + " "
                            + String.format("%tF %<tR", sent(n)) + "</p>");
                    if (!n.coverUrl.isEmpty()) {
                        html.append("<p><img style=\"max-width:100%\" src=\"").append(escape(server.url(n.coverUrl))).append("\"></p>");
                    }
                    html.append(n.content.isEmpty() ? "<p>" + escape(n.shortContent) + "</p>" : n.content).append("</body></html>");
                    return Http.Reply.html(html.toString());
                }
            }
        }
        throw Http.ApiError.notFound("没有这篇文章");
    }

    /**
     * POST /admin/op-message (the operator's side, no token): accountId, and either content (a text,
     * contentType 0) or title + content + coverUrl (a news item, contentType 3, kept in the account's
     * article history). Each follower gets EDU_OPEN_PLATFORM/MESSAGE; a text is also kept in the
     * follower's conversation with the account.
     */
    private Http.Reply publish(Http.Request r) throws Http.ApiError {
        State.ServiceAccount s = find(r);
        String title = r.param("title");
        String content = r.param("content", "");
        Date now = new Date();
        JSONObject body = Views.obj("fromId", s.accountId, "sendTime", now, "senderName", s.name,
                "senderAvatar", server.url(s.avatar), "senderType", s.accountType);
        JSONObject reply = Views.obj("accountId", s.accountId, "followers", s.followers.size());
        if (title != null) {
            State.News n = new State.News();
            int max = 0;
            for (State.ServiceAccount each : state.serviceAccounts) {
                for (State.News old : each.news) {
                    try {
                        max = Math.max(max, Integer.parseInt(old.contentId));
                    } catch (NumberFormatException e) {
                        // a seed id that is not a number takes no part in the numbering
                    }
                }
            }
            n.contentId = String.valueOf(max + 1);
            n.title = title;
            n.content = content;
            String text = content.replaceAll("<[^>]*>", "").trim();
            n.shortContent = text.length() > 60 ? text.substring(0, 60) + "…" : text;
            n.coverUrl = r.param("coverUrl", "");
            n.createTime = now;
            n.updateTime = now;
            n.sendTime = now;
            s.news.add(n);
            body.putAll(Views.obj("contentType", 3, "content", n.shortContent, "contentId", n.contentId,
                    "title", n.title, "coverUrl", server.url(n.coverUrl), "contentUrl", articleUrl(n),
                    "createTime", n.createTime, "updateTime", n.updateTime));
            reply.put("contentId", n.contentId);
        } else if (!content.isBlank()) {
            body.putAll(Views.obj("contentType", 0, "content", content));
            for (int follower : s.followers) {
                State.ChatRecord m = new State.ChatRecord();
                m.id = 1 + state.chats.values().stream().mapToInt(List::size).sum();
                m.fromId = s.accountId;
                m.toId = follower;
                m.contentType = 0;
                m.content = content;
                m.sendTime = now;
                state.chats.computeIfAbsent("SERVICE_" + s.accountId + "_" + follower, k -> new ArrayList<>()).add(m);
            }
        } else {
            throw Http.ApiError.bad(Codes.MISSING_PARAM, "缺少参数 content 或 title");
        }
        for (int follower : s.followers) {
            JSONObject each = new JSONObject(true);
            each.putAll(body);
            each.put("toId", follower);
            server.push.send(follower, "EDU_OPEN_PLATFORM", "MESSAGE", each);
        }
        return Http.Reply.json(reply);
    }

    /** The account named by accountId (404 if there is none). */
    private State.ServiceAccount find(Http.Request r) throws Http.ApiError {
        int id = r.requireInt("accountId");
        for (State.ServiceAccount s : state.serviceAccounts) {
            if (s.accountId == id) {
                return s;
            }
        }
        throw Http.ApiError.notFound("没有这个账号");
    }

    private JSONObject profile(State.ServiceAccount s, State.Account viewer) {
        return Views.obj("accountId", s.accountId, "name", s.name, "avatar", server.url(s.avatar),
                "accountType", s.accountType, "signature", s.signature, "briefIntroduction", s.briefIntroduction,
                "isAttention", viewer != null && s.followers.contains(viewer.id) ? 1 : 0, "canTalk", s.canTalk);
    }

    /** The page of a news item; it has a query already, as the app appends "&access_token=...". */
    private String articleUrl(State.News n) {
        return server.url("/api/article_detail?id=" + n.contentId);
    }

    private static Date sent(State.News n) {
        Date d = n.sendTime != null ? n.sendTime : n.createTime;
        return d == null ? new Date(0) : d;
    }

    static String escape(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
