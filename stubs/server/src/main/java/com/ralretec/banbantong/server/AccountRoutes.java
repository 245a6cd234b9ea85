// Account and profile routes: me, user info, profile and child edits, privacy, remarks, teacher/parent details.
package com.ralretec.banbantong.server;

import java.io.IOException;

final class AccountRoutes {

    private final StubServer server;
    private final State state;

    AccountRoutes(StubServer server) {
        this.server = server;
        this.state = server.state;
    }

    void register() {
        server.privateRoute("/api/me", r -> Http.Reply.json(server.views.accountInfo(r.account)));
        server.privateRoute("/api/user_info", r -> Http.Reply.json(server.views.userInfo2(r.account, r.account)));
        server.privateRoute("/api/post_request", this::editProfile);
        server.privateRoute("/api/post_generic_request", this::editChild);
        server.privateRoute("/api/privacy", r -> Http.Reply.json(server.views.privacy(r.account)));
        server.privateRoute("/api/set_privacy", this::setPrivacy);
        server.privateRoute("/api/set_friend_remark", this::setRemark);
        server.privateRoute("/api/teacher_detail", r -> detail(r, true));
        server.privateRoute("/api/parent_detail", r -> detail(r, false));
        server.publicRoute("/admin/platform-type", this::movePlatform);
    }

    /**
     * POST /admin/platform-type (the operator's side, no token): accountId, interPlatformType. Moves
     * the account to another platform type; the app reads it at its next fetch of the account.
     */
    private Http.Reply movePlatform(Http.Request r) throws Http.ApiError {
        State.Account account = state.account(r.requireInt("accountId"));
        if (account == null) {
            throw Http.ApiError.notFound("没有这个账号");
        }
        account.interPlatformType = r.requireInt("interPlatformType");
        return Http.Reply.json(Views.obj("accountId", account.id, "interPlatformType", account.interPlatformType));
    }

    /**
     * post_request: userName, isFemale ("1" female), homeAddress and an optional avatar file
     * (part "data"). The app always posts every field, so a missing address means an empty one.
     * phoneNumber is posted too but not changed here (the phone is changed by bind_phone).
     */
    private Http.Reply editProfile(Http.Request r) throws IOException {
        State.Account me = r.account;
        String name = r.param("userName");
        if (name != null) {
            me.name = name;
        }
        String female = r.param("isFemale");
        if (female != null) {
            me.gender = female.equals("1") ? 1 : 0;
        }
        me.address = r.param("homeAddress", "");
        Http.Part avatar = r.file("data");
        if (avatar != null) {
            me.avatar = server.files.save(avatar);
        }
        return Http.Reply.ok();
    }

    /** post_generic_request: a parent edits a child's name or gender (id, name, isFemale). */
    private Http.Reply editChild(Http.Request r) throws Http.ApiError {
        State.Student child = state.student(r.requireInt("id"));
        if (child == null || child.parentId != r.account.id) {
            throw Http.ApiError.notFound("没有这个孩子");
        }
        String name = r.param("name");
        if (name != null) {
            child.name = name;
        }
        String female = r.param("isFemale");
        if (female != null) {
            child.gender = female.equals("1") ? 1 : 0;
        }
        return Http.Reply.ok();
    }

    /** set_privacy: acceptParentChat and publicInfo, each "0" or "1"; a missing one is left as it is. */
    private Http.Reply setPrivacy(Http.Request r) {
        String chat = r.param("acceptParentChat");
        if (chat != null) {
            r.account.acceptParentChat = chat.equals("1") ? 1 : 0;
        }
        String info = r.param("publicInfo");
        if (info != null) {
            r.account.publicInfo = info.equals("1") ? 1 : 0;
        }
        return Http.Reply.ok();
    }

    /** set_friend_remark: friendId and remarkName (an empty name removes the remark). */
    private Http.Reply setRemark(Http.Request r) throws Http.ApiError {
        int friendId = r.requireInt("friendId");
        if (state.account(friendId) == null) {
            throw Http.ApiError.notFound("没有这个用户");
        }
        String remark = r.param("remarkName");
        if (remark == null) {
            r.account.remarks.remove(String.valueOf(friendId));
        } else {
            r.account.remarks.put(String.valueOf(friendId), remark);
        }
        return Http.Reply.ok();
    }

    /** teacher_detail / parent_detail: UserInfo2 of accountId as the caller sees it. */
    private Http.Reply detail(Http.Request r, boolean teacher) throws Http.ApiError {
        State.Account a = state.account(r.requireInt("accountId"));
        if (a == null || a.teacher() != teacher) {
            throw Http.ApiError.notFound(teacher ? "没有这位老师" : "没有这位家长");
        }
        return Http.Reply.json(server.views.userInfo2(a, r.account));
    }
}
