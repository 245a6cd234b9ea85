/*
 * Drives the app's chat, application, bulletin, class-member, image preview, rotate and homework
 * screens under Robolectric, starting each activity with the intent extras its real starter uses.
 * Each test begins offline: openAccountOffline clears the preference singletons, mounts external
 * storage, prepares the account's data and removes the active network, keeping the original
 * NetworkInfo in a field. A test that needs a back end queues canned bodies with reply, then calls
 * serve, which restores that network, starts a JDK HttpServer on a free loopback port and points
 * the app at it through ApiBaseUrl. The server records each path's last query and body so
 * assertions can read them with part. Background results are waited for with await, which keeps
 * pumping the main looper, and stopServer undoes the server, thread pool and base URL after the
 * test.
 */
package com.ralretec.banbantong.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.renvovan.BanbantongApp;
import com.ralretec.banbantong.R;
import com.ralretec.banbantong.common.audio.AudioRecorder;
import com.ralretec.banbantong.storage.db.ApplyMessageDao;
import com.ralretec.banbantong.storage.db.BoardDatabase;
import com.ralretec.banbantong.storage.db.FriendDao;
import com.ralretec.banbantong.storage.db.MessageRecordStore;
import com.ralretec.banbantong.storage.db.RecentMessageStore;
import com.ralretec.banbantong.storage.db.model.ApplyRecord;
import com.ralretec.banbantong.storage.db.model.BoardRecord;
import com.ralretec.banbantong.storage.db.model.ContactRecord;
import com.ralretec.banbantong.storage.db.model.InboxMessage;
import com.ralretec.banbantong.storage.db.model.MessageRecord;
import com.ralretec.banbantong.storage.local.AppPreferences;
import com.ralretec.banbantong.storage.local.UserPreferences;
import com.ralretec.banbantong.task.ThreadPoolManager;
import com.ralretec.banbantong.ui.widget.PinnedExpandableListView;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The chat, apply, bulletin and class screens, opened as their starters open them, on the account's
 * stores with the network down or a local server in the back-end's place.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatScreensTest {

    /**
     * The Robolectric application cast to the app's own class, fetched again before every test.
     */
    private BanbantongApp app;
    /**
     * The active network as it was before openAccountOffline cleared it; only serve puts it back,
     * so a test that never calls serve stays offline throughout.
     */
    private NetworkInfo network;
    /**
     * Null unless serve ran; stopServer uses that null to tell whether there is a server, a pool
     * and a base URL to undo.
     */
    private HttpServer server;
    /**
     * Whatever ApiBaseUrl.pointAt returned, kept so stopServer can pass it to ApiBaseUrl.restore.
     */
    private Resources appResources;
    /** Replies by path, and each path's last request: its query, then its body. */
    private final Map<String, byte[]> replies = new ConcurrentHashMap<String, byte[]>();
    /**
     * Each value is the query, a newline, then the body; a request without a query stores the text
     * null before the newline, because concatenating a null String gives "null". A later request
     * to the same path overwrites the earlier one.
     */
    private final Map<String, String> requests = new ConcurrentHashMap<String, String>();

    /**
     * Runs before each test so every test starts from fresh preference singletons, mounted storage
     * and no network.
     */
    @Before
    public void openAccountOffline() {
        // the preference singletons outlive the test's app
        ReflectionHelpers.setStaticField(AppPreferences.class, "instance", null);
        // The per-user preferences singleton is dropped too, so values set by one test, such as a
        // bulletin count, do not leak into the next.
        UserPreferences.resetInstance();
        // the SD card is in, as recording and picking pictures ask
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        app = (BanbantongApp) RuntimeEnvironment.getApplication();
        app.initUserData();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is read before it is cleared, so serve can restore the very same NetworkInfo
        // object.
        network = cm.getActiveNetworkInfo();
        // With no active network the send paths take their offline branch, which
        // chatSendsTypedTextAndKeepsItFailedWhenOffline asserts as a failed status.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /**
     * Runs after every test; AppPreferences is cleared whether or not a server was started.
     */
    @After
    public void stopServer() {
        ReflectionHelpers.setStaticField(AppPreferences.class, "instance", null);
        // Only a test that called serve has a server, pool work aimed at it and a changed base URL
        // to undo.
        if (server != null) {
            // A delay of 0 stops the server without waiting for exchanges still in progress.
            server.stop(0);
            // A request left waiting on this server must not hold up the next test's requests.
            ThreadPoolManager.shutdown();
            // Puts the base URL back from the Resources saved by serve, so the next test starts
            // against the app's own setting.
            ApiBaseUrl.restore(appResources);
        }
    }

    /**
     * Bodies are stored as UTF-8 bytes; a second call for the same path replaces the first, as
     * applicationIsApprovedOrRefusedWithAReason does between its two details screens.
     */
    private void reply(String path, String body) {
        replies.put(path, body.getBytes(StandardCharsets.UTF_8));
    }

    /** Brings the network back and points the api_base_url setting at a local server giving the replies. */
    private void serve() throws Exception {
        // The connectivity check sees a network again, so requests are actually sent to the server
        // below.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(network);
        // Port 0 lets the system choose a free port, and a backlog of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The root context catches every path, so this one handler answers all requests and
        // records each of them.
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // The whole body is read before replying, so the recorded text holds the complete
            // multipart post.
            byte[] in = exchange.getRequestBody().readAllBytes();
            // For example a GET of /api/class_members?groupId=7 is stored as "groupId=7" followed
            // by a newline and an empty body.
            requests.put(path, exchange.getRequestURI().getQuery() + "\n" + new String(in, StandardCharsets.UTF_8));
            byte[] out = replies.getOrDefault(path, new byte[0]);
            // A path with no queued reply gets 404 and an empty body. A length of 0 makes the JDK
            // server use chunked encoding, so an empty queued reply such as set_apply_message's
            // still answers 200 with no bytes.
            exchange.sendResponseHeaders(replies.containsKey(path) ? 200 : 404, out.length);
            exchange.getResponseBody().write(out);
            exchange.close();
        });
        server.start();
        // The server must be started first, because pointAt reads the address and port it is bound
        // to.
        appResources = ApiBaseUrl.pointAt(server);
    }

    /** The value of one part of a multipart request body. */
    private static String part(String body, String name) {
        // Matches the quoted name, skips lazily across the part's headers to the first blank line,
        // then captures up to the next CRLF. A part written as name="status", its headers, a blank
        // line, then 2 gives "2". A value holding a line break would be cut at its first CRLF. The
        // closing quote keeps name="subject" from matching a longer part name.
        Matcher m = Pattern.compile("name=\"" + name + "\".*?\r\n\r\n(.*?)\r\n", Pattern.DOTALL).matcher(body);
        // Null when no part has that name, so a missing field fails the caller's assertEquals with
        // null.
        return m.find() ? m.group(1) : null;
    }

    /** Runs the main looper until the background work the condition waits for has come back. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls for up to ten seconds of wall-clock time. Each round idles the main looper by zero
        // so that callbacks the workers have posted run, then sleeps 5 ms so the worker threads
        // can make progress.
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean()
                && System.currentTimeMillis() < end; Thread.sleep(5)) {
            idle(0);
        }
        // The condition is checked once more, so a result arriving just at the deadline still
        // passes; otherwise the test fails here.
        assertTrue(done.getAsBoolean());
    }

    /**
     * Takes the next intent that from started, checks that it targets type, then starts type with
     * that same intent, so the new screen sees exactly the extras its caller set.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(type, intent);
    }

    /** A chat, as MessageListFragment.openConversation starts it. */
    private ChatActivity chat(long id, String name, int type) {
        // The tests open class chats with type 1 and friend chats with type 2; the same pair of
        // numbers, category and id, is what they later pass to the message stores' queries.
        Intent intent = new Intent(app, ChatActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("name", name);
        intent.putExtra("type", type);
        return start(ChatActivity.class, intent);
    }

    /**
     * Measures and lays out the list at a fixed 480 by 800 so its adapter's rows exist as child
     * views; getChildAt and clicks on row widgets rely on this.
     */
    private static void layOut(ListView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }

    /**
     * Advances the paused main looper's clock by millis and runs whatever falls due; with 0 only
     * the tasks already due run.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * A single event at (10, 10), inside the view. Down and up are sent by separate calls so a
     * test can do work between them, such as writing a recording.
     */
    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, 10, 0));
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup drives the activity through create, start and resume and makes it visible, so its
        // views are ready for clicks.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * A shared link (type 4, as the credits market stores it) is listed with its text, own or received (it had no row: the list threw);
     * a message from a sender who is not among the stored contacts is listed without a name (the row threw).
     */
    @Test
    public void chatListsSharedLinksAndMessagesOfUnknownSenders() {
        // Contact 1001 is stored so the second message has a known sender; sender 1009 is
        // deliberately absent from the contacts.
        FriendDao.getInstance(app).upsertFriend(new ContactRecord(1001, "Ms Wang", "", 1, ""));
        // The times 1000, 2000 and 3000 ms are in the order in which the rows appear, which the
        // index-based checks below rely on.
        MessageRecordStore.getInstance(app).saveRecords(Arrays.asList(
                MessageRecord.getShareMessage(1, 101L, 1, -1L, new Date(1000L), 1, "{\"title\":\"Reading club\"}", -1),
                MessageRecord.getShareMessage(1, 101L, 2, 1001L, new Date(2000L), 1, "{\"title\":\"Sports day\"}", 2),
                MessageRecord.getTextMessage(1, 101L, 2, 1009L, new Date(3000L), 1, "Hello class", 2)));
        ChatActivity chat = chat(101L, "Class 1", 1);
        ListView list = (ListView) chat.findViewById(R.id.lst_chat_message);
        // Without a layout pass the list has no child rows to count.
        layOut(list);
        assertEquals(3, list.getChildCount());
        assertEquals("{\"title\":\"Reading club\"}", ((TextView) list.getChildAt(0).findViewById(R.id.text)).getText().toString());
        assertEquals("{\"title\":\"Sports day\"}", ((TextView) list.getChildAt(1).findViewById(R.id.text)).getText().toString());
        assertEquals("Hello class", ((TextView) list.getChildAt(2).findViewById(R.id.text)).getText().toString());
        // The row of the unknown sender 1009 hides the sender name instead of showing one.
        assertEquals(View.GONE, list.getChildAt(2).findViewById(R.id.sender_name).getVisibility());
    }

    /** A friend chat opened from the message list sends typed text; offline it is kept as failed. */
    @Test
    public void chatSendsTypedTextAndKeepsItFailedWhenOffline() {
        ChatActivity chat = chat(15L, "Li", 2);
        // The title comes from the name extra set by chat.
        assertEquals("Li", ((TextView) chat.findViewById(R.id.tv_title)).getText().toString());

        TextView input = (TextView) chat.findViewById(R.id.text_input);
        // Text of only spaces counts as empty: it gets a toast and nothing is stored.
        input.setText("   ");
        // On this screen the emoji_toggle view is the one that sends the typed text.
        chat.findViewById(R.id.emoji_toggle).performClick();
        assertEquals("请输入信息！", ShadowToast.getTextOfLatestToast());
        assertEquals(0, MessageRecordStore.getInstance(app).getTotalCount(2, 15L));

        input.setText("hello");
        chat.findViewById(R.id.emoji_toggle).performClick();
        // Runs the posted work, so the list update and the offline failure have happened before
        // the checks.
        idle(0);
        ListView list = (ListView) chat.findViewById(R.id.lst_chat_message);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("hello", ((MessageRecord) list.getAdapter().getItem(0)).getText());
        // The input is cleared once the text has been taken for sending.
        assertEquals("", input.getText().toString());
        List<MessageRecord> stored = MessageRecordStore.getInstance(app).queryRecords(0, 10, 2, 15L);
        assertEquals(1, stored.size());
        assertEquals("hello", stored.get(0).getText());
        // the post fails before it leaves the device: status 2, the resend state
        assertEquals(2, stored.get(0).getStatus());
        assertEquals("消息发送失败!", ShadowToast.getTextOfLatestToast());
        // The recent-message entry for category 2, id 15 takes the text even though sending
        // failed.
        assertEquals("hello", RecentMessageStore.getInstance(app).findByCategoryAndId(2, 15L).getText());

        // the failed row's icon resends it: the old row goes, a new one is stored and sent
        layOut(list);
        // Tapping the failed row's state icon opens a confirmation dialog, and its positive button
        // performs the resend.
        list.getChildAt(0).findViewById(R.id.state).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        idle(0);
        List<MessageRecord> resent = MessageRecordStore.getInstance(app).queryRecords(0, 10, 2, 15L);
        assertEquals(1, resent.size());
        // A different SQLite id proves the resend stored a new row rather than updating the old
        // one, while the count of one shows the old row is gone.
        assertTrue(!resent.get(0).getSqliteId().equals(stored.get(0).getSqliteId()));
        assertEquals(1, list.getAdapter().getCount());

        // more switches to voice and camera, camera back to typing
        chat.findViewById(R.id.btn_chat_more).performClick();
        // btn_chat_more swaps typing for the hold-to-record button; btn_chat_camera swaps back.
        assertEquals(View.VISIBLE, chat.findViewById(R.id.btn_record).getVisibility());
        assertEquals(View.GONE, input.getVisibility());
        chat.findViewById(R.id.btn_chat_camera).performClick();
        assertEquals(View.GONE, chat.findViewById(R.id.btn_record).getVisibility());
        assertEquals(View.VISIBLE, input.getVisibility());
    }

    /** A pending application opens its details; a handled one only says how it was handled. */
    @Test
    public void applyListOpensPendingDetailsAndTellsHandledResult() {
        // Application 9 is stored as pending and application 8 as handled, with a result text. The
        // newer time puts application 9 first in the list.
        ApplyMessageDao.getInstance(app).saveApplyMessages(Arrays.asList(
                new ApplyRecord(null, 9, "王明的爸爸申请加入三班", 1, "", 3, 21, 22, new Date(2000L), 2),
                new ApplyRecord(null, 8, "李华的妈妈申请加入三班", 2, "已同意", 3, 23, 24, new Date(1000L), 2)));
        ApplyListActivity list = start(ApplyListActivity.class, new Intent(app, ApplyListActivity.class));
        // opening the list reads them all (unread is 2)
        assertEquals(0, ApplyMessageDao.getInstance(app).getUnreadApplyMessageCount());
        // pullRefreshList is the screen's pull-to-refresh widget; the clicks go to the ListView
        // inside it.
        ListView rows = list.pullRefreshList.getRefreshableView();
        // the row list has a header, so the first application is at position 1
        rows.performItemClick(null, 1, 0);
        Intent details = shadowOf(list).getNextStartedActivity();
        // The details screen is given the application id together with its parent and student ids,
        // the same three extras the applyDetails helper builds.
        assertEquals(9, details.getIntExtra("apply_message_id", 0));
        assertEquals(21, details.getIntExtra("apply_message_parent_id", 0));
        assertEquals(22, details.getIntExtra("apply_message_student_id", 0));

        ApplyDetailsActivity detail = start(ApplyDetailsActivity.class, details);
        idle(0);
        // Before any details arrive, the title shows the stored application text.
        assertEquals("王明的爸爸申请加入三班",
                ((TextView) detail.findViewById(R.id.apply_details_title)).getText().toString());
        // offline the details never come, so approve and refuse stay hidden
        assertEquals(View.GONE, detail.findViewById(R.id.apply_details_validation_panel).getVisibility());

        // Position 2 is the handled application: nothing is started, and a dialog shows how it was
        // handled.
        rows.performItemClick(null, 2, 0);
        assertEquals(null, shadowOf(list).getNextStartedActivity());
        Dialog result = ShadowDialog.getLatestDialog();
        assertTrue(result.isShowing());
        assertEquals("您已同意该申请。", ((TextView) result.findViewById(R.id.message)).getText().toString());
    }

    /** The bulletin list shows the stored boards by day and opens the tapped one in the viewer. */
    @Test
    public void bulletinListOpensTheTappedBoardInTheViewer() throws Exception {
        // The two boards are saved two seconds apart, so one day group holds both, with the newer
        // one first.
        BoardDatabase.getInstance(app).saveBoards(Arrays.asList(
                new BoardRecord("b1", 7, "Trip", "Bring lunch", new Date(1000L), "", "", "Ms Zhao", 3, null, 0, 2, 0),
                new BoardRecord("b2", 7, "Test", "Revise", new Date(2000L), "", "", "Ms Zhao", 3, null, 0, 2, 0)));
        BulletinListActivity list = start(BulletinListActivity.class, new Intent(app, BulletinListActivity.class));
        // Waits for an empty task on the app's thread pool to finish, then idles the main looper
        // 200 ms so that results posted from the pool are delivered before the adapter is checked.
        ThreadPoolManager.getInstance().submit(() -> { }).get();
        idle(200);
        PinnedExpandableListView boards = (PinnedExpandableListView) list.findViewById(R.id.board_listview);
        assertEquals(2, list.boardAdapter.getBoardSize());

        // the second row of the first day, the older board
        boards.performItemClick(null, 2, 0);
        Intent viewer = shadowOf(list).getNextStartedActivity();
        // The viewer is given the board's index among all the boards, 1 for the older one; its
        // page number shows that index counted from one.
        assertEquals(1, viewer.getIntExtra("curBoardPos", -1));
        BulletinActivity bulletin = start(BulletinActivity.class, viewer);
        assertEquals("2", ((TextView) bulletin.findViewById(R.id.page_number)).getText().toString());
        // Opening a board in the viewer marks it read in the database at once, as the value 1.
        assertEquals(1, BoardDatabase.getInstance(app).getAllBoards().get(1).getIsRead());

        // back hands the viewed boards to the list, which marks only those read
        bulletin.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The back key finishes the viewer with a result.
        assertTrue(bulletin.isFinishing());
        // Robolectric does not pass results between separately built activities, so the viewer's
        // result code and intent are handed to the list by hand.
        shadowOf(list).receiveResult(viewer, shadowOf(bulletin).getResultCode(), shadowOf(bulletin).getResultIntent());
        // In the list's adapter the untouched board keeps the value 2 while the viewed one becomes
        // 1.
        assertEquals(2, list.boardAdapter.getChild(0, 0).getIsRead());
        assertEquals(1, list.boardAdapter.getChild(0, 1).getIsRead());
    }

    /** A teacher's notice from home's "+" menu: receivers ticked from the server's class list, posted and stored. */
    @Test
    public void teacherSendsANoticeToClassesPickedFromTheServersList() throws Exception {
        // The class list offers classes 7 and 8; the publish reply c100 becomes the id of the
        // stored board, checked at the end.
        reply("/api/class_list", "[{\"id\":7,\"name\":\"三班\"},{\"id\":8,\"name\":\"四班\"}]");
        reply("/api/publish_bulletin", "c100");
        serve();
        // Account type 1 is what this test uses for a teacher, whose home "+" menu has the notice
        // item.
        AppPreferences.getInstance().setAccountType(1);
        // A recent entry for class 7 in category 1, whose text is replaced by the published
        // notice's text at the end of the test.
        RecentMessageStore.getInstance(app).saveMessage(new InboxMessage(1, 7, "", "三班", "", 0, new Date(), null, 1, null));
        HomeActivity home = start(HomeActivity.class, new Intent(app, HomeActivity.class));
        home.findViewById(R.id.tab_center_btn).performClick();
        // The teacher_icon1_text item of the centre tab's menu starts the notice screen.
        home.findViewById(R.id.teacher_icon1_text).performClick();
        SendBulletinActivity send = next(home, SendBulletinActivity.class);
        assertEquals("通知公告", ((TextView) send.findViewById(R.id.title_text)).getText().toString());
        // Posting with no receivers chosen stops with a toast and sends nothing.
        send.findViewById(R.id.right_action_button).performClick();
        assertEquals("请选择接收对象！", ShadowToast.getTextOfLatestToast());

        send.findViewById(R.id.at_action).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(send).getNextStartedActivityForResult();
        // The receiver picker is started for a result with request code 10.
        assertEquals(10, pick.requestCode);
        SelectBulletinReceiverActivity select = start(SelectBulletinReceiverActivity.class, pick.intent);
        ListView classes = (ListView) select.findViewById(R.id.list);
        // The picker's adapter is set only once the class list has come back from the server.
        await(() -> classes.getAdapter() != null);
        assertEquals(2, classes.getAdapter().getCount());
        // Taps whichever row holds class 7, without assuming the order of the server's list.
        classes.performItemClick(null, select.adapter.getItem(0).getId() == 7 ? 0 : 1, 0);
        select.findViewById(R.id.right_action).performClick();
        // The picker's result is handed to the notice screen by hand, and its receiver field then
        // shows the picked class's name.
        shadowOf(send).receiveResult(pick.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        assertEquals("三班", ((EditText) send.findViewById(R.id.receiver_edit)).getText().toString());

        ((EditText) send.findViewById(R.id.subject_edit)).setText("Trip");
        ((EditText) send.findViewById(R.id.content_edit)).setText("Bring lunch");
        send.findViewById(R.id.right_action_button).performClick();
        // The screen finishes only after the post has succeeded.
        await(send::isFinishing);
        String sent = requests.get("/api/publish_bulletin");
        // The post sends the picked class id and the typed subject and content; boardType is 1 for
        // this notice, and the homework test expects 0.
        assertEquals("7", part(sent, "groupIds"));
        assertEquals("Trip", part(sent, "subject"));
        assertEquals("Bring lunch", part(sent, "content"));
        assertEquals("1", part(sent, "boardType"));
        BoardRecord stored = BoardDatabase.getInstance(app).getBoardsDescending(7).get(0);
        assertEquals("c100", stored.getId());
        assertEquals("Bring lunch", stored.getBody());
        // The class's recent entry now shows the subject with a prefix that marks a new notice.
        assertEquals("[新公告]Trip", RecentMessageStore.getInstance(app).findByCategoryAndId(1, 7).getText());
    }

    /**
     * Builds the details screen's intent with the same three extras the list screen sets.
     */
    private Intent applyDetails(int id, int parentId, int studentId) {
        // as ApplyListActivity.onApplyItemClick starts it
        return new Intent(app, ApplyDetailsActivity.class).putExtra("apply_message_id", id)
                .putExtra("apply_message_parent_id", parentId).putExtra("apply_message_student_id", studentId);
    }

    /**
     * A details reply whose parentId and studentId must match the ids in the intent being tested.
     */
    private static String details(int parentId, int studentId) {
        return "{\"parentId\":" + parentId + ",\"studentId\":" + studentId
                + ",\"studentName\":\"王明\",\"relation\":\"爸爸\",\"validationType\":2}";
    }

    /** Approving posts status 2; refusing through the reason screen posts 3 with the chosen reason; both are stored. */
    @Test
    public void applicationIsApprovedOrRefusedWithAReason() throws Exception {
        reply("/api/apply_details", details(21, 22));
        // The server answers the status update with an empty success body.
        reply("/api/set_apply_message", "");
        serve();
        ApplyMessageDao dao = ApplyMessageDao.getInstance(app);
        dao.saveApplyMessages(Arrays.asList(
                new ApplyRecord(null, 9, "王明的爸爸申请加入三班", 1, "", 3, 21, 22, new Date(2000L), 2),
                new ApplyRecord(null, 8, "李华的妈妈申请加入三班", 1, "", 3, 23, 24, new Date(1000L), 2)));
        ApplyDetailsActivity detail = start(ApplyDetailsActivity.class, applyDetails(9, 21, 22));
        View panel = detail.findViewById(R.id.apply_details_validation_panel);
        // The validation panel becomes visible only once the details have arrived, unlike in the
        // offline test.
        await(() -> panel.getVisibility() == View.VISIBLE);
        // The ids may arrive in either order and in either the query or the body; the (?s) flag
        // lets .* cross the newline between the two.
        assertTrue(requests.get("/api/apply_details").matches("(?s).*parentId=21.*studentId=22.*|(?s).*studentId=22.*parentId=21.*"));
        // Once the details arrive the title is rebuilt from them, replacing the stored application
        // text.
        assertEquals("王明的爸爸请求加入您的班级",
                ((TextView) detail.findViewById(R.id.apply_details_title)).getText().toString());

        detail.findViewById(R.id.apply_validation_approve_button).performClick();
        // Approving stores status 2 for application 9 once the post returns.
        await(() -> dao.getApplyMessageById(9).getStatus() == 2);
        String approved = requests.get("/api/set_apply_message");
        assertEquals("21", part(approved, "accountId"));
        assertEquals("22", part(approved, "studentId"));
        assertEquals("2", part(approved, "status"));
        // A dialog confirms the approval, and its positive button finishes the details screen.
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("审核成功：王明的爸爸申请加入班级", ((TextView) done.findViewById(R.id.message)).getText().toString());
        done.findViewById(R.id.positiveButton).performClick();
        assertTrue(detail.isFinishing());

        // The second details screen gets a reply carrying its own ids, 23 and 24.
        reply("/api/apply_details", details(23, 24));
        ApplyDetailsActivity other = start(ApplyDetailsActivity.class, applyDetails(8, 23, 24));
        await(() -> other.findViewById(R.id.apply_details_validation_panel).getVisibility() == View.VISIBLE);
        other.findViewById(R.id.apply_validation_reject_button).performClick();
        // Rejecting finishes the details screen and starts the reason screen.
        assertTrue(other.isFinishing());
        ApplyRefuseReasonActivity reason = next(other, ApplyRefuseReasonActivity.class);
        // Cleared so that the next set_apply_message request read below can only come from the
        // reason screen.
        requests.clear();
        // "other" with no text is refused before anything is sent
        reason.findViewById(R.id.reason_other_layout).performClick();
        reason.findViewById(R.id.actionbar_text_submit).performClick();
        assertEquals("请填写拒绝理由后提交", ShadowToast.getTextOfLatestToast());
        // Choosing a preset reason instead lets the submit go through, and application 8 becomes
        // status 3.
        reason.findViewById(R.id.reason_wrong_class_layout).performClick();
        reason.findViewById(R.id.actionbar_text_submit).performClick();
        await(() -> dao.getApplyMessageById(8).getStatus() == 3);
        String refused = requests.get("/api/set_apply_message");
        assertEquals("23", part(refused, "accountId"));
        assertEquals("3", part(refused, "status"));
        // The produce part carries the preset reason's text, including its trailing space.
        assertEquals("您申请加入的班级有误，请确认后重新申请。 ", part(refused, "produce"));
        // Application 9 keeps its status 2: the refusal changed application 8 only.
        assertEquals(2, dao.getApplyMessageById(9).getStatus());
    }

    /**
     * A server board for class 7 with boardType 1; the blackboard test's titles expect its sender
     * name.
     */
    private static String board(String id, String subject, long time) {
        return "{\"contentId\":\"" + id + "\",\"subject\":\"" + subject + "\",\"content\":\"x\",\"createTime\":" + time
                + ",\"senderId\":3,\"senderName\":\"Ms Zhao\",\"relationId\":7,\"boardType\":1,\"status\":0}";
    }

    /** A tap on the class chat's open bulletin drawer opens the blackboard, which pages older bulletins in from the server. */
    @Test
    public void blackboardFromTheChatDrawerLoadsOlderBulletins() throws Exception {
        // The server returns b1 and b2 with a count of 3, which is the total once the local b3 is
        // included.
        reply("/api/bulletin2", "{\"count\":3,\"boards\":[" + board("b1", "Trip", 1000L) + ","
                + board("b2", "Test", 2000L) + "]}");
        serve();
        // b3, at time 3000, is the only board stored locally and the newest of the three.
        BoardDatabase.getInstance(app).saveBoards(Arrays.asList(new BoardRecord("b3", 7, "Sports", "Wear shoes",
                new Date(3000L), "", "", "Ms Zhao", 3, null, 1, 2, 0)));
        // The class's stored bulletin count is 3, matching the server's count and the three boards
        // the blackboard ends up holding.
        UserPreferences.getInstance().setBulletinCount(7, 3);
        ChatActivity chat = chat(7L, "三班", 1);
        TextView drawerTitle = (TextView) chat.findViewById(R.id.board_title_view);
        // The drawer shows the newest local board as subject followed by the sender in
        // parentheses.
        assertEquals("Sports(Ms Zhao)", drawerTitle.getText().toString());
        // Only an up event is dispatched; the drawer's content view opens the blackboard on it.
        touch(chat.findViewById(R.id.board_content_view), MotionEvent.ACTION_UP);
        ShadowActivity.IntentForResult open = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(BlackboardActivity.class.getName(), open.intent.getComponent().getClassName());

        BlackboardActivity blackboard = start(BlackboardActivity.class, open.intent);
        await(() -> blackboard.bulletins.size() == 3);
        String query = requests.get("/api/bulletin2");
        // maxTime 3000 is the time of the newest local board, so the server is asked only for
        // older ones.
        assertTrue(query.contains("relationId=7") && query.contains("maxTime=3000") && query.contains("type=2"));
        // The blackboard ends on page 2, Test at time 2000, between the local b3 and the fetched
        // b1.
        assertEquals("2", ((TextView) blackboard.findViewById(R.id.tv_notify_pageIndex)).getText().toString());
        assertEquals("Test(Ms Zhao)", ((TextView) blackboard.flipPageWidget.getCurrentView()
                .findViewById(R.id.tv_notify_title)).getText().toString());

        // back hands the position to the chat, whose drawer shows that bulletin
        blackboard.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(chat).receiveResult(open.intent, shadowOf(blackboard).getResultCode(), shadowOf(blackboard).getResultIntent());
        // After the blackboard's result the chat's drawer shows the bulletin at the returned
        // position.
        assertEquals("Test(Ms Zhao)", drawerTitle.getText().toString());
    }

    /** The class chat's title opens the members the server lists; a tap opens a member's info, the search narrows them. */
    @Test
    public void classMembersFromTheChatTitleOpenAMembersInfo() throws Exception {
        // One teacher and two parents; the parent heading's count is taken from this list.
        reply("/api/class_members", "{\"teachers\":[{\"id\":31,\"name\":\"Zhao\",\"anotherName\":\"Ms Zhao\"}],"
                + "\"parents\":[{\"id\":41,\"name\":\"Wang\",\"anotherName\":\"王明的爸爸\"},"
                + "{\"id\":42,\"name\":\"Li\",\"anotherName\":\"李华的妈妈\"}]}");
        serve();
        ChatActivity chat = chat(7L, "三班", 1);
        // The class chat's title image opens the member screen.
        chat.findViewById(R.id.img_chat_title).performClick();
        ClassMemberActivity members = next(chat, ClassMemberActivity.class);
        TextView parentTitle = (TextView) members.findViewById(R.id.class_parent);
        // Waits until the parent heading shows a count of two, meaning the members have arrived.
        await(() -> "家长成员/2人".equals(parentTitle.getText().toString()));
        assertTrue(requests.get("/api/class_members").contains("groupId=7"));

        ((ListView) members.findViewById(R.id.class_parent_list)).performItemClick(null, 1, 0);
        Intent parent = shadowOf(members).getNextStartedActivity();
        assertEquals(ParentInfoActivity.class.getName(), parent.getComponent().getClassName());
        assertEquals("李华的妈妈", parent.getStringExtra("name"));
        // The id extra is compared as text, so the check holds whatever numeric type the screen
        // puts in.
        assertEquals("42", String.valueOf(parent.getExtras().get("id")));
        ((GridView) members.findViewById(R.id.class_teacher_grid)).performItemClick(null, 0, 0);
        Intent teacher = shadowOf(members).getNextStartedActivity();
        assertEquals(TeacherInfoActivity.class.getName(), teacher.getComponent().getClassName());
        assertEquals("31", String.valueOf(teacher.getExtras().get("id")));

        ((EditText) members.findViewById(R.id.searchInput)).setText("Wa");
        assertEquals("家长成员/1人", parentTitle.getText().toString());
        assertEquals(View.GONE, members.findViewById(R.id.class_teacher).getVisibility());
        // The action bar's back button finishes the member screen.
        members.findViewById(R.id.action_bar_btn_back).performClick();
        assertTrue(members.isFinishing());
    }

    /** A received chat image opens the preview, which downloads the large image, shows it and hands its name back. */
    @Test
    public void chatImageOpensThePreviewOfTheDownloadedLargeImage() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // The large image is served at the thumbnail URL with the !1024.jpg suffix, the address
        // stored on the record as its large image.
        replies.put("/img/p.jpg!1024.jpg", png.toByteArray());
        serve();
        // The record's URLs point at the local server's actual port.
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/img/p.jpg";
        MessageRecordStore.getInstance(app).saveRecord(MessageRecord.getImageMessage(2, 15L, 2, 15L, new Date(), 1, url,
                "p_thumb.jpg", url + "!1024.jpg", 1));
        ChatActivity chat = chat(15L, "Li", 2);
        ListView list = (ListView) chat.findViewById(R.id.lst_chat_message);
        layOut(list);
        // Tapping the row's image starts the preview for a result.
        list.getChildAt(0).findViewById(R.id.image).performClick();
        ShadowActivity.IntentForResult open = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(PreviewActivity.class.getName(), open.intent.getComponent().getClassName());

        PreviewActivity preview = start(PreviewActivity.class, open.intent);
        await(() -> preview.bitmap != null);
        // A width of 4 shows the preview decoded the image that was served.
        assertEquals(4, preview.bitmap.getWidth());
        // The name of the saved large image is also written to the message record.
        assertEquals(preview.previewName, MessageRecordStore.getInstance(app).queryRecords(0, 10, 2, 15L).get(0).getPreview());
        preview.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Intent back = shadowOf(preview).getResultIntent();
        assertEquals(0, back.getIntExtra("position", -1));
        // The result hands back the row position, 0, and the preview file's name.
        assertEquals(preview.previewName, back.getStringExtra("preview"));
    }

    /** Ticks the recorder's timer until its popup shows one second (the recorders time by the wall clock). */
    private static void recordASecond(TextView timer) throws InterruptedException {
        // Polls for up to five seconds of real time, each round advancing the looper 200 ms and
        // sleeping 50 ms, until the timer shows one second.
        for (long end = System.currentTimeMillis() + 5000; !"1\"".equals(timer.getText().toString())
                && System.currentTimeMillis() < end; Thread.sleep(50)) {
            idle(200);
        }
        assertEquals("1\"", timer.getText().toString());
    }

    /** Taps a row of the menu dialog on screen. */
    private static void tapMenuRow(int position) {
        // The dialog's list is laid out first so that the tapped row exists as a child view.
        ListView menu = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_menu_list);
        layOut(menu);
        menu.performItemClick(menu.getChildAt(position), position, menu.getItemIdAtPosition(position));
    }

    /** The shadow recorder writes nothing: a few bytes stand in for the microphone's clip. */
    private static void writeClip(String path) throws Exception {
        // The clip's text is what the tests later expect in the voice part of the multipart post.
        Files.write(Paths.get(path), "clip".getBytes(StandardCharsets.UTF_8));
    }

    /** In voice mode a press shorter than a second sends nothing; a held one is stored, shown and posted with its length. */
    @Test
    public void chatRecordsAndSendsAVoiceMessage() throws Exception {
        reply("/api/send_to_relation", "");
        serve();
        // a member's chat opened over the class chat records for itself
        chat(7L, "三班", 1);
        ChatActivity chat = chat(15L, "Li", 2);
        chat.findViewById(R.id.btn_chat_more).performClick();
        TextView record = (TextView) chat.findViewById(R.id.btn_record);
        touch(record, MotionEvent.ACTION_DOWN);
        // The popup shown on press holds the timer that recordASecond watches.
        TextView timer = (TextView) shadowOf(app).getLatestPopupWindow().getContentView()
                .findViewById(R.id.record_popup_time);
        // A press released at once is shorter than a second, so nothing is stored.
        touch(record, MotionEvent.ACTION_UP);
        idle(200);
        assertEquals(0, MessageRecordStore.getInstance(app).getTotalCount(2, 15L));

        touch(record, MotionEvent.ACTION_DOWN);
        // The recorder's file name for this press, where the clip must exist before the button is
        // released.
        String name = AudioRecorder.getInstance(chat, chat).getRecordName();
        writeClip(app.getMediaDir() + name);
        recordASecond(timer);
        touch(record, MotionEvent.ACTION_UP);
        idle(200);
        // After release the button returns to its hold-to-talk text.
        assertEquals("按住 说话", record.getText().toString());
        List<MessageRecord> stored = MessageRecordStore.getInstance(app).queryRecords(0, 10, 2, 15L);
        assertEquals(1, stored.size());
        assertEquals(name, stored.get(0).getRecordName());
        // The stored duration is one second, matching the timer.
        assertEquals(1, stored.get(0).getDuration());
        assertEquals(1, ((ListView) chat.findViewById(R.id.lst_chat_message)).getAdapter().getCount());
        assertEquals("[语音]1s", RecentMessageStore.getInstance(app).findByCategoryAndId(2, 15L).getText());
        assertEquals(0, MessageRecordStore.getInstance(app).getTotalCount(1, 7L));
        // Status 1 marks the record as sent once the post returns.
        await(() -> MessageRecordStore.getInstance(app).queryRecords(0, 10, 2, 15L).get(0).getStatus() == 1);
        String sent = requests.get("/api/send_to_relation");
        assertEquals("15", part(sent, "relationId"));
        // The post marks a voice message with format 2; the picture test expects 1.
        assertEquals("2", part(sent, "format"));
        assertEquals("1", part(sent, "length"));
        assertEquals("clip", part(sent, "data"));
    }

    /** The "+" popup's picture item picks from the album, rotates it, stores the record and uploads it. */
    @Test
    public void chatSendsAPictureFromThePlusPopup() throws Exception {
        reply("/api/send_to_relation", "");
        serve();
        // An 8 by 8 JPEG in the cache stands as the picture chosen from the album.
        File picked = new File(app.getCacheDir(), "picked.jpg");
        try (OutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ChatActivity chat = chat(15L, "Li", 2);
        chat.findViewById(R.id.plus_toggle).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.img_take_photo).performClick();
        // Row 1 of the menu dialog is the album choice, as the ACTION_PICK check shows.
        tapMenuRow(1);
        ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The album's result carries the file's URI as its data.
        shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // The chat handles the picked picture in the background, then starts the rotate screen
        // with request code 4.
        await(() -> shadowOf(chat).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult rotate = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(4, rotate.requestCode);
        RotatingActivity rotating = start(RotatingActivity.class, rotate.intent);
        await(() -> rotating.bitmap != null);
        rotating.findViewById(R.id.btn_rotate_save).performClick();
        // Saving in the rotate screen finishes it with the result the chat needs.
        await(rotating::isFinishing);
        shadowOf(chat).receiveResult(rotate.intent, shadowOf(rotating).getResultCode(), shadowOf(rotating).getResultIntent());

        MessageRecord stored = MessageRecordStore.getInstance(app).queryRecords(0, 10, 2, 15L).get(0);
        // The record's preview name is the destination file name given to the rotate screen.
        assertEquals(rotate.intent.getStringExtra("dest_file_name"), stored.getPreview());
        // A thumbnail file is written to the image directory.
        assertTrue(new File(app.getImageDir() + stored.getThumbnail()).exists());
        // the row, once drawn, uploads the preview
        layOut((ListView) chat.findViewById(R.id.lst_chat_message));
        await(() -> MessageRecordStore.getInstance(app).queryRecords(0, 10, 2, 15L).get(0).getStatus() == 1);
        String sent = requests.get("/api/send_to_relation");
        assertEquals("15", part(sent, "relationId"));
        assertEquals("1", part(sent, "format"));
        // The uploaded part's file name is the record's preview name.
        assertTrue(sent.contains("filename=\"" + stored.getPreview() + "\""));
        assertEquals("[图片]", RecentMessageStore.getInstance(app).findByCategoryAndId(2, 15L).getText());
    }

    /** The "+" popup's emoji item opens the panel; a cell inserts its code at the cursor, the delete cell takes it out whole. */
    @Test
    public void chatInsertsAnEmojiFromThePanel() {
        ChatActivity chat = chat(15L, "Li", 2);
        EditText input = (EditText) chat.findViewById(R.id.text_input);
        input.setText("hi");
        // The cursor sits at the end of "hi", so the emoji goes after it.
        input.setSelection(2);
        chat.findViewById(R.id.plus_toggle).performClick();
        // In this popup, img_choose_file is the item that opens the emoji panel.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.img_choose_file).performClick();
        View panel = chat.findViewById(R.id.emoji_panel);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // Idling lets the pager create its first page of cells.
        idle(0);
        GridView page = (GridView) ((ViewGroup) chat.findViewById(R.id.emojis_pager)).getChildAt(0);
        // The first cell inserts the six-character code [em01], so the text grows to 8 characters,
        // one ImageSpan covers the code, and the cursor moves to 8.
        page.performItemClick(null, 0, 0);
        assertEquals("hi[em01]", input.getText().toString());
        assertEquals(1, input.getText().getSpans(0, 8, ImageSpan.class).length);
        assertEquals(8, input.getSelectionStart());
        // The last cell is the delete cell, which removes the whole code at once.
        page.performItemClick(null, page.getCount() - 1, 0);
        assertEquals("hi", input.getText().toString());

        // While the panel is open, back closes it instead of finishing the chat.
        chat.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(View.GONE, panel.getVisibility());
        assertTrue(!chat.isFinishing());
    }

    /** A homework's record area holds a clip of at least a second, allows only one, and posts it with the homework. */
    @Test
    public void homeworkPostsTheVoiceClipRecordedOnIt() throws Exception {
        reply("/api/publish_bulletin", "c200");
        serve();
        AppPreferences.getInstance().setAccountType(1);
        RecentMessageStore.getInstance(app).saveMessage(new InboxMessage(1, 7, "", "三班", "", 0, new Date(), null, 1, null));
        // as HomeActivity.startSendBulletin opens it for the homework item
        SendBulletinActivity send = start(SendBulletinActivity.class, new Intent(app, SendBulletinActivity.class)
                .putExtra("type", 0).putExtra("activity_name", "布置作业"));
        send.findViewById(R.id.at_action).performClick();
        // The receiver picker's result is built by hand, with the keys count, name and relation_id
        // for class 7.
        shadowOf(send).receiveResult(shadowOf(send).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("count", 1).putExtra("name", new String[] {"三班"}).putExtra("relation_id", new int[] {7}));
        ((EditText) send.findViewById(R.id.subject_edit)).setText("Maths");
        ((EditText) send.findViewById(R.id.content_edit)).setText("Page 12");

        View area = send.findViewById(R.id.record_touch_area);
        touch(area, MotionEvent.ACTION_DOWN);
        // The clip is written to the screen's recording path before release, so there is a file to
        // attach.
        writeClip(send.recordFilePath);
        recordASecond((TextView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.timer));
        touch(area, MotionEvent.ACTION_UP);
        idle(200);
        // After release the play button shows with a length of one second.
        assertEquals(View.VISIBLE, send.findViewById(R.id.record_section_button).getVisibility());
        assertEquals("1\"", ((TextView) send.findViewById(R.id.record_seconds)).getText().toString());
        // A second press while a clip is held opens a dialog saying only one clip is allowed.
        touch(area, MotionEvent.ACTION_DOWN);
        assertEquals("只能发送1条语音，请先“长按”播放按钮删除语音后再录音。",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());

        send.findViewById(R.id.right_action_button).performClick();
        await(send::isFinishing);
        String sent = requests.get("/api/publish_bulletin");
        // The homework posts boardType 0, the clip's bytes as the voice part, and a file name
        // ending in _1s.m4a.
        assertEquals("0", part(sent, "boardType"));
        assertEquals("clip", part(sent, "voice"));
        assertTrue(Pattern.compile("filename=\"bulletin_record\\d+_1s\\.m4a\"").matcher(sent).find());
        BoardRecord stored = BoardDatabase.getInstance(app).getBoardsDescending(7).get(0);
        assertEquals("c200", stored.getId());
        // The stored board's recording name also carries the one-second suffix.
        assertTrue(stored.getRecords().endsWith("_1s.m4a"));
    }
}
