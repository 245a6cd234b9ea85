// Bulletin routes: publishing a notice or homework to classes (publish_bulletin), a class's blackboard by pages (bulletin2), read marks (contents_by_ids).
package com.ralretec.banbantong.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * A bulletin is one Board per class it was sent to, all with the same contentId (the app stores it
 * once per class under the id publish_bulletin answers). Its pictures and voice clip are stored
 * files; the app reads them as one text of URLs joined by "," (PathUtils.join / DateUtil.parseUrls).
 * A board's time is its update time, else its creation time.
 */
final class BoardRoutes {

    private final StubServer server;
    private final State state;

    BoardRoutes(StubServer server) {
        this.server = server;
        this.state = server.state;
    }

    void register() {
        server.privateRoute("/api/publish_bulletin", this::publish);
        server.privateRoute("/api/bulletin2", this::page);
        server.privateRoute("/api/contents_by_ids", this::markRead);
    }

    /**
     * publish_bulletin: groupIds (classes, joined by ","), subject, content, boardType (0 homework,
     * 1 notice), file parts "images" and "voice". Only a teacher of every named class may publish.
     * Each class's other members get GROUP/ADD_HOMEWORK or ADD_NOTICE; the reply is the contentId as text.
     */
    private Http.Reply publish(Http.Request r) throws Http.ApiError, IOException {
        State.Account me = r.account;
        String subject = r.require("subject");
        String content = r.require("content");
        int boardType = r.requireInt("boardType");
        if (boardType != 0 && boardType != 1) {
            throw Http.ApiError.bad(Codes.MISSING_PARAM, "参数 boardType 应为 0 或 1");
        }
        List<State.Group> classes = new ArrayList<>();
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
            if (g == null || g.groupType != 1) {
                throw Http.ApiError.notFound("没有这个班级: " + id.trim());
            }
            if (!state.teachesIn(me, g)) {
                throw Http.ApiError.forbidden("您不是" + g.name + "的老师，不能发布" + (boardType == 0 ? "作业" : "公告"));
            }
            classes.add(g);
        }
        if (classes.isEmpty()) {
            throw Http.ApiError.bad(Codes.MISSING_PARAM, "请选择接收对象");
        }
        List<String> images = new ArrayList<>();
        for (Http.Part part : r.files.getOrDefault("images", List.of())) {
            images.add(server.files.save(part));
        }
        List<String> voices = new ArrayList<>();
        for (Http.Part part : r.files.getOrDefault("voice", List.of())) {
            voices.add(server.files.save(part));
        }
        int contentId = State.nextId(state.boards, b -> b.contentId);
        Date now = new Date();
        for (State.Group g : classes) {
            State.Board b = new State.Board();
            b.contentId = contentId;
            b.groupId = g.id;
            b.boardType = boardType;
            b.senderId = me.id;
            b.subject = subject;
            b.content = content;
            b.createTime = now;
            b.updateTime = now;
            b.images = images;
            b.voices = voices;
            b.readBy.add(me.id);
            state.boards.add(b);
            server.push.sendAll(state.memberIds(g), me.id, "GROUP", boardType == 0 ? "ADD_HOMEWORK" : "ADD_NOTICE", pushBody(b, g, me));
        }
        return Http.Reply.text(String.valueOf(contentId));
    }

    /**
     * bulletin2: relationId (class), maxTime (ms), pageSize, type. Type 1 is the newest page, type 2
     * the page before maxTime. BoardList {count = all boards of the class, boards oldest first (the
     * app takes the last as the newest)}; an empty page is error 15025 (the app's parser treats an
     * empty list as a failure).
     */
    private Http.Reply page(Http.Request r) throws Http.ApiError {
        State.Group g = state.group(r.requireInt("relationId"));
        if (g == null || !state.memberIds(g).contains(r.account.id)) {
            throw Http.ApiError.bad(Codes.NO_BOARDS, "您不在这个班级中，无法查看公告");
        }
        int type = r.param("type") == null ? 1 : r.requireInt("type");
        long maxTime;
        try {
            maxTime = Long.parseLong(r.param("maxTime", "0").trim());
        } catch (NumberFormatException e) {
            throw Http.ApiError.bad(Codes.MISSING_PARAM, "参数 maxTime 应为时间（毫秒）");
        }
        int pageSize = Math.max(1, r.param("pageSize") == null ? 20 : r.requireInt("pageSize"));
        List<State.Board> all = new ArrayList<>();
        for (State.Board b : state.boards) {
            if (b.groupId == g.id) {
                all.add(b);
            }
        }
        all.sort(Comparator.comparingLong(BoardRoutes::time));
        List<State.Board> candidates = new ArrayList<>();
        for (State.Board b : all) {
            if (type != 2 || time(b) < maxTime) {
                candidates.add(b);
            }
        }
        if (candidates.isEmpty()) {
            throw Http.ApiError.bad(Codes.NO_BOARDS, type == 2 ? "没有更早的公告了" : "还没有公告");
        }
        JSONArray boards = new JSONArray();
        for (State.Board b : candidates.subList(Math.max(0, candidates.size() - pageSize), candidates.size())) {
            boards.add(boardItem(b, g, r.account));
        }
        return Http.Reply.json(Views.obj("count", all.size(), "boards", boards));
    }

    /** contents_by_ids: contentIds joined by ","; the caller's boards with those ids are marked read by the caller. */
    private Http.Reply markRead(Http.Request r) throws Http.ApiError {
        Set<Integer> ids = new LinkedHashSet<>();
        for (String id : r.require("contentIds").split(",")) {
            try {
                ids.add(Integer.parseInt(id.trim()));
            } catch (NumberFormatException e) {
                // not an id of ours: nothing to mark
            }
        }
        int marked = 0;
        for (State.Board b : state.boards) {
            State.Group g = state.group(b.groupId);
            if (ids.contains(b.contentId) && g != null && state.memberIds(g).contains(r.account.id)) {
                if (!b.readBy.contains(r.account.id)) {
                    b.readBy.add(r.account.id);
                }
                marked++;
            }
        }
        return Http.Reply.json(Views.obj("code", "200", "message", "ok", "count", marked));
    }

    private static long time(State.Board b) {
        Date t = b.updateTime != null ? b.updateTime : b.createTime;
        return t == null ? 0 : t.getTime();
    }

    /** The stored paths as the app's one text of absolute URLs joined by ",". */
    private String urls(List<String> paths) {
        List<String> urls = new ArrayList<>();
        for (String p : paths) {
            urls.add(server.url(p));
        }
        return String.join(",", urls);
    }

    /** BoardItem: status 1 = changed after it was published (the app shows "(修改)"). */
    private JSONObject boardItem(State.Board b, State.Group g, State.Account viewer) {
        State.Account sender = state.account(b.senderId);
        boolean changed = b.updateTime != null && b.createTime != null && b.updateTime.after(b.createTime);
        return Views.obj("contentId", String.valueOf(b.contentId), "subject", b.subject, "content", b.content,
                "createTime", b.createTime, "updateTime", b.updateTime, "status", changed ? 1 : 0,
                "senderId", b.senderId, "senderName", sender == null ? "" : sender.name,
                "relationId", g.id, "receiverId", viewer.id, "images", urls(b.images), "voices", urls(b.voices),
                "boardType", b.boardType, "groupName", g.name, "groupAvatar", server.url(g.logo),
                "groupType", g.groupType, "groupSimpleName", g.simpleName);
    }

    /** The body of GROUP/ADD_HOMEWORK and ADD_NOTICE (server.md §5.5, boards). */
    private JSONObject pushBody(State.Board b, State.Group g, State.Account sender) {
        return Views.obj("contentId", String.valueOf(b.contentId), "groupId", g.id, "groupName", g.name,
                "subject", b.subject, "content", b.content, "images", urls(b.images), "voices", urls(b.voices),
                "fromId", sender.id, "senderName", sender.name, "createTime", b.createTime,
                "updateTime", b.updateTime, "isInterPlatformGroup", g.isInterPlatformGroup);
    }
}
