// Class-circle ("moments") route: one path, the businessCode picks publish, list, detail, praise, un-praise, comment/reply or delete; with the CLASS_CIRCLE pushes.
package com.ralretec.banbantong.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The app posts businessCode and content (a JSON text) to /api/moments; every reply is the
 * envelope {"code":"200","message":..} plus "shares" (list) or "share" (one Moment). A moment is
 * seen by its author and by everyone in a class with the author. A new moment raises each such
 * account's inbox counter (CLASS_CIRCLE/USER_INBOX_COUNTER; a refreshed list clears it); a praise,
 * comment or reply tells the moment's author, and a reply also the author of the comment it
 * answers (CLASS_CIRCLE/PUSH_NOTIFICATION, operationType 0 comment, 1 reply, 2 praise).
 */
final class MomentRoutes {

    private static final int PUBLISH = 1001;
    private static final int PRAISE = 1003;
    private static final int UNPRAISE = 1004;
    private static final int COMMENT = 1005;
    private static final int LIST = 1006;
    private static final int DELETE = 1007;
    private static final int DETAIL = 1010;

    private final StubServer server;
    private final State state;
    /** New moments each account has not seen since its last refreshed list. */
    private final Map<Integer, Integer> inboxCounters = new HashMap<>();

    MomentRoutes(StubServer server) {
        this.server = server;
        this.state = server.state;
    }

    void register() {
        server.privateRoute("/api/moments", this::handle);
    }

    private Http.Reply handle(Http.Request r) throws Http.ApiError {
        int code = r.requireInt("businessCode");
        JSONObject content;
        try {
            content = JSON.parseObject(r.param("content", "{}"));
        } catch (JSONException e) {
            throw Http.ApiError.bad(Codes.MISSING_PARAM, "参数 content 应为 JSON");
        }
        if (content == null) {
            content = new JSONObject();
        }
        State.Account me = r.account;
        switch (code) {
            case PUBLISH:
                return publish(me, content);
            case LIST:
                return list(me, content);
            case DETAIL:
                return envelope("share", moment(visible(me, content), me));
            case PRAISE:
                return praise(me, visible(me, content));
            case UNPRAISE:
                visible(me, content).praises.remove(Integer.valueOf(me.id));
                return envelope(null, null);
            case COMMENT:
                return comment(me, visible(me, content), content);
            case DELETE:
                return delete(me, visible(me, content));
            default:
                throw Http.ApiError.bad(Codes.MISSING_PARAM, "不支持的 businessCode " + code);
        }
    }

    /**
     * 1001 {shareType, content (URL-encoded by the app, StringUtils.encode), pics:[url], voices:[url]}:
     * pics are the URLs upload_attachments answered. Everyone who sees it but the author gets the
     * raised inbox counter.
     */
    private Http.Reply publish(State.Account me, JSONObject c) throws Http.ApiError {
        State.Moment m = new State.Moment();
        m.shareId = 1 + state.moments.stream().mapToLong(x -> x.shareId).max().orElse(0);
        m.shareType = c.getIntValue("shareType");
        m.senderId = me.id;
        List<State.Group> groups = classesOf(me);
        m.groupId = groups.isEmpty() ? 0 : groups.get(0).id;
        m.content = Http.decode(c.getString("content") == null ? "" : c.getString("content")).trim();
        m.pics = strings(c.getJSONArray("pics"));
        m.voices = strings(c.getJSONArray("voices"));
        if (m.content.isEmpty() && m.pics.isEmpty()) {
            throw Http.ApiError.bad(Codes.MISSING_PARAM, "分享内容不能为空");
        }
        m.createDate = new Date();
        state.moments.add(m);
        for (int id : audience(me)) {
            if (id != me.id) {
                int count = inboxCounters.merge(id, 1, Integer::sum);
                server.push.send(id, "CLASS_CIRCLE", "USER_INBOX_COUNTER", Views.obj("momentMessageCounter", count));
            }
        }
        return envelope("share", moment(m, me));
    }

    /**
     * 1006 {size, commentSize, type, time}: type 0 = the newest page (and the caller's inbox
     * counter is cleared), type 2 = the page before time (a createDate); newest first.
     */
    private Http.Reply list(State.Account me, JSONObject c) {
        int size = c.containsKey("size") ? Math.max(1, c.getIntValue("size")) : 15;
        boolean older = c.getIntValue("type") == 2;
        long time = c.getLongValue("time");
        if (!older) {
            inboxCounters.remove(me.id);
        }
        Set<Integer> audience = audience(me);
        List<State.Moment> found = new ArrayList<>();
        for (State.Moment m : state.moments) {
            if (audience.contains(m.senderId) && (!older || m.createDate.getTime() < time)) {
                found.add(m);
            }
        }
        found.sort(Comparator.comparing((State.Moment m) -> m.createDate).reversed());
        JSONArray shares = new JSONArray();
        for (State.Moment m : found.subList(0, Math.min(size, found.size()))) {
            shares.add(moment(m, me));
        }
        return envelope("shares", shares);
    }

    /** 1003 {shareId}: the caller praises the moment; its author is told (operationType 2). */
    private Http.Reply praise(State.Account me, State.Moment m) {
        if (!m.praises.contains(me.id)) {
            m.praises.add(me.id);
            notify(m.senderId, me, m, 2, "");
        }
        return envelope(null, null);
    }

    /**
     * 1005 {shareId, commentType, replyId, replyUserId, commentContent}: a replyId naming a comment
     * of the moment makes a reply to that comment's author (the app sends commentType 0 and no
     * replyUserId for both); the moment's author and the replied-to author are told.
     */
    private Http.Reply comment(State.Account me, State.Moment m, JSONObject c) throws Http.ApiError {
        String text = c.getString("commentContent");
        if (text == null || text.isBlank()) {
            throw Http.ApiError.bad(Codes.MISSING_PARAM, "评论内容不能为空");
        }
        State.Comment replied = null;
        long replyId = c.getLongValue("replyId");
        if (replyId > 0) {
            for (State.Comment each : m.comments) {
                if (each.commentId == replyId) {
                    replied = each;
                }
            }
            if (replied == null) {
                throw Http.ApiError.notFound("该评论已被删除");
            }
        }
        State.Comment k = new State.Comment();
        k.commentId = 1 + state.moments.stream().flatMap(x -> x.comments.stream()).mapToLong(x -> x.commentId).max().orElse(0);
        k.commentType = replied == null ? 0 : 1;
        k.replyId = replied == null ? 0 : replied.commentId;
        k.replyUserId = replied == null ? 0 : replied.userId;
        k.userId = me.id;
        k.content = text.trim();
        k.date = new Date();
        m.comments.add(k);
        notify(m.senderId, me, m, k.commentType, k.content);
        if (replied != null && replied.userId != m.senderId) {
            notify(replied.userId, me, m, 1, k.content);
        }
        return envelope("share", moment(m, me));
    }

    /** 1007 {shareId}: only the author deletes a moment. */
    private Http.Reply delete(State.Account me, State.Moment m) throws Http.ApiError {
        if (m.senderId != me.id) {
            throw Http.ApiError.forbidden("只能删除自己的分享");
        }
        state.moments.remove(m);
        return envelope(null, null);
    }

    /** The moment named by content.shareId, if the caller may see it. */
    private State.Moment visible(State.Account me, JSONObject c) throws Http.ApiError {
        long shareId = c.getLongValue("shareId");
        Set<Integer> audience = audience(me);
        for (State.Moment m : state.moments) {
            if (m.shareId == shareId && audience.contains(m.senderId)) {
                return m;
            }
        }
        throw Http.ApiError.notFound("该分享已被删除");
    }

    private List<State.Group> classesOf(State.Account a) {
        List<State.Group> classes = new ArrayList<>();
        for (State.Group g : state.groupsOf(a)) {
            if (g.groupType == 1) {
                classes.add(g);
            }
        }
        return classes;
    }

    /** The account and everyone in a class with it: whose moments it sees, and who sees its moments. */
    private Set<Integer> audience(State.Account a) {
        Set<Integer> ids = new LinkedHashSet<>();
        ids.add(a.id);
        for (State.Group g : classesOf(a)) {
            ids.addAll(state.memberIds(g));
        }
        return ids;
    }

    /** CLASS_CIRCLE/PUSH_NOTIFICATION to one account (none to the one who acted). */
    private void notify(int to, State.Account actor, State.Moment m, int operationType, String text) {
        if (to == actor.id || state.account(to) == null) {
            return;
        }
        List<String> pics = new ArrayList<>();
        for (String p : m.pics) {
            pics.add(server.url(p));
        }
        server.push.send(to, "CLASS_CIRCLE", "PUSH_NOTIFICATION", Views.obj(
                "userId", actor.id, "userName", actor.name, "userIcon", server.url(actor.avatar),
                "content", text, "shareId", m.shareId, "shareContent", m.content, "shareContentJson", "",
                "shareType", m.shareType, "sharePics", String.join(",", pics),
                "operationType", operationType, "operationTime", System.currentTimeMillis()));
    }

    /** Moment as the viewer sees it (isPraise is the viewer's own praise). */
    private JSONObject moment(State.Moment m, State.Account viewer) {
        State.Account sender = state.account(m.senderId);
        JSONArray praiseUsers = new JSONArray();
        for (int id : m.praises) {
            State.Account a = state.account(id);
            praiseUsers.add(Views.obj("praiseUserId", id, "praiseUserName", a == null ? "" : a.name));
        }
        JSONArray comments = new JSONArray();
        for (State.Comment k : m.comments) {
            State.Account a = state.account(k.userId);
            State.Account replied = k.replyUserId == 0 ? null : state.account(k.replyUserId);
            comments.add(Views.obj("commentId", k.commentId, "commentType", k.commentType,
                    "commentUserId", k.userId, "commentUserName", a == null ? "" : a.name,
                    "commentUserType", a == null ? 0 : a.role(), "commentUserIcon", a == null ? "" : server.url(a.avatar),
                    "replyId", k.replyId, "replyUserId", k.replyUserId,
                    "replyUserName", replied == null ? "" : replied.name, "commentContent", k.content,
                    "replyDate", k.date == null ? 0 : k.date.getTime(), "commenturl", ""));
        }
        List<String> pics = new ArrayList<>();
        for (String p : m.pics) {
            pics.add(server.url(p));
        }
        List<String> voices = new ArrayList<>();
        for (String v : m.voices) {
            voices.add(server.url(v));
        }
        boolean praised = m.praises.contains(viewer.id);
        return Views.obj("shareId", m.shareId, "shareType", m.shareType, "subject", "", "content", m.content,
                "contentJson", "", "createDate", m.createDate == null ? 0 : m.createDate.getTime(),
                "sendUserId", m.senderId, "sendUserName", sender == null ? "" : sender.name,
                "sendUserIcon", sender == null ? "" : server.url(sender.avatar),
                "sendUserType", sender == null ? 0 : sender.role(), "pics", pics, "voices", voices,
                "praiseCount", m.praises.size(), "isPraise", praised, "praise", praised,
                "praiseUsers", praiseUsers, "comments", comments);
    }

    private static List<String> strings(JSONArray array) {
        List<String> list = new ArrayList<>();
        if (array != null) {
            for (Object o : array) {
                if (o != null && !o.toString().isBlank()) {
                    list.add(o.toString());
                }
            }
        }
        return list;
    }

    /** {"code":"200","message":"ok"} plus the key's value when there is one. */
    private static Http.Reply envelope(String key, Object value) {
        JSONObject o = Views.obj("code", "200", "message", "ok");
        if (key != null) {
            o.put(key, value);
        }
        return Http.Reply.json(o);
    }
}
