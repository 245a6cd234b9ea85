// Chat routes: class group (send_message), private (send_to_relation), discussion group (send_to_receiver) and service account (send_push_text) messages, with their pushes.
package com.ralretec.banbantong.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * Each send stores the message (a picture or voice file through server.files) in its
 * conversation's history and pushes it as GROUP/CHAT, TALK/CHAT or PRIVATE/CHAT to every other
 * member. The app posts relationId (group or friend) or receiverId (talk or service account),
 * format (contentType: 0 text, 1 picture, 2 voice, 4 card), body (text), length (a voice's
 * seconds) and the file part "data"; its send callbacks read nothing of a success.
 */
final class ChatRoutes {

    private final StubServer server;
    private final State state;

    ChatRoutes(StubServer server) {
        this.server = server;
        this.state = server.state;
    }

    void register() {
        server.privateRoute("/api/send_message", this::sendToGroup);
        server.privateRoute("/api/send_to_relation", this::sendToFriend);
        server.privateRoute("/api/send_to_receiver", this::sendToTalk);
        server.privateRoute("/api/send_push_text", this::sendToService);
    }

    /** send_message: relationId = a group the caller is in (chat type 1). */
    private Http.Reply sendToGroup(Http.Request r) throws Http.ApiError, IOException {
        State.Account me = r.account;
        int groupId = r.requireInt("relationId");
        State.Group g = state.group(groupId);
        if (g == null || !state.memberIds(g).contains(me.id)) {
            throw cannotChat(Codes.CANNOT_CHAT_GROUP, "您已不在该群中，无法发送消息", me, List.of(groupId));
        }
        String arrears = arrearsPrompt(me, groupId, false);
        if (arrears != null) {
            throw cannotChat(Codes.CANNOT_CHAT_GROUP, arrears, me, List.of(groupId));
        }
        State.ChatRecord m = store(r, "GROUP_" + groupId, groupId);
        JSONObject body = pushBody(me, m);
        body.put("groupId", g.id);
        body.put("groupName", g.name);
        body.put("isInterPlatformGroup", g.isInterPlatformGroup);
        server.push.sendAll(state.memberIds(g), me.id, "GROUP", "CHAT", body);
        return reply(m);
    }

    /** send_to_relation: relationId = the account of a private chat, who must share a class or talk with the caller. */
    private Http.Reply sendToFriend(Http.Request r) throws Http.ApiError, IOException {
        State.Account me = r.account;
        State.Account to = state.account(r.requireInt("relationId"));
        if (to == null || !sharesGroupOrTalk(me, to)) {
            throw cannotChat(Codes.CANNOT_CHAT_PRIVATE, "您与对方已没有共同的班级或讨论组，无法聊天", me,
                    to == null ? List.of() : groupIds(to));
        }
        if (!me.teacher() && to.id != me.id && to.acceptParentChat == 0) {
            throw Http.ApiError.bad(Codes.SEND_FAILED, "对方已设置不接受家长的聊天消息");
        }
        State.ChatRecord m = store(r, "PRIVATE_" + Math.min(me.id, to.id) + "_" + Math.max(me.id, to.id), to.id);
        JSONObject body = pushBody(me, m);
        body.put("isInterPlatformGroup", 0);
        server.push.sendAll(List.of(to.id), me.id, "PRIVATE", "CHAT", body);
        return reply(m);
    }

    /** send_to_receiver: receiverId = a talk (discussion group) the caller is in (chat type 4). */
    private Http.Reply sendToTalk(Http.Request r) throws Http.ApiError, IOException {
        State.Account me = r.account;
        int talkId = r.requireInt("receiverId");
        State.Talk t = null;
        for (State.Talk each : state.talks) {
            if (each.id == talkId) {
                t = each;
            }
        }
        if (t == null || !t.members.contains(me.id)) {
            throw cannotChat(Codes.CANNOT_CHAT_GROUP, "您已不在该讨论组中，无法发送消息", me, List.of());
        }
        String arrears = arrearsPrompt(me, talkId, true);
        if (arrears != null) {
            throw cannotChat(Codes.CANNOT_CHAT_GROUP, arrears, me, List.of());
        }
        if (t.members.stream().allMatch(id -> id == me.id)) {
            throw Http.ApiError.bad(Codes.TALK_EMPTY, "该讨论组中已没有其他成员");
        }
        State.ChatRecord m = store(r, "TALK_" + talkId, talkId);
        JSONObject body = pushBody(me, m);
        body.put("talkId", t.id);
        body.put("talkName", t.name);
        body.put("isInterPlatformGroup", 0);
        server.push.sendAll(t.members, me.id, "TALK", "CHAT", body);
        return reply(m);
    }

    /** send_push_text: a text to a service account (receiverId, chat type 5); kept in the history, nobody to push to. */
    private Http.Reply sendToService(Http.Request r) throws Http.ApiError, IOException {
        int accountId = r.requireInt("receiverId");
        State.ServiceAccount service = null;
        for (State.ServiceAccount each : state.serviceAccounts) {
            if (each.accountId == accountId) {
                service = each;
            }
        }
        if (service == null || service.canTalk == 0) {
            throw Http.ApiError.bad(Codes.SEND_FAILED, service == null ? "没有这个服务号" : "该服务号不接收消息");
        }
        return reply(store(r, "SERVICE_" + accountId + "_" + r.account.id, accountId));
    }

    /**
     * The message of the request (format/contentType, body or file "data", length) appended to the
     * conversation's history. A voice file is stored under a name ending in "_<length>s", where the
     * app reads a received voice's length (DateUtil.getDuration).
     */
    private State.ChatRecord store(Http.Request r, String conversation, int toId) throws Http.ApiError, IOException {
        State.ChatRecord m = new State.ChatRecord();
        m.contentType = r.param("format") == null ? 0 : r.requireInt("format");
        m.length = r.param("length") == null ? 0 : Math.max(0, r.requireInt("length"));
        if (m.contentType == 1 || m.contentType == 2) {
            Http.Part file = r.file("data");
            if (file == null) {
                throw Http.ApiError.bad(Codes.SEND_FAILED, m.contentType == 1 ? "没有收到图片" : "没有收到语音");
            }
            if (m.contentType == 2) {
                String name = file.filename == null ? "voice.m4a" : file.filename;
                int dot = name.lastIndexOf('.');
                String base = dot > 0 ? name.substring(0, dot) : name;
                String extension = dot > 0 ? name.substring(dot) : ".m4a";
                file = new Http.Part(file.name, base + "_" + m.length + "s" + extension, file.contentType, file.data);
            }
            m.content = server.files.save(file);
        } else if (m.contentType == 0 || m.contentType == 4) {
            m.content = r.param("body");
            if (m.content == null) {
                throw Http.ApiError.bad(Codes.SEND_FAILED, "消息内容为空");
            }
        } else {
            throw Http.ApiError.bad(Codes.SEND_FAILED, "不支持的消息类型 " + m.contentType);
        }
        List<State.ChatRecord> history = state.chats.computeIfAbsent(conversation, k -> new ArrayList<>());
        m.id = 1 + state.chats.values().stream().mapToInt(List::size).sum();
        m.fromId = r.account.id;
        m.toId = toId;
        m.sendTime = new Date();
        history.add(m);
        return m;
    }

    /** Text as sent, a file as its absolute URL. */
    private String content(State.ChatRecord m) {
        return m.contentType == 1 || m.contentType == 2 ? server.url(m.content) : m.content;
    }

    /** The chat fields of a push body (server.md §5.5); the caller adds the group or talk. */
    private JSONObject pushBody(State.Account sender, State.ChatRecord m) {
        return Views.obj("fromId", sender.id, "toId", m.toId, "contentType", m.contentType,
                "content", content(m), "sendTime", m.sendTime, "senderName", sender.name,
                "sendAvatar", server.url(sender.avatar), "senderType", sender.role());
    }

    /** The stored message (the app's send callbacks accept any success). */
    private Http.Reply reply(State.ChatRecord m) {
        return Http.Reply.json(Views.obj("messageId", m.id, "toId", m.toId, "contentType", m.contentType,
                "content", content(m), "length", m.length, "sendTime", m.sendTime));
    }

    /** The prompt of a charge of the account's for the group (or talk), or null when it owes none. */
    private static String arrearsPrompt(State.Account a, int id, boolean talk) {
        for (State.Charge c : a.charges) {
            for (State.GroupPrompt p : talk ? c.talkChargeJsons : c.groupChargeJsons) {
                if (p.groupId == id) {
                    return p.prompts;
                }
            }
        }
        return null;
    }

    private boolean sharesGroupOrTalk(State.Account a, State.Account b) {
        for (State.Group g : state.groupsOf(a)) {
            if (state.memberIds(g).contains(b.id)) {
                return true;
            }
        }
        for (State.Talk t : state.talksOf(a.id)) {
            if (t.members.contains(b.id)) {
                return true;
            }
        }
        return false;
    }

    private List<Integer> groupIds(State.Account a) {
        List<Integer> ids = new ArrayList<>();
        for (State.Group g : state.groupsOf(a)) {
            ids.add(g.id);
        }
        return ids;
    }

    /**
     * A "cannot chat" error: message = GroupMessage {prompts, receiverGroupIds, senderGroupIdJsons},
     * the sender's groups as GroupInfo (the app drops the local groups not listed).
     */
    private Http.ApiError cannotChat(int code, String prompts, State.Account sender, Collection<Integer> receiverGroupIds) {
        JSONArray groups = new JSONArray();
        for (State.Group g : state.groupsOf(sender)) {
            groups.add(server.views.groupInfo(g));
        }
        String message = Views.obj("prompts", prompts, "receiverGroupIds", receiverGroupIds,
                "senderGroupIdJsons", groups).toJSONString();
        return Http.ApiError.bad(code, message);
    }
}
