// The JSON shapes the app's parsers read (keys follow the app models' setter names), built from the state.
package com.ralretec.banbantong.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashSet;
import java.util.Set;

final class Views {

    private final StubServer server;
    private final State state;

    Views(StubServer server) {
        this.server = server;
        this.state = server.state;
    }

    /** An ordered JSON object from key/value pairs. */
    static JSONObject obj(Object... keysAndValues) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            o.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return o;
    }

    /** BaseAccount as the viewer sees it: anotherName is the viewer's remark name for the account. */
    JSONObject baseAccount(State.Account a, State.Account viewer) {
        String remark = viewer == null || viewer.id == a.id ? null : viewer.remarks.get(String.valueOf(a.id));
        return obj("id", a.id, "name", a.name, "avatar", server.url(a.avatar), "anotherName", remark,
                "gender", a.gender, "teacher", a.teacher(), "teachings", a.teachings,
                "teachSimpleName", a.teachSimpleName, "seniorTeacher", a.seniorTeacher);
    }

    /** AccountInfo of GET /api/me: the account with its groups, talks and pending applications. */
    JSONObject accountInfo(State.Account a) {
        JSONObject o = baseAccount(a, a);
        o.put("accountType", a.accountType);
        o.put("interPlatformType", a.interPlatformType);
        o.put("titles", a.titles);
        o.put("integral", a.integral);
        o.put("contact", obj("email", a.email, "homePhone", a.homePhone, "mobile", a.phone,
                "workPhone", a.workPhone, "workAddress", a.workAddress, "homeAddress", a.address));
        JSONArray groups = new JSONArray();
        Set<Integer> friends = new LinkedHashSet<>();
        for (State.Group g : state.groupsOf(a)) {
            groups.add(groupInfo(g));
            friends.addAll(state.memberIds(g));
        }
        JSONArray talks = new JSONArray();
        for (State.Talk t : state.talksOf(a.id)) {
            talks.add(obj("id", t.id, "logo", server.url(t.avatar), "name", t.name, "type", ContactRoutes.typeFor(t, a.id)));
            friends.addAll(t.members);
        }
        friends.remove(a.id);
        JSONArray messages = new JSONArray();
        if (a.teacher()) {
            for (State.Application app : state.pendingApplicationsFor(a)) {
                messages.add(applicationMessage(app));
            }
        }
        o.put("relationship", obj("friends", friends));
        o.put("groups", groups);
        o.put("talks", talks);
        o.put("publicMessages", messages);
        return o;
    }

    JSONObject groupInfo(State.Group g) {
        return obj("id", g.id, "name", g.name, "logo", server.url(g.logo), "blackboard", g.blackboard,
                "unread", 0, "updateTime", g.updateTime, "groupType", g.groupType,
                "groupSimpleName", g.simpleName, "isInterPlatformGroup", g.isInterPlatformGroup);
    }

    /** ChatMessage of type 1 (a pending application); content is "parentId,studentId". */
    JSONObject applicationMessage(State.Application app) {
        State.Account parent = state.account(app.parentId);
        State.Student student = state.student(app.studentId);
        State.Group g = state.group(app.classId);
        String parentName = parent == null ? "" : parent.name;
        // The app takes what precedes "申请加入" as the applicant (ApplyDetailsActivity.getChildParent).
        String text = (student == null ? "" : student.name) + "的家长" + parentName + "申请加入" + (g == null ? "" : g.name);
        return obj("id", app.id, "type", 1, "name", parentName, "text", text,
                "content", app.parentId + "," + app.studentId, "time", app.applyTime);
    }

    /** ClassSummary: a class with its head teacher's name. */
    JSONObject classSummary(State.Group g) {
        State.Account head = state.account(g.headTeacherId);
        return obj("id", g.id, "name", g.name, "logo", server.url(g.logo),
                "headTeacherName", head == null ? "" : head.name);
    }

    /** UserInfo: a child with the class, grade and school it is in (className is the class's short name). */
    JSONObject childInfo(State.Student s) {
        State.Group g = state.group(s.classId);
        State.Grade grade = g == null ? null : state.grade(g.gradeId);
        State.School school = g == null ? null : state.school(g.schoolId);
        State.Account head = g == null ? null : state.account(g.headTeacherId);
        State.Account parent = state.account(s.parentId);
        return obj("id", s.id, "name", s.name, "avatar", server.url(s.avatar), "gender", s.gender,
                "classId", s.classId, "className", g == null ? "" : g.simpleName,
                "gradeName", grade == null ? "" : grade.gradeName,
                "schoolId", school == null ? 0 : school.schoolId,
                "schoolName", school == null ? "" : school.schoolName,
                "teacherName", head == null ? "" : head.name,
                "addressDetails", parent == null ? "" : parent.address,
                "validationSign", s.validationSign);
    }

    /**
     * UserInfo2: an account's profile as the viewer sees it. Another parent does not get the phone
     * and address of an account that does not share its info.
     */
    JSONObject userInfo2(State.Account a, State.Account viewer) {
        JSONObject o = baseAccount(a, viewer);
        boolean self = viewer != null && viewer.id == a.id;
        boolean hidden = !self && a.publicInfo == 0 && (viewer == null || !viewer.teacher());
        o.put("address", hidden ? "" : a.address);
        o.put("phoneNumber", hidden ? "" : a.phone);
        o.put("titles", a.titles);
        o.put("payNumber", self ? a.payNumber : "");
        o.put("integral", a.integral);
        JSONArray classes = new JSONArray();
        for (State.Group g : state.groupsOf(a)) {
            if (g.groupType == 1) {
                classes.add(classSummary(g));
            }
        }
        JSONArray children = new JSONArray();
        for (State.Student s : state.childrenOf(a.id)) {
            if (self || "1".equals(s.validationSign)) {
                children.add(childInfo(s));
            }
        }
        JSONArray courses = new JSONArray();
        for (State.Course c : a.courses) {
            State.Group g = state.group(c.groupId);
            courses.add(obj("classesName", g == null ? "" : g.name, "courseName", c.courseName));
        }
        o.put("classesList", classes);
        o.put("childrens", children);
        o.put("courses", courses);
        o.put("userPrivacyDto", obj("accountId", a.id, "isAcceptParent", a.acceptParentChat,
                "isPubSelfInfo", a.publicInfo));
        return o;
    }

    /** SchoolSettings of GET /api/privacy: the two switches as "0"/"1". */
    JSONObject privacy(State.Account a) {
        return obj("acceptParentChat", String.valueOf(a.acceptParentChat), "publicInfo", String.valueOf(a.publicInfo));
    }
}
