// School, class, child, application and score routes: areas, schools, grades, joining a class, adding children, reviewing applications, scores.
package com.ralretec.banbantong.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A child joins a class through an application: joining by invite code (bind_class_by_invite_code,
 * or bind_student with an ID card for a class on another network) and adding a child (add_children)
 * make the child pending ("2") and send GROUP/ADD_APPLY to the class's teachers; set_apply_message
 * approves ("1", the parent becomes a member of the class) or refuses ("0") it and tells the parent
 * (GROUP/ADD_PASS, ADD_REFUSE).
 */
final class ClassRoutes {

    private final StubServer server;
    private final State state;

    ClassRoutes(StubServer server) {
        this.server = server;
        this.state = server.state;
    }

    void register() {
        // The area and school-by-area lookups are sent without a token (before login).
        server.publicRoute("/api/all_child_area", this::childAreas);
        server.publicRoute("/api/all_school_by_area_id", this::schoolsOfArea);
        server.privateRoute("/api/all_school", r -> Http.Reply.json(schools(0)));
        server.privateRoute("/api/grade_and_class", this::gradesAndClasses);
        server.privateRoute("/api/class_info_by_invite_code", this::classInfoByCode);
        server.privateRoute("/api/bind_class_by_invite_code", this::bindClassByCode);
        server.privateRoute("/api/bind_student", this::bindStudent);
        server.privateRoute("/api/add_children", this::addChild);
        server.privateRoute("/api/class_list", this::classList);
        server.privateRoute("/api/class_members", this::classMembers);
        server.privateRoute("/api/apply_details", this::applyDetails);
        server.privateRoute("/api/set_apply_message", this::handleApplication);
        server.privateRoute("/api/score", this::scores);
    }

    /** [AreaInfo {areaId, areaName}]: the areas under parentAreaId. */
    private Http.Reply childAreas(Http.Request r) throws Http.ApiError {
        int parent = r.requireInt("parentAreaId");
        JSONArray list = new JSONArray();
        for (State.Area a : state.areas) {
            if (a.parentId == parent) {
                list.add(Views.obj("areaId", a.areaId, "areaName", a.areaName));
            }
        }
        return Http.Reply.json(list);
    }

    private Http.Reply schoolsOfArea(Http.Request r) throws Http.ApiError {
        return Http.Reply.json(schools(r.requireInt("areaId")));
    }

    /** [School {schoolId, schoolName}] of an area (0 = all schools). */
    private JSONArray schools(int areaId) {
        JSONArray list = new JSONArray();
        for (State.School s : state.schools) {
            if (areaId == 0 || s.areaId == areaId) {
                list.add(Views.obj("schoolId", s.schoolId, "schoolName", s.schoolName));
            }
        }
        return list;
    }

    /**
     * [Grade {gradeId, gradeName, classesList:[ClassSummary]}] of a school. A class is named by its
     * short name here, since the pickers show grade name + class name.
     */
    private Http.Reply gradesAndClasses(Http.Request r) throws Http.ApiError {
        int schoolId = r.requireInt("schoolId");
        JSONArray list = new JSONArray();
        for (State.Grade grade : state.grades) {
            if (grade.schoolId != schoolId) {
                continue;
            }
            JSONArray classes = new JSONArray();
            for (State.Group g : state.groups) {
                if (g.groupType == 1 && g.gradeId == grade.gradeId && g.schoolId == schoolId) {
                    JSONObject summary = server.views.classSummary(g);
                    summary.put("name", g.simpleName.isEmpty() ? g.name : g.simpleName);
                    classes.add(summary);
                }
            }
            list.add(Views.obj("gradeId", grade.gradeId, "gradeName", grade.gradeName, "classesList", classes));
        }
        return Http.Reply.json(list);
    }

    /**
     * Registration step 3: the class name of an invite code, as plain text. A class on another
     * network (isInterPlatformGroup) answers OTHER_NETWORK instead: joining it takes the parent's
     * name and ID card (bind_student, RegisterDifferentNetworkActivity).
     */
    private Http.Reply classInfoByCode(Http.Request r) throws Http.ApiError {
        State.Group g = classByCode(r.require("classInviteCode"));
        requireSameNetwork(g);
        return Http.Reply.text(g.name);
    }

    /** Registration step 3: classInviteCode + studentName; the caller's child of that name applies to join. */
    private Http.Reply bindClassByCode(Http.Request r) throws Http.ApiError {
        State.Account parent = requireParent(r);
        State.Group g = classByCode(r.require("classInviteCode"));
        requireSameNetwork(g);
        State.Student child = childByName(parent, g, r.require("studentName"));
        return Http.Reply.text(String.valueOf(child.id));
    }

    /**
     * The ID-card join of a class on another network: idNumber, parentName, classInviteCode,
     * studentName. The parent's name becomes the account's name; the ID number is kept with the
     * child's application.
     */
    private Http.Reply bindStudent(Http.Request r) throws Http.ApiError {
        State.Account parent = requireParent(r);
        String idNumber = r.require("idNumber");
        String parentName = r.require("parentName").trim();
        State.Group g = classByCode(r.require("classInviteCode"));
        String studentName = r.require("studentName");
        parent.name = parentName;
        State.Student child = childByName(parent, g, studentName);
        child.idNumber = idNumber;
        return Http.Reply.text(String.valueOf(child.id));
    }

    /**
     * add_children: addChildrenData = ParentStudentLink JSON {student {id (0 = new), xm, xbm ("1"
     * boy, "2" girl), schoolid, classesId, ...}}. A new child, or a changed one (a refused child is
     * re-submitted with its id), applies to the class. Answers the child's id as plain text.
     */
    private Http.Reply addChild(Http.Request r) throws Http.ApiError {
        State.Account parent = requireParent(r);
        JSONObject student;
        try {
            JSONObject link = JSON.parseObject(r.require("addChildrenData"));
            student = link == null ? null : link.getJSONObject("student");
        } catch (JSONException e) {
            student = null;
        }
        if (student == null) {
            throw Http.ApiError.bad(Codes.MISSING_PARAM, "孩子信息有误");
        }
        String name = student.getString("xm");
        State.Group g = state.group(student.getIntValue("classesId"));
        if (name == null || name.trim().isEmpty()) {
            throw Http.ApiError.bad(Codes.MISSING_PARAM, "请输入孩子姓名");
        }
        if (g == null || g.groupType != 1) {
            throw Http.ApiError.notFound("没有这个班级");
        }
        State.Student child;
        int id = student.getIntValue("id");
        if (id == 0) {
            child = new State.Student();
            child.id = State.nextId(state.students, s -> s.id);
            child.parentId = parent.id;
            state.students.add(child);
        } else {
            child = state.student(id);
            if (child == null || child.parentId != parent.id) {
                throw Http.ApiError.notFound("没有这个孩子");
            }
        }
        child.name = name.trim();
        child.gender = "2".equals(student.getString("xbm")) ? 1 : 0;
        child.classId = g.id;
        apply(parent, child, g);
        return Http.Reply.text(String.valueOf(child.id));
    }

    /** [ClassSummary]: the caller's classes (a teacher's bulletin receivers). */
    private Http.Reply classList(Http.Request r) {
        JSONArray list = new JSONArray();
        for (State.Group g : state.groupsOf(r.account)) {
            if (g.groupType == 1) {
                list.add(server.views.classSummary(g));
            }
        }
        return Http.Reply.json(list);
    }

    /**
     * ContactGroup {teachers, parents} of a group the caller is in, as BaseAccounts. anotherName is
     * the caller's remark, else the name: the app stores a teacher's anotherName as the contact
     * name and a parent's as the member name (AccountManager.saveGroupMembers).
     */
    private Http.Reply classMembers(Http.Request r) throws Http.ApiError {
        State.Group g = state.group(r.requireInt("groupId"));
        if (g == null) {
            throw Http.ApiError.notFound("没有这个班级");
        }
        if (!state.memberIds(g).contains(r.account.id)) {
            throw Http.ApiError.forbidden("您不是该班级的成员");
        }
        JSONArray teachers = new JSONArray();
        JSONArray parents = new JSONArray();
        for (int id : state.memberIds(g)) {
            State.Account a = state.account(id);
            if (a == null) {
                continue;
            }
            JSONObject o = server.views.baseAccount(a, r.account);
            if (o.getString("anotherName") == null) {
                o.put("anotherName", a.name);
            }
            (a.teacher() ? teachers : parents).add(o);
        }
        return Http.Reply.json(Views.obj("teachers", teachers, "parents", parents));
    }

    /**
     * StudentRecord of the pending application of parentId's child studentId, for a teacher of its
     * class; 15111 when it has been handled already.
     */
    private Http.Reply applyDetails(Http.Request r) throws Http.ApiError {
        State.Application app = application(r, r.requireInt("parentId"), r.requireInt("studentId"));
        State.Account parent = state.account(app.parentId);
        State.Student child = state.student(app.studentId);
        State.Group g = state.group(app.classId);
        State.School school = state.school(g.schoolId);
        JSONObject o = Views.obj("studentId", child.id, "studentName", child.name,
                "birthday", child.birthday.isEmpty() ? null : child.birthday,
                "identityCardNumber", child.idNumber, "address", parent.address,
                "imageUrl", server.url(parent.avatar), "parentName", parent.name,
                "parentGenderCode", String.valueOf(parent.gender + 1), "phoneNumber", parent.phone,
                "email", parent.email, "unit", parent.workAddress,
                "schoolName", school == null ? "" : school.schoolName, "className", g.name,
                "relation", child.relation, "validationType", 2, "status", app.status,
                "handlerId", app.handlerId, "hangleTime", app.handleTime, "parentId", parent.id,
                "classId", g.id, "studentNumber", child.studentNumber,
                "studentGender", String.valueOf(child.gender + 1), "applyTime", app.applyTime,
                "produce", app.produce);
        return Http.Reply.json(o);
    }

    /**
     * set_apply_message: accountId (the parent), studentId, status 2 approve / 3 refuse, produce
     * (the reason of a refusal). The parent gets GROUP/ADD_PASS or ADD_REFUSE.
     */
    private Http.Reply handleApplication(Http.Request r) throws Http.ApiError {
        int status = r.requireInt("status");
        if (status != 2 && status != 3) {
            throw Http.ApiError.bad(Codes.MISSING_PARAM, "参数 status 应为 2 或 3");
        }
        State.Application app = application(r, r.requireInt("accountId"), r.requireInt("studentId"));
        State.Student child = state.student(app.studentId);
        State.Group g = state.group(app.classId);
        app.status = status;
        app.handlerId = r.account.id;
        app.handleTime = new Date();
        app.produce = status == 3 ? r.param("produce", "") : "";
        child.validationSign = status == 2 ? "1" : "0";
        String content = "您的孩子" + child.name + "加入" + g.name + "的申请"
                + (status == 2 ? "已通过" : "未通过" + (app.produce.isEmpty() ? "" : "，理由：" + app.produce));
        // applyTime dates the parent's system message, so it is the time of the decision.
        Map<String, Object> body = body(app, g, "申请加入" + g.name, content);
        body.put("applyTime", app.handleTime);
        server.push.send(app.parentId, "GROUP", status == 2 ? "ADD_PASS" : "ADD_REFUSE", body);
        return Http.Reply.ok();
    }

    /** [ExamReport] of the caller's approved children (a teacher: of the students in the classes taught), newest first; maxId > 0 pages below it. */
    private Http.Reply scores(Http.Request r) {
        int maxId = 0;
        try {
            maxId = Integer.parseInt(r.param("maxId", "0").trim());
        } catch (NumberFormatException ignored) {
            // no paging
        }
        List<State.ExamReport> found = new ArrayList<>();
        for (State.ExamReport report : state.examReports) {
            State.Student child = state.student(report.studentId);
            if (child == null || !"1".equals(child.validationSign) || (maxId > 0 && report.id >= maxId)) {
                continue;
            }
            State.Group g = state.group(child.classId);
            if (child.parentId == r.account.id || (g != null && state.teachesIn(r.account, g))) {
                found.add(report);
            }
        }
        found.sort(Comparator.comparingInt((State.ExamReport e) -> e.id).reversed());
        JSONArray list = new JSONArray();
        for (State.ExamReport e : found) {
            list.add(Views.obj("id", e.id, "examType", e.examType, "examTime", e.examTime, "sendTime", e.sendTime,
                    "studentName", state.student(e.studentId).name, "totalScore", e.totalScore,
                    "totalRank", e.totalRank, "comment", e.comment, "detail", e.detail));
        }
        return Http.Reply.json(list);
    }

    // ---- helpers ----

    private State.Account requireParent(Http.Request r) throws Http.ApiError {
        if (r.account.teacher()) {
            throw Http.ApiError.forbidden("教师账号不能为孩子申请加入班级");
        }
        return r.account;
    }

    private State.Group classByCode(String code) throws Http.ApiError {
        for (State.Group g : state.groups) {
            if (g.groupType == 1 && !g.inviteCode.isEmpty() && g.inviteCode.equalsIgnoreCase(code.trim())) {
                return g;
            }
        }
        throw Http.ApiError.notFound("班级邀请码无效");
    }

    private static void requireSameNetwork(State.Group g) throws Http.ApiError {
        if (g.isInterPlatformGroup == 1) {
            throw Http.ApiError.bad(Codes.OTHER_NETWORK, g.name + "属于异网平台，请填写家长姓名和身份证号完成加入");
        }
    }

    /** The caller's child of that name in the class (made if there is none); applies unless it is pending or in already. */
    private State.Student childByName(State.Account parent, State.Group g, String studentName) throws Http.ApiError {
        String name = studentName.trim();
        for (State.Student s : state.childrenOf(parent.id)) {
            if (s.classId == g.id && s.name.equals(name)) {
                if ("0".equals(s.validationSign)) {
                    apply(parent, s, g);
                }
                return s;
            }
        }
        State.Student child = new State.Student();
        child.id = State.nextId(state.students, s -> s.id);
        child.parentId = parent.id;
        child.classId = g.id;
        child.name = name;
        state.students.add(child);
        apply(parent, child, g);
        return child;
    }

    /** A new pending application of the child to the class (replacing a pending one); its teachers get GROUP/ADD_APPLY. */
    private void apply(State.Account parent, State.Student child, State.Group g) {
        state.applications.removeIf(a -> a.studentId == child.id && a.status == 1);
        State.Application app = new State.Application();
        app.id = State.nextId(state.applications, a -> a.id);
        app.parentId = parent.id;
        app.studentId = child.id;
        app.classId = g.id;
        app.applyTime = new Date();
        state.applications.add(app);
        child.validationSign = "2";
        // Every teacher of the class may review it (the first decision wins; the others get 15111).
        List<Integer> teachers = new ArrayList<>();
        for (int id : state.memberIds(g)) {
            State.Account a = state.account(id);
            if (a != null && a.teacher()) {
                teachers.add(id);
            }
        }
        String subject = server.views.applicationMessage(app).getString("text");
        server.push.sendAll(teachers, parent.id, "GROUP", "ADD_APPLY", body(app, g, subject, subject));
    }

    /** The body of an application event; the app keeps content as the application's subject. */
    private static Map<String, Object> body(State.Application app, State.Group g, String subject, String content) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("applyId", app.id);
        body.put("classId", g.id);
        body.put("groupId", g.id);
        body.put("groupName", g.name);
        body.put("parentId", app.parentId);
        body.put("studentId", app.studentId);
        body.put("applyTime", app.applyTime);
        body.put("subject", subject);
        body.put("content", content);
        return body;
    }

    /**
     * The newest application of the parent's child, for a teacher of its class; 15111 when it is
     * no longer pending.
     */
    private State.Application application(Http.Request r, int parentId, int studentId) throws Http.ApiError {
        State.Application found = null;
        for (State.Application a : state.applications) {
            if (a.parentId == parentId && a.studentId == studentId && (found == null || a.id > found.id)) {
                found = a;
            }
        }
        State.Group g = found == null ? null : state.group(found.classId);
        if (found == null || g == null || state.student(studentId) == null || state.account(parentId) == null) {
            throw Http.ApiError.notFound("没有这条申请");
        }
        if (!r.account.teacher() || !state.teachesIn(r.account, g)) {
            throw Http.ApiError.forbidden("您不是该班级的老师");
        }
        if (found.status != 1) {
            State.Account handler = state.account(found.handlerId);
            throw Http.ApiError.bad(Codes.APPLY_HANDLED, "该申请已由" + (handler == null ? "其他老师" : handler.name)
                    + (found.status == 2 ? "通过" : "拒绝"));
        }
        return found;
    }
}
