// Contact and discussion-group routes: teacher/parent lists, talk creation, members, names and per-member notification settings.
package com.ralretec.banbantong.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Predicate;

/**
 * Every list names other accounts as the caller sees them: anotherName is the caller's remark
 * (set_friend_remark). Talk events: only a removed member gets one (TALK/KICK_MEMBER); the app has
 * no event for a new talk, new members, a new name or a member who quits.
 */
final class ContactRoutes {

    /** First GB2312 codes of the pinyin initials A..Z (no I, U, V); level-1 hanzi are in pinyin order. */
    private static final int[] PINYIN_STARTS = {45217, 45253, 45761, 46318, 46826, 47010, 47297, 47614, 48119,
            49062, 49324, 49896, 50371, 50614, 50622, 50906, 51387, 51446, 52218, 52698, 52980, 53689, 54481, 55290};
    private static final String PINYIN_LETTERS = "ABCDEFGHJKLMNOPQRSTWXYZ";

    private final StubServer server;
    private final State state;

    ContactRoutes(StubServer server) {
        this.server = server;
        this.state = server.state;
    }

    void register() {
        server.privateRoute("/api/teachers", this::teachers);
        server.privateRoute("/api/parents", this::parents);
        server.privateRoute("/api/teachers_for_talk", r -> membersForTalk(r, true));
        server.privateRoute("/api/parents_for_talk", r -> membersForTalk(r, false));
        server.privateRoute("/api/talk_list", this::talkList);
        server.privateRoute("/api/query_accounts_by_ids", this::createTalk);
        server.privateRoute("/api/talk_info", this::talkInfo);
        server.privateRoute("/api/rename_talk", this::renameTalk);
        server.privateRoute("/api/set_talk_members", this::addMembers);
        server.privateRoute("/api/add_talk_member", this::removeMember);
        server.privateRoute("/api/quit_talk", this::quitTalk);
        server.privateRoute("/api/talk_setting", r -> Http.Reply.text(String.valueOf(setting(myTalk(r), r.account.id))));
        server.privateRoute("/api/set_talk_type", this::setTalkType);
    }

    /**
     * [ClassDetail {classId, className, accounts:[BaseAccount]}]: the other teachers of each of the
     * caller's groups. A teacher with a remark is named "remark(name)": the list shows the name
     * alone, and the app's own update after a new remark (TeacherInfoActivity.updateAccountRemark)
     * expects that form whenever anotherName is set.
     */
    private Http.Reply teachers(Http.Request r) {
        JSONArray list = new JSONArray();
        for (State.Group g : state.groupsOf(r.account)) {
            JSONArray accounts = new JSONArray();
            for (State.Account a : others(g, r.account, State.Account::teacher)) {
                JSONObject o = server.views.baseAccount(a, r.account);
                String remark = o.getString("anotherName");
                if (remark != null && !remark.isEmpty()) {
                    o.put("name", remark + "(" + a.name + ")");
                }
                accounts.add(o);
            }
            if (!accounts.isEmpty()) {
                list.add(Views.obj("classId", g.id, "className", g.name, "accounts", accounts));
            }
        }
        return Http.Reply.json(list);
    }

    /**
     * [ClassDetail {classId, className, parentInfos:[LetterGroup {letter, parents}]}]: type 0 the
     * parents of the caller's classes, type 1 the enterprise contacts = the non-teachers of the
     * caller's groups on another network (isInterPlatformGroup, whose members' details the app
     * opens with type 1).
     */
    private Http.Reply parents(Http.Request r) {
        boolean enterprise = "1".equals(r.param("type"));
        JSONArray list = new JSONArray();
        for (State.Group g : state.groupsOf(r.account)) {
            if ((g.isInterPlatformGroup == 1) != enterprise || (!enterprise && g.groupType != 1)) {
                continue;
            }
            Map<String, JSONArray> byLetter = new TreeMap<>();
            for (State.Account a : others(g, r.account, a -> !a.teacher())) {
                byLetter.computeIfAbsent(letter(a.name), k -> new JSONArray()).add(server.views.baseAccount(a, r.account));
            }
            JSONArray groups = new JSONArray();
            byLetter.forEach((letter, parents) -> groups.add(Views.obj("letter", letter, "parents", parents)));
            if (!groups.isEmpty()) {
                list.add(Views.obj("classId", g.id, "className", g.name, "parentInfos", groups));
            }
        }
        return Http.Reply.json(list);
    }

    /** [ClassMembers {classId, className, members:[Member]}]: the other teachers (or parents) of each of the caller's groups. */
    private Http.Reply membersForTalk(Http.Request r, boolean teachers) {
        JSONArray list = new JSONArray();
        for (State.Group g : state.groupsOf(r.account)) {
            JSONArray members = new JSONArray();
            for (State.Account a : others(g, r.account, a -> a.teacher() == teachers)) {
                members.add(member(a, r.account));
            }
            if (!members.isEmpty()) {
                list.add(Views.obj("classId", g.id, "className", g.name, "members", members));
            }
        }
        return Http.Reply.json(list);
    }

    /** [UserBrief {id, name, avatar}]: the caller's talks. */
    private Http.Reply talkList(Http.Request r) {
        JSONArray list = new JSONArray();
        for (State.Talk t : state.talksOf(r.account.id)) {
            list.add(Views.obj("id", t.id, "name", t.name, "avatar", server.url(t.avatar)));
        }
        return Http.Reply.json(list);
    }

    /**
     * query_accounts_by_ids (the app's "create talk"): accountIds = JSON array of ids; a new talk of
     * the caller and those accounts, named after its members. Answers Organization {id, logo, name, type}.
     */
    private Http.Reply createTalk(Http.Request r) throws Http.ApiError {
        Set<Integer> ids = accountIds(r);
        ids.remove(r.account.id);
        if (ids.isEmpty()) {
            throw Http.ApiError.bad(Codes.MISSING_PARAM, "请添加成员");
        }
        State.Talk t = new State.Talk();
        t.id = State.nextId(state.talks, x -> x.id);
        t.ownerId = r.account.id;
        join(t, r.account.id);
        ids.forEach(id -> join(t, id));
        List<String> names = new ArrayList<>();
        for (int id : t.members) {
            names.add(state.account(id).name);
        }
        t.name = String.join("、", names.subList(0, Math.min(3, names.size()))) + (names.size() > 3 ? "等" : "");
        state.talks.add(t);
        return Http.Reply.json(Views.obj("id", t.id, "logo", server.url(t.avatar), "name", t.name, "type", typeFor(t, r.account.id)));
    }

    /** ContactGroup2 {name, type, avatar, teachers:[Member], parents:[Member]} of a talk the caller is in (the caller included). */
    private Http.Reply talkInfo(Http.Request r) throws Http.ApiError {
        State.Talk t = myTalk(r);
        JSONArray teachers = new JSONArray();
        JSONArray parents = new JSONArray();
        for (int id : t.members) {
            State.Account a = state.account(id);
            if (a != null) {
                (a.teacher() ? teachers : parents).add(member(a, r.account));
            }
        }
        return Http.Reply.json(Views.obj("name", t.name, "type", typeFor(t, r.account.id), "avatar", server.url(t.avatar),
                "teachers", teachers, "parents", parents));
    }

    /** rename_talk: talkId, name (URL-encoded by the app inside the form). */
    private Http.Reply renameTalk(Http.Request r) throws Http.ApiError {
        State.Talk t = myTalk(r);
        String name = Http.decode(r.require("name")).trim();
        if (name.isEmpty()) {
            throw Http.ApiError.bad(Codes.MISSING_PARAM, "讨论组名称不能为空");
        }
        t.name = name;
        return Http.Reply.ok();
    }

    /** set_talk_members (the app's "add members"): talkId, accountIds = JSON array of ids to add. */
    private Http.Reply addMembers(Http.Request r) throws Http.ApiError {
        State.Talk t = myTalk(r);
        for (int id : accountIds(r)) {
            join(t, id);
        }
        return Http.Reply.ok();
    }

    /** add_talk_member (the app's "remove member"): talkId, accountId; only the talk's creator removes others; the removed member gets TALK/KICK_MEMBER. */
    private Http.Reply removeMember(Http.Request r) throws Http.ApiError {
        State.Talk t = myTalk(r);
        int id = r.requireInt("accountId");
        if (!t.members.contains(id)) {
            throw Http.ApiError.notFound("该用户不在讨论组中");
        }
        if (id != r.account.id && t.ownerId != r.account.id) {
            throw Http.ApiError.forbidden("只有讨论组的创建者可以移出成员");
        }
        leave(t, id);
        if (id != r.account.id) {
            server.push.send(id, "TALK", "KICK_MEMBER", Views.obj("subject", t.name,
                    "content", "您已被" + r.account.name + "移出讨论组“" + t.name + "”", "talkId", t.id, "time", new Date()));
        }
        return Http.Reply.ok();
    }

    /** quit_talk: the caller leaves; a talk nobody is in is deleted. */
    private Http.Reply quitTalk(Http.Request r) throws Http.ApiError {
        leave(myTalk(r), r.account.id);
        return Http.Reply.ok();
    }

    /** set_talk_type: talkId, type = the caller's notification level 1..3. */
    private Http.Reply setTalkType(Http.Request r) throws Http.ApiError {
        State.Talk t = myTalk(r);
        int level = r.requireInt("type");
        if (level < 1 || level > 3) {
            throw Http.ApiError.bad(Codes.MISSING_PARAM, "参数 type 应为 1 到 3");
        }
        t.settings.put(String.valueOf(r.account.id), level);
        return Http.Reply.ok();
    }

    // ---- helpers ----

    /** The other accounts of a group that pass the filter, in member order. */
    private List<State.Account> others(State.Group g, State.Account me, Predicate<State.Account> filter) {
        List<State.Account> found = new ArrayList<>();
        for (int id : state.memberIds(g)) {
            State.Account a = state.account(id);
            if (a != null && a.id != me.id && filter.test(a)) {
                found.add(a);
            }
        }
        return found;
    }

    /** Member {accountId, accountType (1 teacher, 2 parent), name, anotherName, avatar, contact, phoneNum} as the viewer sees it. */
    private JSONObject member(State.Account a, State.Account viewer) {
        boolean hidden = viewer.id != a.id && a.publicInfo == 0 && !viewer.teacher();
        return Views.obj("accountId", a.id, "accountType", a.role(), "name", a.name,
                "anotherName", viewer.id == a.id ? null : viewer.remarks.get(String.valueOf(a.id)),
                "avatar", server.url(a.avatar), "contact", false, "phoneNum", hidden ? "" : a.phone);
    }

    /** The talk of talkId; 404 if there is none, 403 if the caller is not in it. */
    private State.Talk myTalk(Http.Request r) throws Http.ApiError {
        int id = r.requireInt("talkId");
        for (State.Talk t : state.talks) {
            if (t.id == id) {
                if (!t.members.contains(r.account.id)) {
                    throw Http.ApiError.forbidden("您不在该讨论组中");
                }
                return t;
            }
        }
        throw Http.ApiError.notFound("没有这个讨论组");
    }

    /** The existing accounts of the accountIds parameter, a JSON array of ids (strings or numbers). */
    private Set<Integer> accountIds(Http.Request r) throws Http.ApiError {
        Set<Integer> ids = new LinkedHashSet<>();
        try {
            JSONArray array = JSON.parseArray(r.require("accountIds"));
            for (int i = 0; array != null && i < array.size(); i++) {
                int id = array.getIntValue(i);
                if (state.account(id) == null) {
                    throw Http.ApiError.notFound("没有这个用户: " + id);
                }
                ids.add(id);
            }
        } catch (JSONException | NumberFormatException e) {
            throw Http.ApiError.bad(Codes.MISSING_PARAM, "参数 accountIds 应为 JSON 数组");
        }
        return ids;
    }

    private static void join(State.Talk t, int accountId) {
        if (!t.members.contains(accountId)) {
            t.members.add(accountId);
            t.settings.put(String.valueOf(accountId), 1);
        }
    }

    private void leave(State.Talk t, int accountId) {
        t.members.remove(Integer.valueOf(accountId));
        t.settings.remove(String.valueOf(accountId));
        if (t.members.isEmpty()) {
            state.talks.remove(t);
        }
    }

    /**
     * A talk's type as a member sees it: 1 for its creator, who may remove members (the app shows
     * the members' delete icons only for a talk of type 1: TalkMemberAdapter, TalkParentAdapter),
     * else the talk's stored type (4).
     */
    static int typeFor(State.Talk t, int viewerId) {
        return t.ownerId == viewerId ? 1 : (t.type == 1 ? 4 : t.type);
    }

    /** The caller's notification level of a talk (1 when never set). */
    private static int setting(State.Talk t, int accountId) {
        return t.settings.getOrDefault(String.valueOf(accountId), 1);
    }

    /** The index letter of a name: its pinyin initial (level-1 hanzi), its own letter, else "#". */
    static String letter(String name) {
        if (name == null || name.isEmpty()) {
            return "#";
        }
        char c = name.charAt(0);
        if (c < 128) {
            return Character.isLetter(c) ? String.valueOf(Character.toUpperCase(c)) : "#";
        }
        byte[] b = String.valueOf(c).getBytes(Charset.forName("GB2312"));
        if (b.length < 2) {
            return "#";
        }
        int code = (b[0] & 0xff) * 256 + (b[1] & 0xff);
        for (int i = 0; i < PINYIN_LETTERS.length(); i++) {
            if (code >= PINYIN_STARTS[i] && code < PINYIN_STARTS[i + 1]) {
                return String.valueOf(PINYIN_LETTERS.charAt(i));
            }
        }
        return "#";
    }
}
