package com.ralretec.banbantong.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import com.ralretec.banbantong.R;
import com.ralretec.banbantong.api.config.ApiConstants;
import com.ralretec.banbantong.storage.db.ApplyMessageDao;
import com.ralretec.banbantong.storage.db.model.ApplyRecord;
import com.ralretec.banbantong.storage.local.AppPreferences;
import com.ralretec.banbantong.storage.local.UserPreferences;
import com.ralretec.banbantong.ui.home.MeFragment;
import com.renvovan.BanbantongApp;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's start, login, the home shell with its tabs, and the first forgot-password step.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartScreensTest.LocalServerApp.class)
public class StartScreensTest {

    /** The app, with its api_base_url setting pointing at the test's server. */
    public static class LocalServerApp extends BanbantongApp {
        static String baseUrl;
        private Resources resources;

        @Override
        public Resources getResources() {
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

    private HttpServer server;
    private final Map<String, String[]> replies = new HashMap<String, String[]>();
    private final List<String> requests = new CopyOnWriteArrayList<String>();

    /** The preference singletons outlive the test's app; each test starts from this app's files. */
    @Before
    @After
    public void freshPreferences() throws Exception {
        Field instance = AppPreferences.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        UserPreferences.resetInstance();
    }

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String[] reply = replies.get(exchange.getRequestURI().getPath());
            requests.add(exchange.getRequestURI() + " "
                    + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] body = (reply == null ? "{}" : reply[1]).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(reply == null ? 404 : Integer.parseInt(reply[0]), body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        LocalServerApp.baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        new ApiConstants();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Waits for the request thread's reply to reach the main thread. */
    private static Intent awaitStarted(Activity activity) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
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
        AppPreferences prefs = AppPreferences.getInstance();
        prefs.setLoginComplete(false);
        prefs.setIsGuideShow("guide_app", false);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
        idle(1400);
        assertEquals(null, nextStarted(welcome));
        idle(100);
        Intent guideIntent = nextStarted(welcome);
        assertEquals(BeginnerGuideActivity.class.getName(), guideIntent.getComponent().getClassName());
        assertTrue(welcome.isFinishing());

        BeginnerGuideActivity guide = Robolectric.buildActivity(BeginnerGuideActivity.class, guideIntent).setup().get();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.viewPager);
        pager.setCurrentItem(2);
        idle(0);
        pager.getChildAt(0).findViewById(R.id.guide_enter_button).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(guide).getComponent().getClassName());
        assertTrue(prefs.isGuideShow("guide_app"));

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
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        idle(1500);
        assertEquals(HomeActivity.class.getName(), nextStarted(welcome).getComponent().getClassName());
        Intent service = null;
        for (int i = 0; i < 500 && service == null; i++) {
            Thread.sleep(10);
            service = shadowOf(welcome.getApplication()).getNextStartedService();
        }
        assertEquals("com.renvovan.xmpp.XmppManagerService", service.getAction());
        assertEquals(welcome.getPackageName(), service.getPackage());
    }

    /** Login through its button reaches home with the server's token and the user's info. */
    @Test
    public void loginWithThePasswordOpensHome() throws Exception {
        replies.put("/oauth/token", new String[] { "200", "{\"access_token\":\"tok1\"}" });
        replies.put("/api/me", new String[] { "200", "{\"id\":7,\"name\":\"Li\",\"accountType\":2}" });
        AppPreferences.getInstance().setLoginName("");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_edit_account)).setText("13800000000");
        ((EditText) login.findViewById(R.id.login_edit_pwd)).setText("secret1");
        login.findViewById(R.id.login_submit).performClick();
        Intent home = awaitStarted(login);
        assertNotNull(home);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(requests.get(0).contains("username=13800000000"));
        assertTrue(requests.get(0).contains("password=secret1"));
        assertEquals("tok1", AppPreferences.getInstance().getAccessToken());
        assertTrue(AppPreferences.getInstance().isLoginComplete());
    }

    /** A refused login shows the server's message; a wrong password says so in the app's words. */
    @Test
    public void refusedLoginShowsTheServersMessage() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_edit_account)).setText("13800000000");
        ((EditText) login.findViewById(R.id.login_edit_pwd)).setText("secret1");
        replies.put("/oauth/token", new String[] { "400", "{\"code\":\"10020\",\"message\":\"平台维护中\"}" });
        login.findViewById(R.id.login_submit).performClick();
        assertEquals("平台维护中", awaitToast());
        ShadowToast.reset();
        replies.put("/oauth/token", new String[] { "400", "{\"code\":\"10013\",\"message\":\"bad\"}" });
        login.findViewById(R.id.login_submit).performClick();
        assertEquals("账号或密码错误", awaitToast());
        assertEquals(null, nextStarted(login));
    }

    /** Home shows four tabs; the me tab's row opens its screen and a new apply lights its badges. */
    @Test
    public void homeTabsAndTheMeTabBadge() {
        AppPreferences prefs = AppPreferences.getInstance();
        prefs.setLoginComplete(true);
        prefs.setAccountType(1);
        BanbantongApp.getInstance().initUserData();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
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
        assertEquals(View.INVISIBLE, meBadge.getVisibility());

        ApplyMessageDao.getInstance(home).saveApplyMessage(
                new ApplyRecord(null, 9, "Join", 1, "21,22", 7, 21, 22, new Date(), 2));
        MeFragment.sendMessageBroadcast(home, 7);
        idle(0);
        assertEquals(View.VISIBLE, applyRow.findViewById(R.id.tipsIcon).getVisibility());
        assertEquals(View.VISIBLE, meBadge.getVisibility());

        applyRow.performClick();
        assertEquals(ApplyListActivity.class.getName(), nextStarted(home).getComponent().getClassName());
    }

    /** The first forgot-password step sends the phone and code and opens step 2 with the phone. */
    @Test
    public void forgotPasswordStepOneOpensStepTwo() throws Exception {
        replies.put("/api/bind_phone", new String[] { "200", "{}" });
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_btn_forget).performClick();
        Intent forget = nextStarted(login);
        ForgetPwd1Activity step1 = Robolectric.buildActivity(ForgetPwd1Activity.class, forget).setup().get();
        ((EditText) step1.findViewById(R.id.username)).setText("13800000000");
        ((EditText) step1.findViewById(R.id.verify)).setText("123456");
        step1.findViewById(R.id.btn_back).performClick();
        Intent step2 = awaitStarted(step1);
        assertEquals(ForgetPwd2Activity.class.getName(), step2.getComponent().getClassName());
        assertEquals("13800000000", step2.getStringExtra("phoneNum"));
        assertTrue(requests.get(0).startsWith("/api/bind_phone"));
        assertTrue(requests.get(0).contains("123456"));
    }

    private static String awaitToast() throws InterruptedException {
        for (int i = 0; i < 1000 && ShadowToast.getLatestToast() == null; i++) {
            idle(0);
            Thread.sleep(10);
        }
        return ShadowToast.getTextOfLatestToast();
    }
}
