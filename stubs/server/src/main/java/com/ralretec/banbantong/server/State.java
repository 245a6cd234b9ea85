// The server's state: the model loaded from the seed file, plus sessions and SMS codes; all in memory.
package com.ralretec.banbantong.server;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.ToIntFunction;

/**
 * The public fields are the sections of seed.json (fastjson fills them by name); the model classes
 * below are plain public-field holders. Lookups scan the lists, which are small, so nothing has to
 * be re-indexed when a handler changes them. Handlers run one at a time (the router locks this).
 */
public class State {

    private static final long CODE_TTL_MS = 10 * 60 * 1000;
    private static final long VERIFIED_TTL_MS = 30 * 60 * 1000;

    // ---- seed sections ----
    public AppInfo app = new AppInfo();
    public List<Area> areas = new ArrayList<>();
    public List<School> schools = new ArrayList<>();
    public List<Grade> grades = new ArrayList<>();
    public List<Group> groups = new ArrayList<>();
    public List<Account> accounts = new ArrayList<>();
    public List<Student> students = new ArrayList<>();
    public List<Application> applications = new ArrayList<>();
    public List<Talk> talks = new ArrayList<>();
    public List<Classfy> classfies = new ArrayList<>();
    public List<ServiceAccount> serviceAccounts = new ArrayList<>();
    public List<CreditActivity> creditActivities = new ArrayList<>();
    public List<ExchangeType> exchangeTypes = new ArrayList<>();
    public List<ExchangeLog> exchangeLogs = new ArrayList<>();
    public List<ExamReport> examReports = new ArrayList<>();
    public List<Board> boards = new ArrayList<>();
    public List<Moment> moments = new ArrayList<>();

    // ---- run-time state (not in the seed) ----
    /** The folder of the seed file; files the seed names (terms page) are relative to it. */
    transient Path seedDir;
    private final transient Map<String, Integer> sessions = new HashMap<>();
    private final transient Map<String, SmsCode> codes = new HashMap<>();
    private final transient SecureRandom random = new SecureRandom();
    /** Told of each new token (the push server's password of the account follows it). */
    transient BiConsumer<Integer, String> tokenListener = (id, token) -> { };
    /** Chat histories by conversation key (ChatRoutes: "GROUP_101", "TALK_401", "PRIVATE_1001_2001", "SERVICE_5001_2001"). */
    final transient Map<String, List<ChatRecord>> chats = new LinkedHashMap<>();

    static State load(Path seed) throws IOException {
        State state = JSON.parseObject(Files.readString(seed, StandardCharsets.UTF_8), State.class);
        state.seedDir = seed.toAbsolutePath().getParent();
        return state;
    }

    // ---- model ----

    /** Server-wide settings of the services-info reply and the terms page. */
    public static class AppInfo {
        /** Empty: the reply names the client's own version, so no update is offered. */
        public String currentVersion = "";
        public String versionType = "2";
        public String versionDescription = "";
        /** Paths under the public base (empty = none). */
        public String updatePath = "";
        public String helpPath = "";
        public String welPicId = "";
        public String welPicPath = "";
        /** The terms page, relative to the seed file. */
        public String termsFile = "";
        public String serverStatus = "0";
        public String serverNotify = "";
    }

    public static class Area {
        public int areaId;
        public int parentId;
        public String areaName;
    }

    public static class School {
        public int schoolId;
        public int areaId;
        public String schoolName;
    }

    public static class Grade {
        public int gradeId;
        public int schoolId;
        public String gradeName;
    }

    /** A group: a class (groupType 1, members derived from teachers and children) or another group (listed members). */
    public static class Group {
        public int id;
        public int groupType = 1;
        public int schoolId;
        public int gradeId;
        public int headTeacherId;
        public int isInterPlatformGroup;
        public String name;
        public String simpleName = "";
        public String inviteCode = "";
        public String logo = "";
        public String blackboard = "";
        public Date updateTime;
        public List<Integer> members = new ArrayList<>();
    }

    public static class Course {
        public int groupId;
        public String courseName;
    }

    public static class Arrears {
        public int status;
        public String prompts;
    }

    /** A ChargeInfo of check_request_code, in the app's keys. */
    public static class Charge {
        public int id;
        public String chargeType;
        public List<GroupPrompt> groupChargeJsons = new ArrayList<>();
        public List<GroupPrompt> talkChargeJsons = new ArrayList<>();
        public Date dueDate;
    }

    public static class GroupPrompt {
        public int groupId;
        public String prompts;
    }

    /** A user: accountType 1 teacher (4 teacher variant), 2 parent. */
    public static class Account {
        public int id;
        public int accountType;
        public int gender; // 0 male, 1 female
        public int integral;
        public int interPlatformType;
        public int acceptParentChat = 1;
        public int publicInfo = 1;
        public String loginName;
        public String phone;
        public String password;
        public String name;
        public String avatar = "";
        public String address = "";
        public String titles = "";
        public String payNumber = "";
        public String email = "";
        public String homePhone = "";
        public String workPhone = "";
        public String workAddress = "";
        public String teachings = "";
        public String teachSimpleName = "";
        public boolean seniorTeacher;
        /** Set when the account is in arrears: login answers 10015 with it. */
        public Arrears arrears;
        public List<Charge> charges = new ArrayList<>();
        /** Teacher: the classes taught and the subject. */
        public List<Course> courses = new ArrayList<>();
        /** Remark names this account gave others, by their account id. */
        public Map<String, String> remarks = new LinkedHashMap<>();
        /** The current access token (a new login supersedes the old one). */
        transient String token;

        boolean teacher() {
            return accountType == 1 || accountType == 4;
        }

        /** The login role: 1 teacher, 2 parent. */
        int role() {
            return teacher() ? 1 : 2;
        }
    }

    /** A child; validationSign "1" approved, "2" pending, "0" refused. */
    public static class Student {
        public int id;
        public int classId;
        public int parentId;
        public int gender;
        public String name;
        public String relation = "";
        public String idNumber = "";
        public String studentNumber = "";
        public String birthday = "";
        public String avatar = "";
        public String validationSign = "1";
    }

    /** A request to join a class; status 1 pending, 2 approved, 3 refused. */
    public static class Application {
        public int id;
        public int parentId;
        public int studentId;
        public int classId;
        public int status = 1;
        public int handlerId;
        public String produce = "";
        public Date applyTime;
        public Date handleTime;
    }

    /** A discussion group; settings = each member's notification level 1..3. */
    public static class Talk {
        public int id;
        public int type = 4;
        public int ownerId;
        public String name;
        public String avatar = "";
        public List<Integer> members = new ArrayList<>();
        public Map<String, Integer> settings = new LinkedHashMap<>();
    }

    public static class Classfy {
        public long classfyId;
        public int agencyType;
        public String classfyName;
    }

    /** A service account: accountType 1 official, 3 service. */
    public static class ServiceAccount {
        public int accountId;
        public int accountType;
        public int canTalk;
        public long classfyId;
        public boolean recommended;
        public String name;
        public String avatar = "";
        public String signature = "";
        public String briefIntroduction = "";
        public List<Integer> followers = new ArrayList<>();
        public List<News> news = new ArrayList<>();
    }

    public static class News {
        public String contentId;
        public String title;
        public String shortContent = "";
        public String content = "";
        public String coverUrl = "";
        public Date createTime;
        public Date updateTime;
        public Date sendTime;
    }

    public static class CreditActivity {
        public int id;
        public int activityType;
        public int score;
        public String activityName;
        public String image = "";
        public String activityContent = "";
        public String publishTime;
    }

    public static class ExchangeType {
        public int typeId;
        public int score;
        public String description;
        public String image = "";
    }

    public static class ExchangeLog {
        public int exchangeLogId;
        public int accountId;
        public int type;
        public int credit;
        public String productName;
        public Date requestDate;
    }

    public static class ExamReport {
        public int id;
        public int studentId;
        public int totalRank;
        public float totalScore;
        public String examType;
        public String examTime;
        public String comment = "";
        public Date sendTime;
        public List<CourseScore> detail = new ArrayList<>();
    }

    public static class CourseScore {
        public String courseName;
        public String score;
        public float averageScore;
        public int rank;
    }

    /** A blackboard entry of a class; boardType 0 homework, 1 notice. */
    public static class Board {
        public int contentId;
        public int groupId;
        public int boardType;
        public int senderId;
        public String subject;
        public String content;
        public Date createTime;
        public Date updateTime;
        public List<String> images = new ArrayList<>();
        public List<String> voices = new ArrayList<>();
        public List<Integer> readBy = new ArrayList<>();
    }

    /** A class-circle post. */
    public static class Moment {
        public long shareId;
        public int shareType;
        public int senderId;
        public int groupId;
        public String content;
        public Date createDate;
        public List<String> pics = new ArrayList<>();
        public List<String> voices = new ArrayList<>();
        public List<Integer> praises = new ArrayList<>();
        public List<Comment> comments = new ArrayList<>();
    }

    /** commentType 0 comment, 1 reply (to replyId, written by replyUserId). */
    public static class Comment {
        public long commentId;
        public long replyId;
        public int commentType;
        public int userId;
        public int replyUserId;
        public String content;
        public Date date;
    }

    /** A chat message in its conversation's history; contentType 0 text, 1 picture, 2 voice, 4 card; length = a voice's seconds. */
    public static class ChatRecord {
        public int id;
        public int fromId;
        public int toId;
        public int contentType;
        public int length;
        public String content;
        public Date sendTime;
    }

    private static final class SmsCode {
        final String code;
        final long sentAt;
        long verifiedAt;

        SmsCode(String code, long sentAt) {
            this.code = code;
            this.sentAt = sentAt;
        }
    }

    // ---- lookups ----

    Account account(int id) {
        for (Account a : accounts) {
            if (a.id == id) {
                return a;
            }
        }
        return null;
    }

    /** Accounts whose login name or phone is the given name (two for a teacher/parent pair). */
    List<Account> accountsByLogin(String login) {
        List<Account> found = new ArrayList<>();
        for (Account a : accounts) {
            if (login.equals(a.loginName) || login.equals(a.phone)) {
                found.add(a);
            }
        }
        return found;
    }

    List<Account> accountsByPhone(String phone) {
        List<Account> found = new ArrayList<>();
        for (Account a : accounts) {
            if (phone.equals(a.phone)) {
                found.add(a);
            }
        }
        return found;
    }

    Group group(int id) {
        for (Group g : groups) {
            if (g.id == id) {
                return g;
            }
        }
        return null;
    }

    Grade grade(int id) {
        for (Grade g : grades) {
            if (g.gradeId == id) {
                return g;
            }
        }
        return null;
    }

    School school(int id) {
        for (School s : schools) {
            if (s.schoolId == id) {
                return s;
            }
        }
        return null;
    }

    Student student(int id) {
        for (Student s : students) {
            if (s.id == id) {
                return s;
            }
        }
        return null;
    }

    List<Student> childrenOf(int parentId) {
        List<Student> found = new ArrayList<>();
        for (Student s : students) {
            if (s.parentId == parentId) {
                found.add(s);
            }
        }
        return found;
    }

    /** The account ids of a group: listed members; for a class also its teachers and the parents of its approved children. */
    Set<Integer> memberIds(Group g) {
        Set<Integer> ids = new LinkedHashSet<>();
        if (g.groupType == 1) {
            if (g.headTeacherId != 0) {
                ids.add(g.headTeacherId);
            }
            for (Account a : accounts) {
                for (Course c : a.courses) {
                    if (c.groupId == g.id) {
                        ids.add(a.id);
                    }
                }
            }
            for (Student s : students) {
                if (s.classId == g.id && "1".equals(s.validationSign)) {
                    ids.add(s.parentId);
                }
            }
        }
        ids.addAll(g.members);
        return ids;
    }

    /** The groups an account belongs to, classes first (parents see only classes). */
    List<Group> groupsOf(Account a) {
        List<Group> found = new ArrayList<>();
        for (Group g : groups) {
            if (g.groupType == 1 && memberIds(g).contains(a.id)) {
                found.add(g);
            }
        }
        if (a.teacher()) {
            for (Group g : groups) {
                if (g.groupType != 1 && g.members.contains(a.id)) {
                    found.add(g);
                }
            }
        }
        return found;
    }

    /** Classes a teacher heads or teaches in. */
    boolean teachesIn(Account teacher, Group g) {
        return g.groupType == 1 && teacher.teacher() && memberIds(g).contains(teacher.id);
    }

    List<Talk> talksOf(int accountId) {
        List<Talk> found = new ArrayList<>();
        for (Talk t : talks) {
            if (t.members.contains(accountId)) {
                found.add(t);
            }
        }
        return found;
    }

    /** Pending applications a teacher handles: those to the classes the teacher heads or teaches in. */
    List<Application> pendingApplicationsFor(Account teacher) {
        List<Application> found = new ArrayList<>();
        for (Application app : applications) {
            Group g = group(app.classId);
            if (app.status == 1 && g != null && teachesIn(teacher, g)) {
                found.add(app);
            }
        }
        return found;
    }

    /** The next free id of a list: one more than the largest. */
    static <T> int nextId(List<T> list, ToIntFunction<T> id) {
        int max = 0;
        for (T item : list) {
            max = Math.max(max, id.applyAsInt(item));
        }
        return max + 1;
    }

    // ---- sessions ----

    /**
     * Issues a new access token for the account; its old token stops working. This is the one
     * place tokens are made: the push part also sets the account's XMPP password to the token here.
     */
    String issueToken(Account a) {
        if (a.token != null) {
            sessions.remove(a.token);
        }
        a.token = randomHex(16);
        sessions.put(a.token, a.id);
        tokenListener.accept(a.id, a.token);
        return a.token;
    }

    /** The account of a current token, or null (missing, unknown or superseded). */
    Account accountByToken(String token) {
        Integer id = token == null ? null : sessions.get(token);
        return id == null ? null : account(id);
    }

    // ---- SMS codes (no gateway: each code is printed) ----

    /** Makes a random 6-digit code for the phone and "sends" it by printing it. */
    String sendCode(String phone) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(phone, new SmsCode(code, System.currentTimeMillis()));
        System.out.println("SMS code for " + phone + ": " + code);
        return code;
    }

    /** Checks a code sent to the phone in the last 10 minutes; a match marks the phone verified. */
    boolean checkCode(String phone, String code) {
        SmsCode sms = codes.get(phone);
        long now = System.currentTimeMillis();
        if (sms == null || !sms.code.equals(code) || now - sms.sentAt > CODE_TTL_MS) {
            return false;
        }
        sms.verifiedAt = now;
        return true;
    }

    /** True once if the phone was verified in the last 30 minutes (the verification is used up). */
    boolean takeVerified(String phone) {
        SmsCode sms = codes.get(phone);
        if (sms == null || sms.verifiedAt == 0 || System.currentTimeMillis() - sms.verifiedAt > VERIFIED_TTL_MS) {
            return false;
        }
        codes.remove(phone);
        return true;
    }

    String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }
}
