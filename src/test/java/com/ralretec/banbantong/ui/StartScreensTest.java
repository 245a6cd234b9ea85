/*
 * Robolectric tests that drive the app's start, login, registration and home screens against a
 * local HTTP server that each test starts on a free loopback port. LocalServerApp swaps in that
 * server's address for the api_base_url string, so the app's network calls reach it. A test puts
 * canned replies for paths into replies before acting, and the server appends every request it
 * receives to requests in order of arrival, which the assertions read back by index. Because
 * replies arrive on background threads, the tests step the main looper with idle and poll with
 * await, awaitStarted and awaitToast. The home helpers set the login state and seed the
 * recent-message store before HomeActivity is built.
 */
package com.ralretec.banbantong.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralretec.banbantong.R;
import com.ralretec.banbantong.api.config.ApiConstants;
import com.ralretec.banbantong.storage.db.AccountDao;
import com.ralretec.banbantong.storage.db.ApplyMessageDao;
import com.ralretec.banbantong.storage.db.MessageRecordStore;
import com.ralretec.banbantong.storage.db.RecentMessageStore;
import com.ralretec.banbantong.storage.db.TalkStore;
import com.ralretec.banbantong.storage.db.model.ApplyRecord;
import com.ralretec.banbantong.storage.db.model.ChatContact;
import com.ralretec.banbantong.storage.db.model.InboxMessage;
import com.ralretec.banbantong.storage.db.model.MessageRecord;
import com.ralretec.banbantong.storage.local.AppPreferences;
import com.ralretec.banbantong.storage.local.UserPreferences;
import com.ralretec.banbantong.task.ThreadPoolManager;
import com.ralretec.banbantong.ui.home.MeFragment;
import com.ralretec.banbantong.ui.home.MessageListFragment;
import com.renvovan.BanbantongApp;
import com.renvovan.service.XmppManagerService;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.StreamError;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's start, login, the home shell with its tabs, and the first forgot-password step.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartScreensTest.LocalServerApp.class)
public class StartScreensTest {

    /** The app, with its api_base_url setting pointing at the test's server. */
    public static class LocalServerApp extends BanbantongApp {
        /**
         * Static because Robolectric, not the test, creates the application. startServer sets it
         * before any activity is built, and the overriding getString reads it on every call.
         */
        static String baseUrl;
        /**
         * Built on the first getResources call and then reused, so every caller gets the same
         * wrapped instance.
         */
        private Resources resources;

        @Override
        public Resources getResources() {
            // The wrapper is built from the base instance's assets, display metrics and
            // configuration. Only getString(int) is overridden, so every other lookup behaves as
            // it does in the base resources.
            if (resources == null) {
                Resources base = super.getResources();
                resources = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
                    @Override
                    public String getString(int id) {
                        return id == R.string.api_base_url ? baseUrl : super.getString(id);
                    }
                };
            }
            return resources;
        }
    }

    /**
     * One server per test: created and started in startServer, stopped in stopServer.
     */
    private HttpServer server;
    /**
     * Maps a request path to {HTTP status as text, body}. Entries may be added or replaced at any
     * time before the request is made, because the handler looks them up per request.
     */
    private final Map<String, String[]> replies = new HashMap<String, String[]>();
    /**
     * A CopyOnWriteArrayList because the server's handler thread appends while the test thread
     * reads. Each entry is the request URI including its query, a space, then the request body.
     */
    private final List<String> requests = new CopyOnWriteArrayList<String>();

    /**
     * The preference singletons outlive the test's app; each test starts from this app's files. UserPreferences
     * goes first: its new instance reads AppPreferences, which must not stay bound to this app for the next class.
     */
    @Before
    @After
    public void freshPreferences() throws Exception {
        UserPreferences.resetInstance();
        // Clears the static field named instance through reflection, so the next
        // AppPreferences.getInstance() builds a fresh instance. setAccessible lets the test write
        // the field whatever its access modifier.
        Field instance = AppPreferences.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, so consecutive tests never collide. A backlog
        // of 0 means the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The "/" context catches every path. The handler runs on the server's own thread, not the
        // test thread.
        server.createContext("/", exchange -> {
            // The lookup uses only the path, so a query string never changes which reply is
            // chosen; the query still appears in the logged URI.
            String[] reply = replies.get(exchange.getRequestURI().getPath());
            // The request is logged before the reply is written, so once the app has the reply the
            // request is already in the list. A form post therefore shows its fields after the
            // space, which is where the username and password checks look.
            requests.add(exchange.getRequestURI() + " "
                    + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // An unregistered path gets a JSON body with code "404" and HTTP status 404. A
            // registered path sends reply[1] with the status parsed from reply[0], for example
            // "400" giving 400.
            byte[] body = (reply == null ? "{\"code\":\"404\",\"message\":\"not found\"}" : reply[1]).getBytes(StandardCharsets.UTF_8);
            // The body length is passed as a fixed Content-Length. Headers must be sent before
            // anything is written to the response body.
            exchange.sendResponseHeaders(reply == null ? 404 : Integer.parseInt(reply[0]), body.length);
            exchange.getResponseBody().write(body);
            // Closing the exchange finishes the response so the client's read completes.
            exchange.close();
        });
        server.start();
        // The port is only known after create, so baseUrl is set here and must be set before any
        // activity is built.
        LocalServerApp.baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        // Constructed only after baseUrl holds this test's port.
        new ApiConstants();
    }

    @After
    public void stopServer() {
        // A delay of 0 stops the server without waiting for open exchanges.
        server.stop(0);
        // A request left waiting on this server must not hold up the next test's requests.
        ThreadPoolManager.shutdown();
    }

    /**
     * Advances the main looper's clock by millis and runs every task that falls due. With 0 it
     * only runs the tasks already due.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Removes and returns the oldest activity start recorded for the activity, or null if there is
     * none. A second call therefore sees the next start, not the same one.
     */
    private static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Waits for the request thread's reply to reach the main thread. */
    private static Intent awaitStarted(Activity activity) throws InterruptedException {
        // Up to 1000 rounds with a 10 ms sleep each, roughly 10 s. Returns null on timeout, so a
        // caller's following assertion fails.
        for (int i = 0; i < 1000; i++) {
            // Runs callbacks the request thread has posted to the main looper before checking for
            // a started activity.
            idle(0);
            Intent intent = nextStarted(activity);
            if (intent != null) {
                return intent;
            }
            Thread.sleep(10);
        }
        return null;
    }

    /** The launcher waits 1.5 s and opens the guide on first run; the guide's last page enters login. */
    @Test
    public void firstRunGoesThroughTheGuideToLoginAndLaterStraightToLogin() {
        // First run: not logged in and the guide not yet shown.
        AppPreferences prefs = AppPreferences.getInstance();
        prefs.setLoginComplete(false);
        prefs.setIsGuideShow("guide_app", false);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
        // At 1400 ms, just before the 1.5 s delay, nothing has started yet; the next 100 ms
        // crosses the delay.
        idle(1400);
        assertEquals(null, nextStarted(welcome));
        idle(100);
        Intent guideIntent = nextStarted(welcome);
        assertEquals(BeginnerGuideActivity.class.getName(), guideIntent.getComponent().getClassName());
        // The launcher finishes itself when it hands over to the guide.
        assertTrue(welcome.isFinishing());

        BeginnerGuideActivity guide = Robolectric.buildActivity(BeginnerGuideActivity.class, guideIntent).setup().get();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.viewPager);
        // Moves the pager to its third page (index 2), the last one.
        pager.setCurrentItem(2);
        idle(0);
        pager.getChildAt(0).findViewById(R.id.guide_enter_button).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(guide).getComponent().getClassName());
        // The guide flag is now stored, which is what makes the second launch below skip the
        // guide.
        assertTrue(prefs.isGuideShow("guide_app"));

        // Same launch intent on a new activity: with the flag set, the 1.5 s wait leads straight
        // to login.
        welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
        idle(1500);
        assertEquals(LoginActivity.class.getName(), nextStarted(welcome).getComponent().getClassName());
    }

    /** Logged in, the launcher opens home and starts the push connection service of this app. */
    @Test
    public void loggedInStartOpensHomeAndStartsThePushService() throws Exception {
        AppPreferences prefs = AppPreferences.getInstance();
        prefs.setLoginComplete(true);
        prefs.setIsGuideShow("guide_app", true);
        // Built without a launch intent; the stored login and guide flags alone decide the route.
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        idle(1500);
        assertEquals(HomeActivity.class.getName(), nextStarted(welcome).getComponent().getClassName());
        Intent service = null;
        // The service start is not recorded together with the activity start, so it is polled for
        // up to about 5 s.
        for (int i = 0; i < 500 && service == null; i++) {
            Thread.sleep(10);
            service = shadowOf(welcome.getApplication()).getNextStartedService();
        }
        // The service is started by its action string and limited to this app's package.
        assertEquals("com.renvovan.xmpp.XmppManagerService", service.getAction());
        assertEquals(welcome.getPackageName(), service.getPackage());
    }

    /** Login through its button reaches home with the server's token and the user's info. */
    @Test
    public void loginWithThePasswordOpensHome() throws Exception {
        // Two replies: the token, then the user's info that home needs.
        replies.put("/oauth/token", new String[] { "200", "{\"access_token\":\"tok1\"}" });
        replies.put("/api/me", new String[] { "200", "{\"id\":7,\"name\":\"Li\",\"accountType\":2}" });
        AppPreferences.getInstance().setLoginName("");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_edit_account)).setText("13800000000");
        ((EditText) login.findViewById(R.id.login_edit_pwd)).setText("secret1");
        login.findViewById(R.id.login_submit).performClick();
        // The click's request runs off the main thread, so the start of home is polled for.
        Intent home = awaitStarted(login);
        assertNotNull(home);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // Index 0 is the token request, the first request this test makes. Its form body carries
        // the typed account and password.
        assertTrue(requests.get(0).contains("username=13800000000"));
        assertTrue(requests.get(0).contains("password=secret1"));
        // The token comes from the /oauth/token reply above.
        assertEquals("tok1", AppPreferences.getInstance().getAccessToken());
        assertTrue(AppPreferences.getInstance().isLoginComplete());
    }

    /** A refused login shows the server's message; a wrong password says so in the app's words. */
    @Test
    public void refusedLoginShowsTheServersMessage() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_edit_account)).setText("13800000000");
        ((EditText) login.findViewById(R.id.login_edit_pwd)).setText("secret1");
        // Registered after the activity is built; this is still in time because the handler looks
        // up the reply when the request arrives.
        replies.put("/oauth/token", new String[] { "400", "{\"code\":\"10020\",\"message\":\"平台维护中\"}" });
        login.findViewById(R.id.login_submit).performClick();
        // Code 10020 has its server message shown unchanged.
        assertEquals("平台维护中", awaitToast());
        // Clears the earlier toast, so the next awaitToast waits for a new one instead of
        // returning the old text.
        ShadowToast.reset();
        replies.put("/oauth/token", new String[] { "400", "{\"code\":\"10013\",\"message\":\"bad\"}" });
        login.findViewById(R.id.login_submit).performClick();
        // Code 10013 is replaced by the app's own wrong-password text, not the server's "bad".
        assertEquals("账号或密码错误", awaitToast());
        // Neither refusal opens another screen.
        assertEquals(null, nextStarted(login));
    }

    /** The second account's login name (scfs_ and the phone, as registration stores it) shows as the phone. */
    @Test
    public void theSecondAccountsLoginNameShowsAsThePhone() {
        // A stored name made of the scfs_ prefix and a phone number; the account field is expected
        // to show only the 11-digit phone.
        AppPreferences.getInstance().setLoginName("scfs_13700000003");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("13700000003", ((EditText) login.findViewById(R.id.login_edit_account)).getText().toString());
    }

    /** Home shows four tabs; the me tab's row opens its screen and a new apply lights its badges. */
    @Test
    public void homeTabsAndTheMeTabBadge() {
        HomeActivity home = loggedInHome();
        // Parallel arrays: clicking tabs[i] should make tags[i] the current tab and show the
        // fragment stored under that tag.
        int[] tabs = { R.id.tab_contacts, R.id.tab_desk, R.id.tab_message, R.id.tab_me };
        String[] tags = { "contact", "desk", "message", "me" };
        for (int i = 0; i < tabs.length; i++) {
            home.findViewById(tabs[i]).performClick();
            idle(0);
            assertEquals(tags[i], home.tabHost.getCurrentTabTag());
            assertTrue(home.getSupportFragmentManager().findFragmentByTag(tags[i]).isVisible());
        }
        View me = home.getSupportFragmentManager().findFragmentByTag("me").getView();
        View applyRow = me.findViewById(R.id.rl_me_apply);
        View meBadge = home.findViewById(R.id.me_badge);
        // The me badge starts hidden: no apply has been stored yet.
        assertEquals(View.INVISIBLE, meBadge.getVisibility());

        ApplyMessageDao.getInstance(home).saveApplyMessage(
                new ApplyRecord(null, 9, "Join", 1, "21,22", 7, 21, 22, new Date(), 2));
        // Sent only after the record is saved, so whatever the me tab reads when the broadcast
        // arrives includes the new apply.
        MeFragment.sendMessageBroadcast(home, 7);
        // Lets the receiver run on the main looper before the badges are checked.
        idle(0);
        assertEquals(View.VISIBLE, applyRow.findViewById(R.id.tipsIcon).getVisibility());
        assertEquals(View.VISIBLE, meBadge.getVisibility());

        // The apply row, now marked, opens the apply list.
        applyRow.performClick();
        assertEquals(ApplyListActivity.class.getName(), nextStarted(home).getComponent().getClassName());
    }

    /** The first forgot-password step sends the phone and code and opens step 2 with the phone. */
    @Test
    public void forgotPasswordStepOneOpensStepTwo() throws Exception {
        replies.put("/api/bind_phone", new String[] { "200", "{}" });
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The forget button opens step one. Its intent is passed on so step one is built with the
        // same extras.
        login.findViewById(R.id.login_btn_forget).performClick();
        Intent forget = nextStarted(login);
        ForgetPwd1Activity step1 = Robolectric.buildActivity(ForgetPwd1Activity.class, forget).setup().get();
        ((EditText) step1.findViewById(R.id.username)).setText("13800000000");
        ((EditText) step1.findViewById(R.id.verify)).setText("123456");
        // Here the button with id btn_back submits step one.
        step1.findViewById(R.id.btn_back).performClick();
        Intent step2 = awaitStarted(step1);
        assertEquals(ForgetPwd2Activity.class.getName(), step2.getComponent().getClassName());
        // Step two receives the typed phone as the phoneNum extra.
        assertEquals("13800000000", step2.getStringExtra("phoneNum"));
        // The first and only request is bind_phone, carrying the typed code 123456.
        assertTrue(requests.get(0).startsWith("/api/bind_phone"));
        assertTrue(requests.get(0).contains("123456"));
    }

    /** Registration: the code is sent and checked, the password sets the session, the class joins after its confirm dialog. */
    @Test
    public void registrationVerifiesThePhoneSetsThePasswordAndJoinsTheClass() throws Exception {
        reply("/api/check_phone_registered", "{}");
        reply("/api/reset_password_by_phone", "{}");
        reply("/api/login_with_phone", "{\"access_token\":\"tok9\",\"phoneType\":1}");
        // The class lookup replies with plain text, the class name that the confirm dialog at 334
        // quotes.
        reply("/api/class_info_by_invite_code", "一年级1班");
        reply("/api/bind_class_by_invite_code", "{}");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_btn_register).performClick();
        Register1Activity step1 = Robolectric.buildActivity(Register1Activity.class, nextStarted(login)).setup().get();
        ((EditText) step1.findViewById(R.id.register_phone_number_input)).setText("13800000001");
        View send = step1.findViewById(R.id.register_get_captcha_button);
        send.performClick();
        // The send button turning disabled is the signal the test waits for before it types the
        // code.
        await(() -> !send.isEnabled());
        ((EditText) step1.findViewById(R.id.register_captcha_input)).setText("123456");
        step1.findViewById(R.id.next_btn).performClick();
        Intent toStep2 = awaitStarted(step1);
        // Index 1 because the send click already made the first request; the reset request carries
        // the typed code.
        assertTrue(requests.get(1).startsWith("/api/reset_password_by_phone"));
        assertTrue(requests.get(1).contains("123456"));

        Register2Activity step2 = Robolectric.buildActivity(Register2Activity.class, toStep2).setup().get();
        ((EditText) step2.findViewById(R.id.register_password_input)).setText("secret9");
        ((EditText) step2.findViewById(R.id.register_confirm_password_input)).setText("secret9");
        step2.findViewById(R.id.next_btn).performClick();
        Intent toStep3 = awaitStarted(step2);
        // phoneType 1 comes from the login_with_phone reply.
        assertEquals(1, toStep3.getIntExtra("phoneType", -1));
        assertEquals("tok9", AppPreferences.getInstance().getAccessToken());
        assertEquals("13800000001", AppPreferences.getInstance().getLoginName());
        // Hands step two's result back to step one, which finishes on receiving it.
        shadowOf(step1).receiveResult(toStep2, shadowOf(step2).getResultCode(), null);
        assertTrue(step1.isFinishing());

        Register3Activity step3 = Robolectric.buildActivity(Register3Activity.class, toStep3).setup().get();
        View next = step3.findViewById(R.id.next_btn);
        // Next stays disabled until the checkbox is ticked.
        assertTrue(!next.isEnabled());
        step3.findViewById(R.id.checkbox).performClick();
        ((EditText) step3.findViewById(R.id.invite_code_input)).setText("CLS101");
        ((EditText) step3.findViewById(R.id.student_name_input)).setText("小明");
        next.performClick();
        // Waits for a dialog that has a positive button, so a dialog without one does not satisfy
        // the wait.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton) != null);
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The question is built from the class name in the class_info_by_invite_code reply.
        assertEquals("您确定加入一年级1班吗?", ((TextView) confirm.findViewById(R.id.message)).getText().toString());
        confirm.findViewById(R.id.positiveButton).performClick();
        assertEquals(Register4Activity.class.getName(), awaitStarted(step3).getComponent().getClassName());
        // Index 4 is the fifth request of the flow; the assertions require it to be the bind call
        // and to carry the invite code.
        assertTrue(requests.get(4).contains("CLS101"));
        assertTrue(requests.get(4).startsWith("/api/bind_class_by_invite_code"));
        assertEquals("加入班级成功.", ShadowToast.getTextOfLatestToast());
    }

    /** A class on another network (the server's 10041) is joined through the ID-card step, after which the join step closes. */
    @Test
    public void aClassOnAnotherNetworkIsJoinedThroughTheIdCardStep() throws Exception {
        // A 400 reply with code 10041 sends the user to the ID-card step instead of the confirm
        // dialog.
        replies.put("/api/class_info_by_invite_code", new String[] { "400", "{\"code\":\"10041\",\"message\":\"other network\"}" });
        reply("/api/bind_student", "{}");
        // Built without an intent: this step needs no extras from step two.
        Register3Activity step3 = Robolectric.buildActivity(Register3Activity.class).setup().get();
        step3.findViewById(R.id.checkbox).performClick();
        ((EditText) step3.findViewById(R.id.invite_code_input)).setText("CLS202");
        ((EditText) step3.findViewById(R.id.student_name_input)).setText("小明");
        step3.findViewById(R.id.next_btn).performClick();
        Intent toIdCard = awaitStarted(step3);
        assertEquals(RegisterDifferentNetworkActivity.class.getName(), toIdCard.getComponent().getClassName());
        // The invite code and student name typed here travel on as extras.
        assertEquals("CLS202", toIdCard.getStringExtra("classInviteCode"));
        assertEquals("小明", toIdCard.getStringExtra("studentName"));

        RegisterDifferentNetworkActivity idCard = Robolectric.buildActivity(RegisterDifferentNetworkActivity.class, toIdCard).setup().get();
        ((EditText) idCard.findViewById(R.id.nameInput)).setText("孙家长");
        ((EditText) idCard.findViewById(R.id.idCardInput)).setText("110105800101123");
        idCard.findViewById(R.id.next_btn).performClick();
        assertEquals(Register4Activity.class.getName(), awaitStarted(idCard).getComponent().getClassName());
        // Only the last request is checked, since it should be the bind that follows the ID-card
        // submit.
        String bind = requests.get(requests.size() - 1);
        // The request text is passed as the failure message so a mismatch shows what was sent.
        assertTrue(bind, bind.startsWith("/api/bind_student") && bind.contains("110105800101123") && bind.contains("CLS202"));
        // Feeding the ID-card step's result back makes the join step finish.
        shadowOf(step3).receiveResult(toIdCard, shadowOf(idCard).getResultCode(), null);
        assertTrue(step3.isFinishing());
    }

    /** The last step follows and unfollows recommended accounts, then enters home keeping the followed ones. */
    @Test
    public void registrationStepFourFollowsAccountsAndEntersHome() throws Exception {
        // Account 31 is not followed yet; account 32 is already followed (isAttention 1).
        reply("/api/recommend_op_accounts", "[{\"accountId\":31,\"name\":\"市教育局\",\"accountType\":1},"
                + "{\"accountId\":32,\"name\":\"区教育局\",\"accountType\":1,\"isAttention\":1}]");
        reply("/api/account_status", "{}");
        reply("/api/account_friends", "{}");
        reply("/api/me", "{\"id\":9,\"name\":\"Wu\",\"accountType\":2}");
        Register4Activity step4 = Robolectric.buildActivity(Register4Activity.class).setup().get();
        // The adapter exists only after the recommend_op_accounts reply has been handled on the
        // main thread.
        await(() -> step4.adapter != null);
        GridView grid = (GridView) step4.findViewById(R.id.account_grid);
        idle(0);
        // Clicking the unfollowed account 31 flips it to followed once its request returns.
        grid.getChildAt(0).performClick();
        await(() -> step4.adapter.getItem(0).getIsAttention() == 1);
        // Clicking the followed account 32 flips it back to unfollowed.
        grid.getChildAt(1).performClick();
        await(() -> step4.adapter.getItem(1).getIsAttention() == 0);
        // Lets the grid redraw before its labels are read.
        idle(0);
        assertEquals("取消关注", ((TextView) grid.getChildAt(0).findViewById(R.id.action_text)).getText().toString());
        assertEquals("关注", ((TextView) grid.getChildAt(1).findViewById(R.id.action_text)).getText().toString());
        // Index 0 was the recommend list. Index 1 is the follow of 31 via account_status; index 2
        // is the unfollow of 32 via account_friends.
        assertTrue(requests.get(1).startsWith("/api/account_status") && requests.get(1).contains("accountId=31"));
        assertTrue(requests.get(2).startsWith("/api/account_friends") && requests.get(2).contains("accountId=32"));

        step4.findViewById(R.id.get_more_account_btn).performClick();
        assertEquals(HomeActivity.class.getName(), awaitStarted(step4).getComponent().getClassName());
        // Entering home keeps only the account that is followed at that moment: 31 stays, 32 is
        // dropped.
        assertTrue(AccountDao.getInstance(step4).hasAccount(31));
        assertTrue(!AccountDao.getInstance(step4).hasAccount(32));
    }

    /** The message tab lists the stored conversations; a chat row opens the chat, the system row the system messages. */
    @Test
    public void messageTabListsStoredMessagesAndOpensThem() throws Exception {
        Date now = new Date();
        // Two rows with their category first and id second: category 2 with id 21 at now, then
        // category 3 with id 5 one second earlier. The apply record below is two seconds earlier.
        HomeActivity home = loggedInHome(new InboxMessage(2, 21, null, "王老师", "明天见", 2, now, null, 0, ""),
                new InboxMessage(3, 5, null, "系统", "欢迎加入", 1, new Date(now.getTime() - 1000), null, 0, ""));
        RecentMessageStore store = RecentMessageStore.getInstance(home);
        ApplyMessageDao.getInstance(home).saveApplyMessage(
                new ApplyRecord(null, 9, "李四申请加入一年级1班", 1, "21,22", 7, 21, 22, new Date(now.getTime() - 2000), 2));
        home.findViewById(R.id.tab_message).performClick();
        idle(0);
        ListView list = (ListView) home.getSupportFragmentManager().findFragmentByTag("message").getView()
                .findViewById(R.id.msg_listview);
        // The newest row, the teacher's message, is listed first.
        assertEquals("王老师", ((InboxMessage) list.getItemAtPosition(0)).getTitle());
        assertEquals(View.VISIBLE, home.findViewById(R.id.message_badge).getVisibility());

        // performItemClick takes (view, position, id); a null view is enough to reach the list's
        // item listener.
        list.performItemClick(null, 0, 0);
        Intent chat = nextStarted(home);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat receives the row's id 21 as id and its category 2 as type.
        assertEquals(21L, chat.getLongExtra("id", 0));
        assertEquals(2, chat.getIntExtra("type", 0));
        // Position 1 is the category 3 row, which opens the system messages.
        list.performItemClick(null, 1, 1);
        SystemMessageActivity system = Robolectric.buildActivity(SystemMessageActivity.class, nextStarted(home)).setup().get();
        await(() -> system.adapter != null);
        assertEquals(2, system.adapter.getCount());
        // Opening the system messages resets that row's unread count to 0.
        assertEquals(0, store.findByCategoryAndId(3, 5).getUnread());
        system.findViewById(R.id.header_back_view).performClick();
        assertTrue(system.isFinishing());
    }

    /**
     * An approval (the push's full-refresh broadcast) makes the message tab fetch the account again: the joined class
     * gets its row; the records of a talk no longer listed go, not those of the class with the same id.
     */
    @Test
    public void approvalRefreshFetchesTheAccountAndListsTheJoinedClass() throws Exception {
        // The account reply lists class 101 and talk 102.
        reply("/api/me", "{\"id\":2001,\"name\":\"李家长\",\"accountType\":2,"
                + "\"groups\":[{\"id\":101,\"name\":\"一年级1班\",\"groupType\":1,\"groupSimpleName\":\"1班\"}],"
                + "\"talks\":[{\"id\":102,\"name\":\"家校讨论组\"}]}");
        HomeActivity home = loggedInHome();
        // A stored talk that shares id 101 with the class but is no longer listed by the server.
        TalkStore.getInstance(home).saveTalk(new ChatContact(101, "旧讨论组", 4, ""));
        MessageRecordStore records = MessageRecordStore.getInstance(home);
        // Two records for id 101: one in category 4 (the talk) and one in category 1 (the class).
        records.saveRecords(Arrays.asList(MessageRecord.getTextMessage(4, 101L, 2, 1001L, new Date(1000L), 1, "talk", 2),
                MessageRecord.getTextMessage(1, 101L, 2, 1001L, new Date(1000L), 1, "class", 2)));
        home.findViewById(R.id.tab_message).performClick();
        idle(0);
        ListView list = (ListView) home.getSupportFragmentManager().findFragmentByTag("message").getView()
                .findViewById(R.id.msg_listview);
        // Before the refresh the class has no row.
        assertEquals(null, titled(list, "一年级1班"));
        // The true argument asks for the full refresh that an approval triggers.
        MessageListFragment.sendUpdateBroadcast(home, true);
        await(() -> titled(list, "一年级1班") != null);
        assertTrue(requests.get(requests.size() - 1).startsWith("/api/me"));
        // The records of talk 101 are removed because the refreshed account lists only talk 102.
        assertEquals(0, records.queryRecords(0, 10, 4, 101L).size());
        // The class's record with the same id 101 stays.
        assertEquals(1, records.queryRecords(0, 10, 1, 101L).size());
    }

    /**
     * Linear scan that returns the first row whose title equals the given one, or null. Every item
     * is cast to InboxMessage.
     */
    private static InboxMessage titled(ListView list, String title) {
        for (int i = 0; i < list.getCount(); i++) {
            if (title.equals(((InboxMessage) list.getItemAtPosition(i)).getTitle())) {
                return (InboxMessage) list.getItemAtPosition(i);
            }
        }
        return null;
    }

    /** Service-account messages fold into one row that opens their list; a row there opens its chat, its delete drops it. */
    @Test
    public void serviceAccountListOpensAChatAndDeletesARow() throws Exception {
        // Two category 5 rows with ids 41 and 42.
        HomeActivity home = loggedInHome(new InboxMessage(5, 41, null, "食堂服务号", "今日菜单", 1, new Date(), null, 3, ""),
                new InboxMessage(5, 42, null, "校车服务号", "发车了", 0, new Date(), null, 3, ""));
        RecentMessageStore store = RecentMessageStore.getInstance(home);
        home.findViewById(R.id.tab_message).performClick();
        idle(0);
        ListView list = (ListView) home.getSupportFragmentManager().findFragmentByTag("message").getView()
                .findViewById(R.id.msg_listview);
        // Both rows fold into a single category 6 row at the top of the list.
        assertEquals(6, ((InboxMessage) list.getItemAtPosition(0)).getCategory());
        list.performItemClick(null, 0, 0);

        OpServiceAccountListActivity accounts = Robolectric.buildActivity(OpServiceAccountListActivity.class,
                nextStarted(home)).setup().get();
        await(() -> accounts.adapter != null);
        ListView rows = (ListView) accounts.findViewById(R.id.swipe_list_view);
        // The service account list shows both stored rows.
        assertEquals(2, rows.getAdapter().getCount());
        rows.performItemClick(null, 0, 0);
        Intent chat = nextStarted(accounts);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // Whichever row is listed first; the test does not assume whether that is 41 or 42.
        long first = chat.getLongExtra("id", 0);
        assertEquals(5, chat.getIntExtra("type", 0));
        // Opening the chat leaves that account in the account store.
        assertTrue(AccountDao.getInstance(accounts).hasAccount(first));

        // Lays out the list rows so getChildAt returns a view.
        idle(0);
        // Clicking item_layout deletes the row: the list drops to one row and the stored message
        // is removed.
        rows.getChildAt(0).findViewById(R.id.item_layout).performClick();
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals(null, store.findByCategoryAndId(5, first));
        // One service-account message remains stored.
        assertEquals(1, store.queryOpServiceMessages().size());
    }

    /** Each entry of the contacts tab opens its screen with the type that screen reads. */
    @Test
    public void contactsTabEntriesOpenTheirScreens() {
        AppPreferences.getInstance().setInterPlatformType(5, false);
        HomeActivity home = loggedInHome();
        home.findViewById(R.id.tab_contacts).performClick();
        idle(0);
        ViewGroup entries = (ViewGroup) home.getSupportFragmentManager().findFragmentByTag("contact").getView()
                .findViewById(R.id.ll_entry_list);
        Map<String, String> opened = new HashMap<String, String>();
        // Each entry row is a group of cells. Cells without a tag are skipped, so only the tagged
        // entries are clicked.
        for (int i = 0; i < entries.getChildCount(); i++) {
            View row = entries.getChildAt(i);
            for (int j = 0; row instanceof ViewGroup && j < ((ViewGroup) row).getChildCount(); j++) {
                View cell = ((ViewGroup) row).getChildAt(j);
                if (cell.getTag() == null) {
                    continue;
                }
                cell.performClick();
                Intent intent = nextStarted(home);
                // Building each opened screen fails the test if that screen throws while starting
                // with the intent it was given.
                Robolectric.buildActivity(activityClass(intent), intent).setup();
                // Key: the entry title. Value: the short class name, a colon, and the type extra,
                // which reads -1 when absent.
                opened.put(((TextView) cell.findViewById(R.id.tv_entry_title)).getText().toString(),
                        intent.getComponent().getShortClassName() + ":" + intent.getIntExtra("type", -1));
            }
        }
        // Copied into a TreeMap so the keys print in sorted order and the string comparison does
        // not depend on click order.
        assertEquals("{企业通讯录=.ui.ParentActivity:1, 官方账号=.ui.OpenPlatformAccountGridActivity:1, "
                + "家长=.ui.ParentActivity:0, 教师=.ui.TeacherActivity:-1, 服务号=.ui.OpenPlatformAccountGridActivity:3, "
                + "讨论组=.ui.TalkListActivity:-1}", new TreeMap<String, String>(opened).toString());
    }

    /** Unread moments light the discovery badges; the moments row clears the count and opens the moments. */
    @Test
    public void discoveryTabOpensMoments() {
        HomeActivity home = loggedInHome();
        // Set after home is built; the tab switch below is what shows the count.
        UserPreferences.getInstance().setMomentMessageCount(2);
        home.findViewById(R.id.tab_desk).performClick();
        idle(0);
        View moments = home.getSupportFragmentManager().findFragmentByTag("desk").getView().findViewById(R.id.rl_moments);
        assertEquals(View.VISIBLE, moments.findViewById(R.id.tipsIcon).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.desk_badge).getVisibility());
        moments.performClick();
        Intent intent = nextStarted(home);
        assertEquals("发现", intent.getStringExtra("activity_name"));
        // Clicking the moments row resets the stored count to 0.
        assertEquals(0, UserPreferences.getInstance().getMomentMessageCount());
        MomentsActivity activity = Robolectric.buildActivity(MomentsActivity.class, intent).setup().get();
        // The moments screen opens with the intent's extras without finishing itself.
        assertTrue(!activity.isFinishing());
    }

    /** The centre "+" opens a teacher's menu: its add-teacher entry starts the talk picker, its close entry shuts it. */
    @Test
    public void centreMenuOfATeacherAddsTeachersOrCloses() {
        HomeActivity home = loggedInHome();
        View menu = home.findViewById(R.id.home_count_layout);
        View teacherItems = menu.findViewById(R.id.teacher_count_layout);
        // The menu starts hidden. For a teacher, only the teacher items show once it opens.
        assertEquals(View.GONE, menu.getVisibility());
        home.findViewById(R.id.tab_center_btn).performClick();
        assertEquals(View.VISIBLE, menu.getVisibility());
        assertEquals(View.GONE, menu.findViewById(R.id.parent_count_layout).getVisibility());
        // icon2_count closes the menu without opening any screen.
        teacherItems.findViewById(R.id.icon2_count).performClick();
        assertEquals(View.GONE, menu.getVisibility());
        assertEquals(null, nextStarted(home));

        home.findViewById(R.id.tab_center_btn).performClick();
        // A long click on icon1_count opens the add-teacher screen and closes the menu.
        teacherItems.findViewById(R.id.icon1_count).performLongClick();
        assertEquals(View.GONE, menu.getVisibility());
        assertEquals(TalkAddTeacherActivity.class.getName(), nextStarted(home).getComponent().getClassName());
    }

    /** A parent's "+" menu writes a moment; once it is published the class circle opens. */
    @Test
    public void centreMenuOfAParentWritesAMomentAndOpensTheCircle() throws Exception {
        reply("/api/moments", "{\"code\":\"200\"}");
        // Account type 2 is a parent, so the parent items show instead of the teacher ones.
        HomeActivity home = home(2);
        home.findViewById(R.id.tab_center_btn).performClick();
        View menu = home.findViewById(R.id.home_count_layout);
        assertEquals(View.GONE, menu.findViewById(R.id.teacher_count_layout).getVisibility());
        // parent_icon2_text closes the menu and opens the moment writer.
        menu.findViewById(R.id.parent_icon2_text).performClick();
        assertEquals(View.GONE, menu.getVisibility());
        WriteMomentActivity write = Robolectric.buildActivity(WriteMomentActivity.class, nextStarted(home)).setup().get();
        write.contentInput.setText("春游");
        write.publishButton.performClick();
        // Waits for the reply to the publish request, after which the writer opens the class
        // circle and finishes.
        Intent circle = awaitStarted(write);
        assertEquals(MomentsActivity.class.getName(), circle.getComponent().getClassName());
        assertEquals("班级圈", circle.getStringExtra("activity_name"));
        assertTrue(write.isFinishing());
    }

    /** The initial password 111111 prompts on home: 下次提示 closes the prompt, 确定 opens the password form. */
    @Test
    public void initialPasswordPromptOpensThePasswordForm() {
        // Stored before home is built, so home shows the prompt as it opens.
        AppPreferences.getInstance().setUserPassword("111111");
        HomeActivity home = loggedInHome();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("尊敬的用户，为了您的信息安全，请尽快修改您的初始密码并妥善保管。",
                ((TextView) prompt.findViewById(R.id.message)).getText().toString());
        // The negative button, 下次提示, only closes the prompt.
        prompt.findViewById(R.id.negativeButton).performClick();
        assertTrue(!prompt.isShowing());
        assertEquals(null, nextStarted(home));

        // A new home shows the prompt again; this time its positive button, 确定, is used.
        home = loggedInHome();
        prompt = ShadowDialog.getLatestDialog();
        prompt.findViewById(R.id.positiveButton).performClick();
        assertTrue(!prompt.isShowing());
        Intent form = nextStarted(home);
        assertEquals(ModifyPasswordActivity.class.getName(), form.getComponent().getClassName());
        // The form is told it was opened from HomeActivity.
        assertEquals("HomeActivity", form.getStringExtra("from"));
    }

    /** A refreshed account on another platform type ends the session and opens login. */
    @Test
    public void platformSwitchOnRefreshLogsOut() throws Exception {
        // The refreshed account reports interPlatformType 4.
        reply("/api/me", "{\"id\":7,\"name\":\"Li\",\"accountType\":1,\"interPlatformType\":4}");
        AppPreferences prefs = AppPreferences.getInstance();
        prefs.setAccessToken("tok1");
        prefs.setInterPlatformType(1, true);
        // One increment before home opens; the loop below waits for the count to reach 2.
        prefs.incrementGetInfoCount();
        HomeActivity home = loggedInHome();
        idle(0);
        assertEquals(null, nextStarted(home));
        ((MessageListFragment) home.getSupportFragmentManager().findFragmentByTag("message")).onRefresh(null);
        // Up to about 10 s for the refresh's account fetch to raise the count.
        for (int i = 0; i < 1000 && prefs.getGetInfoCount() < 2; i++) {
            Thread.sleep(10);
        }
        Intent login = awaitStarted(home);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Login is started in a new task, and home finishes.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(home.isFinishing());
        assertTrue(!prefs.isLoginComplete());
        // Both the login flag and the token are cleared.
        assertTrue(TextUtils.isEmpty(prefs.getAccessToken()));
    }

    /** A platform switch found as home opens ends the session before home builds its tabs or dialogs (they were built on it). */
    @Test
    public void platformSwitchAtHomesStartLogsOutBeforeBuildingIt() {
        AppPreferences prefs = AppPreferences.getInstance();
        // Two platform types with different flags and a count of 2, so the switch is already known
        // when home opens.
        prefs.setInterPlatformType(1, true);
        prefs.setInterPlatformType(4, false);
        prefs.incrementGetInfoCount();
        prefs.incrementGetInfoCount();
        prefs.setLoginComplete(true);
        // An initial password that would otherwise raise the prompt at 584.
        prefs.setUserPassword("111111");
        // Only create() runs, so everything asserted here happens in onCreate.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).create().get();
        assertTrue(home.isFinishing());
        assertEquals(LoginActivity.class.getName(), nextStarted(home).getComponent().getClassName());
        // No dialog was built, not even the initial-password prompt.
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    /** A class group in arrears shows the payment prompt, not its chat, while 已缴费's re-check still lists it; paid, the chat opens. */
    @Test
    public void groupInArrearsPromptsUntilTheServerClearsIt() throws Exception {
        // The charge list marks group 21 as unpaid with a prompt text.
        String owing = "[{\"id\":1,\"chargeType\":\"班费\",\"groupChargeJsons\":[{\"groupId\":21,\"prompts\":\"一年级1班尚未缴费\"}]}]";
        reply("/api/check_request_code", owing);
        HomeActivity home = loggedInHome(new InboxMessage(1, 21, null, "一年级1班", "明天春游", 0, new Date(), null, 0, ""));
        UserPreferences user = UserPreferences.getInstance();
        // getLoginMainTime turning non-zero is the signal that a charge check has completed.
        await(() -> user.getLoginMainTime() > 0);
        ListView list = (ListView) home.getSupportFragmentManager().findFragmentByTag("message").getView()
                .findViewById(R.id.msg_listview);
        // The first re-check still finds the group unpaid; the second finds nothing owing.
        String[] answers = { owing, "[]" };
        for (int i = 0; i < answers.length; i++) {
            list.performItemClick(null, 0, 0);
            Dialog prompt = ShadowDialog.getLatestDialog();
            assertEquals("一年级1班尚未缴费", ((TextView) prompt.findViewById(R.id.message)).getText().toString());
            assertEquals(null, nextStarted(home));
            // The next check's reply is set before the button that triggers it is clicked.
            reply("/api/check_request_code", answers[i]);
            // Reset to 0 so the await below waits for the new check, not the previous one.
            user.setLoginMainTime(0);
            prompt.findViewById(R.id.negativeButton).performClick();
            assertTrue(!prompt.isShowing());
            await(() -> user.getLoginMainTime() > 0);
        }
        // Three checks with requestCode=0: the one at home's start and one per button press.
        assertEquals(3, requests.stream().filter(r -> r.startsWith("/api/check_request_code") && r.contains("requestCode=0")).count());
        list.performItemClick(null, 0, 0);
        Intent chat = nextStarted(home);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(21L, chat.getLongExtra("id", 0));
    }

    /** The push connection closed for a login elsewhere tells ConflictErrorReceiver; its dialog ends the session and opens login. */
    @Test
    public void loginConflictEndsTheSessionAndOpensLogin() throws Exception {
        AppPreferences prefs = AppPreferences.getInstance();
        prefs.setAccessToken("tok1");
        HomeActivity home = loggedInHome();
        ServiceController<XmppManagerService> push = Robolectric.buildService(XmppManagerService.class);
        // The service's executor is shut down before create(); the test then drives the connection
        // listener directly.
        push.get().getExecutorService().shutdown();
        // A stream error named conflict stands for a login elsewhere.
        push.create().get().getXmppManager().getConnectionListener()
                .connectionClosedOnError(new XMPPException(new StreamError("conflict")));
        idle(0);
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals("您的账号已在另一部手机登录，本机将不会接收任何消息，请确认账号安全。",
                ((TextView) notice.findViewById(R.id.message)).getText().toString());
        notice.findViewById(R.id.positiveButton).performClick();
        // Confirming the notice stops the push service by its action.
        assertEquals("com.renvovan.xmpp.XmppManagerService",
                shadowOf(home.getApplication()).getNextStoppedService().getAction());
        Intent login = nextStarted(home);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(home.isFinishing());
        assertTrue(!prefs.isLoginComplete());
        assertTrue(TextUtils.isEmpty(prefs.getAccessToken()));
    }

    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            // Loads the class named in the intent's component. A missing class fails the test as
            // an AssertionError.
            return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens home for a logged-in teacher whose message store holds the given rows. */
    private HomeActivity loggedInHome(InboxMessage... stored) {
        // Account type 1 is a teacher.
        return home(1, stored);
    }

    /** Opens home for a logged-in account of the type (1 teacher, 2 parent) whose message store holds the rows. */
    private HomeActivity home(int accountType, InboxMessage... stored) {
        AppPreferences prefs = AppPreferences.getInstance();
        prefs.setLoginComplete(true);
        prefs.setAccountType(accountType);
        // Called after the preferences are set, so the user data it sets up sees this login state.
        BanbantongApp.getInstance().initUserData();
        for (InboxMessage message : stored) {
            // Saved through the application context before home is built, so the message tab finds
            // the rows when it first loads.
            RecentMessageStore.getInstance(BanbantongApp.getInstance()).saveMessage(message);
        }
        // setup() runs create, start and resume on the activity.
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    private void reply(String path, String body) {
        // Shortcut for a 200 reply.
        replies.put(path, new String[] { "200", body });
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 1000 rounds of running due main-looper tasks and sleeping 10 ms, about 10 s. The
        // final assertTrue fails if the condition never held.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            idle(0);
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    private static String awaitToast() throws InterruptedException {
        // Same polling as await, but it returns the latest toast's text, which is null if no toast
        // appeared in time.
        for (int i = 0; i < 1000 && ShadowToast.getLatestToast() == null; i++) {
            idle(0);
            Thread.sleep(10);
        }
        return ShadowToast.getTextOfLatestToast();
    }
}
