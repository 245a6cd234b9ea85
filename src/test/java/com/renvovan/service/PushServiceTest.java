/*
 * Checks what XmppPushService does with each kind of push by starting it with the intent the
 * dispatcher would build, then reading the stores, broadcasts and notifications that Robolectric
 * recorded. Every test logs account 2001 in through fresh preference singletons. push() builds a
 * MESSAGE_PUSH intent with the type, action, recipient and body, and run() resets the static
 * notification throttle, creates the service and drains its worker looper and then the main
 * looper. Batches use MESSAGE_GET with a list of MessageEvent in the same data_notify_json extra.
 * inForeground() and ChatBaseActivity.currentChatId set what is on screen; leave() resets the open
 * chat, the throttle and the preferences.
 */
package com.renvovan.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.ralretec.banbantong.api.model.MomentsPushNews;
import com.ralretec.banbantong.storage.db.ApplyMessageDao;
import com.ralretec.banbantong.storage.db.BoardDatabase;
import com.ralretec.banbantong.storage.db.FriendDao;
import com.ralretec.banbantong.storage.db.MessageRecordStore;
import com.ralretec.banbantong.storage.db.RecentMessageStore;
import com.ralretec.banbantong.storage.db.model.ApplyRecord;
import com.ralretec.banbantong.storage.db.model.BoardRecord;
import com.ralretec.banbantong.storage.db.model.InboxMessage;
import com.ralretec.banbantong.storage.db.model.MessageRecord;
import com.ralretec.banbantong.storage.local.AppPreferences;
import com.ralretec.banbantong.storage.local.UserPreferences;
import com.ralretec.banbantong.ui.ApplyDetailsActivity;
import com.ralretec.banbantong.ui.ChatActivity;
import com.ralretec.banbantong.ui.ChatBaseActivity;
import com.ralretec.banbantong.ui.HomeActivity;
import com.ralretec.banbantong.ui.MomentsActivity;
import com.ralretec.banbantong.ui.SystemMessageActivity;
import com.ralretec.banbantong.xmpp.messagehandler.MessageEvent;
import com.renvovan.BanbantongApp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * XmppPushService started as the XMPP layer starts it, with pushes to the logged-in parent 2001:
 * what is stored, broadcast to the screens and notified.
 */
@RunWith(RobolectricTestRunner.class)
public class PushServiceTest {

    private static final String TO = "2001@banbantong.local";
    /**
     * One fixed epoch time in milliseconds for every push's send or create time.
     */
    private static final long TIME = 1425285000000L;
    private BanbantongApp app;

    @Before
    public void logIn() {
        app = (BanbantongApp) RuntimeEnvironment.getApplication();
        // 2001 is the local part of TO, while pushes to 2002 are for another account.
        app.getSharedPreferences("app", Context.MODE_PRIVATE).edit().putInt("account_id", 2001).commit();
        // the preference singletons outlive the test's app
        ReflectionHelpers.setStaticField(AppPreferences.class, "instance", null);
        UserPreferences.resetInstance();
        // Login must be complete for a push to be handled; the first test turns it off to see a
        // push dropped.
        AppPreferences.getInstance().setLoginComplete(true);
        app.initUserData();
    }

    @After
    public void leave() {
        ReflectionHelpers.setStaticField(AppPreferences.class, "instance", null);
        // Put back to -1 so that an open chat set by one test does not reach the next.
        ChatBaseActivity.currentChatId = -1;
        // The throttle is static, so it would otherwise carry into the next test.
        ReflectionHelpers.setStaticField(XmppPushService.class, "throttle", null);
    }

    /** A push body; single quotes stand for double ones. */
    private static String body(String json) {
        // This lets the JSON below be written without escaped double quotes. The text in it must
        // hold no apostrophe, since that would turn into a quote too.
        return json.replace('\'', '"');
    }

    /** Starts the service as MessageDispatcher does for the next push in sequence. */
    private void push(String type, String action, String to, String json) {
        Intent intent = new Intent("com.renvovan.xmpp.action.MESSAGE_PUSH");
        intent.putExtra("data_notify_json", body(json));
        intent.putExtra("data_message_type", type);
        // The recipient travels apart from the body, and the service compares it with the
        // logged-in account: a push to 2002 is dropped.
        intent.putExtra("data_message_to", to);
        intent.putExtra("data_message_action", action);
        run(intent);
    }

    /** Runs the intent through the service's own worker thread until it is done. */
    private void run(Intent intent) {
        // the 3 s notification throttle is static; each push here starts with a fresh window
        ReflectionHelpers.setStaticField(XmppPushService.class, "throttle", null);
        XmppPushService service = Robolectric.buildService(XmppPushService.class, intent).create()
                .startCommand(0, 1).get();
        // Handling runs on the service's own looper, read from its mServiceLooper field. Idling it
        // runs the work, and the main looper runs what the work posted there, so assertions see
        // both.
        Looper worker = ReflectionHelpers.getField(service, "mServiceLooper");
        shadowOf(worker).idle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The app's screen is the top task, as BanbantongApp.isTopActivity reads it. */
    private void inForeground() {
        // Only one task, with HomeActivity on top, is set. With an empty task list, as at the end
        // of the join test, the same push is notified instead of shown.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, HomeActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
    }

    private List<Notification> notifications() {
        // Every notification posted so far in this test.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
    }

    private static String text(Notification n, String key) {
        // String.valueOf gives "null" for a missing extra instead of throwing, so a wrong key
        // fails the assertion with a readable value.
        return String.valueOf(n.extras.getCharSequence(key));
    }

    private static Intent opens(Notification n) {
        // The intent the notification's PendingIntent was made from, which is what tapping it
        // opens.
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    /** The broadcasts sent with this action, oldest first. */
    private List<Intent> broadcasts(String action) {
        List<Intent> found = new ArrayList<Intent>();
        // Every broadcast the app sent in this test, in the order sent.
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) {
                found.add(intent);
            }
        }
        return found;
    }

    /**
     * A chat in class 101, "Class 1", from Ms Wang (1001) as sender type 1.
     */
    private static final String CLASS_CHAT = "{'fromId':1001,'toId':101,'groupId':101,'groupName':'Class 1',"
            + "'contentType':0,'content':'Bring an umbrella','sendTime':" + TIME
            + ",'senderName':'Ms Wang','sendAvatar':'a.png','senderType':1}";

    /** A class chat in the background is stored, counted unread, and notified under the class name; a push to another account or before login completes is dropped. */
    @Test
    public void classChatInBackgroundIsStoredCountedAndNotified() {
        // Addressed to 2002, not to the logged-in 2001.
        push("GROUP", "CHAT", "2002@banbantong.local", CLASS_CHAT);
        // Then addressed correctly, but with login not complete.
        AppPreferences.getInstance().setLoginComplete(false);
        push("GROUP", "CHAT", TO, CLASS_CHAT);
        // Neither push stored anything or posted a notification.
        assertEquals(0, MessageRecordStore.getInstance(app).getTotalCount(1, 101L));
        assertTrue(notifications().isEmpty());

        AppPreferences.getInstance().setLoginComplete(true);
        push("GROUP", "CHAT", TO, CLASS_CHAT);
        List<MessageRecord> records = MessageRecordStore.getInstance(app).queryRecords(0, 10, 1, 101L);
        assertEquals(1, records.size());
        assertEquals("Bring an umbrella", records.get(0).getText());
        assertEquals(1001L, records.get(0).getSenderId());
        InboxMessage recent = RecentMessageStore.getInstance(app).findByCategoryAndId(1, 101L);
        // The recent-list preview puts the sender's name and a colon before the text.
        assertEquals("Ms Wang:Bring an umbrella", recent.getText());
        assertEquals(1, recent.getUnread());
        // The sender is also saved as a friend under its id, with the name from the push.
        assertEquals("Ms Wang", FriendDao.getInstance(app).getFriend(1001L).getName());

        // The title is the class name, not the sender's name.
        Notification n = notifications().get(0);
        assertEquals("Class 1", text(n, Notification.EXTRA_TITLE));
        assertEquals("Ms Wang:Bring an umbrella", text(n, Notification.EXTRA_TEXT));
        Intent chat = opens(n);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat opens on id 101 with type 1, the same pair the stores are keyed by.
        assertEquals(101L, chat.getLongExtra("id", 0));
        assertEquals(1, chat.getIntExtra("type", 0));
    }

    /** A friend's image on screen raises the friend's unread count and refreshes the list, or reaches the friend's open chat instead; nothing is notified. */
    @Test
    public void friendImageInForegroundCountsUnreadOrReachesTheOpenChat() {
        inForeground();
        // contentType 1 with an image URL as content, sent to the logged-in 2001.
        String image = "{'fromId':1001,'toId':2001,'contentType':1,'content':'http://127.0.0.1/files/p.jpg',"
                + "'sendTime':" + TIME + ",'senderName':'Ms Wang','sendAvatar':'a.png','senderType':1}";
        push("PRIVATE", "CHAT", TO, image);
        InboxMessage recent = RecentMessageStore.getInstance(app).findByCategoryAndId(2, 1001L);
        // The preview is a fixed placeholder rather than the URL, and the list title is the
        // sender's name.
        assertEquals("[图片]", recent.getText());
        assertEquals("Ms Wang", recent.getTitle());
        assertEquals(1, recent.getUnread());
        // With this chat not open, the message list gets one update broadcast.
        assertEquals(1, broadcasts("com.ralretec.banbantong.ui.fragment.ACTION_MESSAGE_LIST_UPDATE").size());
        MessageRecord record = MessageRecordStore.getInstance(app).queryRecords(0, 10, 2, 1001L).get(0);
        // The thumbnail is the URL with !150.jpg appended: .../p.jpg becomes .../p.jpg!150.jpg.
        assertEquals("http://127.0.0.1/files/p.jpg!150.jpg", record.getThumbnail());

        // From here the friend's chat counts as the open one.
        ChatBaseActivity.currentChatId = 1001L;
        push("PRIVATE", "CHAT", TO, image);
        List<Intent> toChat = broadcasts("com.ralretec.banbantong.action.ACTION_MESSAGE_PUSH");
        // The open chat receives the record by broadcast.
        assertEquals(1, toChat.size());
        assertEquals(1001L, ((MessageRecord) toChat.get(0).getParcelableExtra("message")).getChatId());
        // The unread count stays at 1 from the first image.
        assertEquals(1, RecentMessageStore.getInstance(app).findByCategoryAndId(2, 1001L).getUnread());
        // Both images are stored.
        assertEquals(2, MessageRecordStore.getInstance(app).getTotalCount(2, 1001L));
        // Neither image was notified while the app was in front.
        assertTrue(notifications().isEmpty());
    }

    /** A new class notice is stored as a board, previewed unread in the list, lights the home and me tabs and is notified; its deletion removes it. */
    @Test
    public void newNoticeIsStoredAndShownThenDeleted() {
        // The notice is identified by contentId b7 in group 101, which is all the delete push
        // names.
        String notice = "{'contentId':'b7','groupId':101,'groupName':'Class 1','subject':'Trip','content':'Bring lunch',"
                + "'images':'','voices':'','fromId':1001,'senderName':'Ms Wang','createTime':" + TIME + "}";
        push("GROUP", "ADD_NOTICE", TO, notice);
        List<BoardRecord> boards = BoardDatabase.getInstance(app).getBoardsDescending(101L);
        assertEquals(1, boards.size());
        assertEquals("Bring lunch", boards.get(0).getBody());
        // A notice pushed with ADD_NOTICE is stored with board type 1.
        assertEquals(1, boards.get(0).getBoardType());
        InboxMessage recent = RecentMessageStore.getInstance(app).findByCategoryAndId(1, 101L);
        // The preview is a fixed prefix followed by the subject, not the content.
        assertEquals("[新公告]Trip", recent.getText());
        assertEquals(1, recent.getUnread());
        // Both the home and the me receivers get type 6 for a notice; join applications send 7 and
        // moments news sends 5.
        assertEquals(6, broadcasts("com.ralretec.banbantong.ui.ACTION_MESSAGE_RECV").get(0).getIntExtra("type", 0));
        assertEquals(6, broadcasts("com.ralretec.banbantong.ui.fragment.ACTION_ME_MESSAGE_RECV").get(0).getIntExtra("type", 0));
        Notification n = notifications().get(0);
        assertEquals("Class 1", text(n, Notification.EXTRA_TITLE));
        assertEquals("[新公告]Trip", text(n, Notification.EXTRA_TEXT));
        // A notice notification opens HomeActivity rather than a chat.
        assertEquals(HomeActivity.class.getName(), opens(n).getComponent().getClassName());

        // The delete push needs only contentId and groupId.
        push("GROUP", "DEL_NOTICE", TO, "{'contentId':'b7','groupId':101}");
        assertTrue(BoardDatabase.getInstance(app).getBoardsDescending(101L).isEmpty());
        // The class's recent entry remains, but its preview is emptied.
        assertEquals("", RecentMessageStore.getInstance(app).findByCategoryAndId(1, 101L).getText());
    }

    /**
     * %s is filled by String.format with the chat text; talk 301 is named "Trip helpers".
     */
    private static final String TALK_CHAT = "{'fromId':1001,'toId':301,'talkId':301,'talkName':'Trip helpers','contentType':0,"
            + "'content':'%s','sendTime':" + TIME + ",'senderName':'Ms Wang','senderType':1}";
    /**
     * A kick from talk 301; its content becomes a system message.
     */
    private static final String TALK_KICK = "{'talkId':301,'subject':'Trip helpers','content':'You were removed','time':" + TIME + "}";

    /** A talk chat is notified under the talk's name, a quieted talk (1) only counts it and a muted one (2) keeps nothing; a kick clears the talk and leaves a system message. */
    @Test
    public void talkChatFollowsTheTalkSettingAndAKickClearsTheTalk() {
        // With no talk setting stored, the chat is stored and notified.
        push("TALK", "CHAT", TO, String.format(TALK_CHAT, "Who drives?"));
        assertEquals(1, MessageRecordStore.getInstance(app).getTotalCount(4, 301L));
        Notification n = notifications().get(0);
        assertEquals("Trip helpers", text(n, Notification.EXTRA_TITLE));
        assertEquals("Ms Wang:Who drives?", text(n, Notification.EXTRA_TEXT));

        // Setting 1 for talk 301.
        UserPreferences.getInstance().setTalkMsgConfig(301L, 1);
        push("TALK", "CHAT", TO, String.format(TALK_CHAT, "I do"));
        // The second message is still counted, making unread 2.
        assertEquals(2, RecentMessageStore.getInstance(app).findByCategoryAndId(4, 301L).getUnread());
        assertEquals("Ms Wang:Who drives?", text(notifications().get(0), Notification.EXTRA_TEXT));
        // Setting 2 for talk 301.
        UserPreferences.getInstance().setTalkMsgConfig(301L, 2);
        push("TALK", "CHAT", TO, String.format(TALK_CHAT, "Fine"));
        assertEquals(2, MessageRecordStore.getInstance(app).getTotalCount(4, 301L));
        assertEquals("Ms Wang:I do", RecentMessageStore.getInstance(app).findByCategoryAndId(4, 301L).getText());

        push("TALK", "KICK_MEMBER", TO, TALK_KICK);
        // The talk's recent entry is removed outright, not just emptied, and its records are
        // deleted.
        assertNull(RecentMessageStore.getInstance(app).findByCategoryAndId(4, 301L));
        assertEquals(0, MessageRecordStore.getInstance(app).getTotalCount(4, 301L));
        // The kick's content is kept as system entry id 0 in category 3.
        assertEquals("You were removed", RecentMessageStore.getInstance(app).findByCategoryAndId(3, 0L).getText());
        n = notifications().get(0);
        assertEquals("You were removed", text(n, Notification.EXTRA_TEXT));
        assertEquals(HomeActivity.class.getName(), opens(n).getComponent().getClassName());
    }

    /** A kick that comes in one batch after chats of the same talk still clears the talk. */
    @Test
    public void kickAfterTalkChatsInOneBatchClearsTheTalk() {
        ArrayList<MessageEvent> events = new ArrayList<MessageEvent>();
        // The same chat and kick as one batch, keys 0_1 then 0_2, so the kick is handled after the
        // chat.
        events.add(new MessageEvent("TALK", "CHAT", body(String.format(TALK_CHAT, "Who drives?")), "0_1", TO));
        events.add(new MessageEvent("TALK", "KICK_MEMBER", body(TALK_KICK), "0_2", TO));
        // A batch uses MESSAGE_GET and carries a parcelable list in the extra that a single push
        // uses for its JSON.
        Intent intent = new Intent("com.renvovan.xmpp.action.MESSAGE_GET");
        intent.putParcelableArrayListExtra("data_notify_json", events);
        run(intent);

        assertNull(RecentMessageStore.getInstance(app).findByCategoryAndId(4, 301L));
        assertEquals(0, MessageRecordStore.getInstance(app).getTotalCount(4, 301L));
        assertEquals("You were removed", RecentMessageStore.getInstance(app).findByCategoryAndId(3, 0L).getText());
    }

    /** A service account's news item is stored as an article, previewed by its title and opens the folded service accounts entry. */
    @Test
    public void serviceAccountNewsIsStoredAsArticle() {
        // A sender of type 3 (5001) with contentType 3; the cover is taken from the converUrl key.
        push("EDU_OPEN_PLATFORM", "MESSAGE", TO, "{'fromId':5001,'contentType':3,'sendTime':" + TIME + ",'senderName':'Bureau',"
                + "'senderAvatar':'b.png','senderType':3,'contentId':'n1','title':'Exam dates','converUrl':'http://127.0.0.1/c.png',"
                + "'contentUrl':'http://127.0.0.1/n1.html','createTime':" + TIME + "}");
        // Stored under category 5 with the sender's id 5001.
        MessageRecord article = MessageRecordStore.getInstance(app).queryRecords(0, 10, 5, 5001L).get(0);
        assertEquals("Exam dates", article.getTitle());
        assertEquals("http://127.0.0.1/n1.html", article.getContentUrl());
        assertEquals("http://127.0.0.1/c.png", article.getCoverUrl());
        InboxMessage recent = RecentMessageStore.getInstance(app).findByCategoryAndId(5, 5001L);
        assertEquals("Exam dates", recent.getText());
        assertEquals(1, recent.getUnread());
        // A service-account message turns on the folded service accounts entrance.
        assertTrue(UserPreferences.getInstance().isShowOpServiceFoldingEntrance());
        Notification n = notifications().get(0);
        assertEquals("Bureau", text(n, Notification.EXTRA_TITLE));
        // The notification opens type 5, matching the category the article is stored under.
        assertEquals(5, opens(n).getIntExtra("type", 0));
    }

    /**
     * Class 101, student 3002; the application id and parent id change, so the two applications
     * below differ.
     */
    private static String apply(int id, int parentId) {
        return "{'applyId':" + id + ",'classId':101,'parentId':" + parentId + ",'studentId':3002,'applyTime':" + TIME
                + ",'content':'Li asks to join Class 1'}";
    }

    /** A join application is stored pending and heads the review entry; on screen it lights the me tab and apply list, away it is notified to open its details. */
    @Test
    public void joinApplicationIsStoredAndShownOrNotified() {
        inForeground();
        push("GROUP", "ADD_APPLY", TO, apply(9, 2002));
        ApplyRecord stored = ApplyMessageDao.getInstance(app).getApplyMessageById(9);
        assertEquals("Li asks to join Class 1", stored.getSubject());
        // The push's content becomes the subject, and the content is replaced by a fixed
        // pending-review text.
        assertEquals("待审核", stored.getContent());
        assertEquals(3002, stored.getStudentId());
        // The apply entry in the recent list previews the application's text.
        assertEquals("Li asks to join Class 1", RecentMessageStore.getInstance(app).findApplyMessage().getText());
        // On screen, type 7 goes to the me tab and to home, and the apply list and the system
        // messages get their own broadcasts.
        assertEquals(7, broadcasts("com.ralretec.banbantong.ui.fragment.ACTION_ME_MESSAGE_RECV").get(0).getIntExtra("type", 0));
        assertEquals(7, broadcasts("com.ralretec.banbantong.ui.ACTION_MESSAGE_RECV").get(0).getIntExtra("type", 0));
        assertEquals(1, broadcasts("com.ralretec.banbantong.ui.ApplyNoticeActivity.ApplyMessageUpdateReceiver").size());
        assertEquals(1, broadcasts("com.ralretec.banbantong.ui.ACTION_SYSTEM_MESSAGE_RECV").size());
        // Shown on screen, so nothing is notified.
        assertTrue(notifications().isEmpty());

        // An empty task list: the app is now in the background.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.<ActivityManager.RunningTaskInfo>emptyList());
        push("GROUP", "ADD_APPLY", TO, apply(10, 2003));
        Notification n = notifications().get(0);
        assertEquals("Li asks to join Class 1", text(n, Notification.EXTRA_TITLE));
        Intent details = opens(n);
        assertEquals(ApplyDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The details screen gets the application id, the parent id and the student id as int
        // extras.
        assertEquals(10, details.getIntExtra("apply_message_id", 0));
        assertEquals(2003, details.getIntExtra("apply_message_parent_id", 0));
        assertEquals(3002, details.getIntExtra("apply_message_student_id", 0));
    }

    /** An approved application becomes an unread system message that opens the system messages. */
    @Test
    public void approvedApplicationBecomesSystemMessage() {
        // An approval of application 9 with the class name as subject.
        push("GROUP", "ADD_PASS", TO, "{'applyId':9,'subject':'Class 1','applyTime':" + TIME + ",'content':'Li'}");
        // The system entry is keyed by the applyId, 9.
        InboxMessage system = RecentMessageStore.getInstance(app).findByCategoryAndId(3, 9L);
        assertEquals("您的申请已通过", system.getText());
        assertEquals(2, system.getUnread());
        assertEquals(1, broadcasts("com.ralretec.banbantong.ui.ACTION_SYSTEM_MESSAGE_RECV").size());
        // The system message item is switched on.
        assertTrue(UserPreferences.getInstance().isShowSystemMessageItem());
        Notification n = notifications().get(0);
        // The title is the push's subject.
        assertEquals("Class 1", text(n, Notification.EXTRA_TITLE));
        assertEquals(SystemMessageActivity.class.getName(), opens(n).getComponent().getClassName());
    }

    /** A comment on the parent's moment is kept as moments news and notified; the parent's own action is not. */
    @Test
    public void momentCommentBecomesNewsUnlessOwn() {
        // %d is the commenter's id; operationType 0 is the one this test pushes, shown as a
        // comment below.
        String comment = "{'userId':%d,'userName':'Ms Wang','content':'Nice','shareId':5,'shareContent':'Our trip',"
                + "'operationType':0,'operationTime':" + TIME + "}";
        // The commenter is the logged-in 2001: their own action is neither kept nor notified.
        push("CLASS_CIRCLE", "PUSH_NOTIFICATION", TO, String.format(comment, 2001));
        assertNull(UserPreferences.getInstance().getMomentsNews());
        assertTrue(notifications().isEmpty());

        // Another user, 1001, comments on share 5.
        push("CLASS_CIRCLE", "PUSH_NOTIFICATION", TO, String.format(comment, 1001));
        List<MomentsPushNews> news = UserPreferences.getInstance().getMomentsNews();
        assertEquals(1, news.size());
        assertEquals(5L, (long) news.get(0).getShareId());
        Notification n = notifications().get(0);
        assertEquals("Ms Wang", text(n, Notification.EXTRA_TITLE));
        // The title is the commenter's name, and the text is a fixed prefix followed by the shared
        // content.
        assertEquals("评论了:Our trip", text(n, Notification.EXTRA_TEXT));
        assertEquals(MomentsActivity.class.getName(), opens(n).getComponent().getClassName());
        // Type 5 marks moments news; it is checked on the second broadcast with this action.
        assertEquals(5, broadcasts("com.ralretec.banbantong.ui.ACTION_MESSAGE_RECV").get(1).getIntExtra("type", 0));
    }

    /** Pushes fetched after a gap arrive as one batch: all stored, and one summary notification opens home. */
    @Test
    public void fetchedBatchIsStoredAndSummarised() {
        ArrayList<MessageEvent> events = new ArrayList<MessageEvent>();
        events.add(new MessageEvent("GROUP", "CHAT", body(CLASS_CHAT), "0_1", TO));
        // created 60 000 ms, one minute, after the chat, so the notice is the newer of the two.
        events.add(new MessageEvent("GROUP", "ADD_NOTICE", body("{'contentId':'b8','groupId':101,'groupName':'Class 1',"
                + "'subject':'Trip','content':'Bring lunch','fromId':1001,'senderName':'Ms Wang','createTime':" + (TIME + 60000) + "}"), "0_2", TO));
        Intent intent = new Intent("com.renvovan.xmpp.action.MESSAGE_GET");
        intent.putParcelableArrayListExtra("data_notify_json", events);
        run(intent);

        assertEquals(1, MessageRecordStore.getInstance(app).getTotalCount(1, 101L));
        assertEquals(1, BoardDatabase.getInstance(app).getBoardsDescending(101L).size());
        // After the batch the class preview is the notice's, the newer item.
        assertEquals("[新公告]Trip", RecentMessageStore.getInstance(app).findByCategoryAndId(1, 101L).getText());
        Notification n = notifications().get(0);
        // One summary that counts one chat and one notice, in place of one notification per push.
        assertEquals("您收到1条聊天消息,1条公告", text(n, Notification.EXTRA_TEXT));
        assertEquals(HomeActivity.class.getName(), opens(n).getComponent().getClassName());
    }
}
