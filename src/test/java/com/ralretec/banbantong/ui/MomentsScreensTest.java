/*
 * Exercises the moments screens against one local HttpServer that answers every path. Each request
 * body is scanned for a multipart businessCode part; that code, or the path when there is none,
 * selects the canned reply in replies and becomes the key under which posts records the body.
 * Tests fill replies before opening a screen, then use posted to check what was sent and waitFor
 * to let worker-thread results reach the views. Most tests enter through openTimeline, which logs
 * in and opens the timeline from the home screen the way a user would. Preferences are reset
 * before and after each test so none sees another's stored moments or news.
 */
package com.ralretec.banbantong.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralretec.banbantong.R;
import com.ralretec.banbantong.api.model.Moment;
import com.ralretec.banbantong.api.model.MomentsPushNews;
import com.ralretec.banbantong.storage.local.AppPreferences;
import com.ralretec.banbantong.storage.local.UserPreferences;
import com.ralretec.banbantong.task.ThreadPoolManager;
import com.renvovan.BanbantongApp;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * The moments timeline, its praise and comments, the moment detail, the news list and writing a moment,
 * against a local server.
 */
@RunWith(RobolectricTestRunner.class)
public class MomentsScreensTest {
    /**
     * Lazily skips from the businessCode part header to its first blank line, then captures the
     * digits that follow as the part's value.
     */
    private static final Pattern CODE = Pattern.compile("name=\"businessCode\"[\\s\\S]*?\\r\\n\\r\\n(\\d+)");
    /**
     * Moment 5, posted by user 21, with a single comment (id 8, user 22, replyId 0); the detail
     * test replies to that comment, and the timeline test copies this moment with a different id
     * and text.
     */
    private static final String MOMENT = "{\"shareId\":5,\"content\":\"春游\",\"createDate\":1700000000000,"
            + "\"sendUserId\":21,\"sendUserName\":\"王老师\",\"praiseCount\":0,\"isPraise\":false,\"praiseUsers\":[],"
            + "\"comments\":[{\"commentId\":8,\"commentUserId\":22,\"commentUserName\":\"李妈妈\",\"replyId\":0,"
            + "\"commentContent\":\"好\"}]}";

    /**
     * A body with code "200" stands for a successful business reply.
     */
    private static final String OK = "{\"code\":\"200\"}";

    private HttpServer server;
    private Resources appResources;
    /** Replies by businessCode, or by path for calls without one. */
    private final Map<String, String> replies = new HashMap<String, String>();
    /** Each request: its businessCode (or path) and its body. */
    private final List<String[]> posts = new CopyOnWriteArrayList<String[]>();

    @Before
    public void startServer() throws Exception {
        resetPreferences();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The root context matches every path by prefix, so every request reaches this one
        // handler.
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Matcher code = CODE.matcher(body);
            // The first businessCode in the body becomes the key; uploads carry none and are keyed
            // by path instead.
            String key = code.find() ? code.group(1) : exchange.getRequestURI().getPath();
            posts.add(new String[] { key, body });
            String reply = replies.get(key);
            byte[] bytes = (reply == null ? "{}" : reply).getBytes(StandardCharsets.UTF_8);
            // A key with no reply gets a 404 with {}, so a request no test expects fails visibly
            // rather than hanging.
            exchange.sendResponseHeaders(reply == null ? 404 : 200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        appResources = ApiBaseUrl.pointAt(server);
        // This account name is what the app shows as the current user on new praises and comments.
        AppPreferences.getInstance().setAccountName("我");
    }

    @After
    public void stopServer() throws Exception {
        server.stop(0);
        // A request left waiting on this server must not hold up the next test's requests.
        ThreadPoolManager.shutdown();
        ApiBaseUrl.restore(appResources);
        // Resetting again on the way out keeps this test's account files away from any test that
        // runs next.
        resetPreferences();
    }

    /** The preference singletons outlive the test's app; each test starts from this app's files. */
    private static void resetPreferences() throws Exception {
        // Nulling the private static instance makes the next getInstance build a fresh
        // AppPreferences over the current application's files.
        Field instance = AppPreferences.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        UserPreferences.resetInstance();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** The posts made so far with this businessCode (or path). */
    private List<String> posted(String key) {
        List<String> bodies = new ArrayList<String>();
        for (String[] post : posts) {
            if (post[0].equals(key)) {
                bodies.add(post[1]);
            }
        }
        return bodies;
    }

    private MomentsActivity openTimeline() throws Exception {
        AppPreferences prefs = AppPreferences.getInstance();
        // Login state and account type must be set before initUserData loads the account's user
        // data.
        prefs.setLoginComplete(true);
        prefs.setAccountType(1);
        BanbantongApp.getInstance().initUserData();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.tab_desk).performClick();
        // Running the looper lets the tab switch commit the desk fragment, so it can be found by
        // its tag.
        shadowOf(Looper.getMainLooper()).idle();
        // The moments entry lives in the desk fragment's view, not in the activity's own layout.
        home.getSupportFragmentManager().findFragmentByTag("desk").getView().findViewById(R.id.rl_moments).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(MomentsActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MomentsActivity.class, intent).setup().get();
    }

    /** The timeline opened from the discovery tab shows the moments the server lists and keeps them for the next start. */
    @Test
    public void timelineLoadsTheServersMoments() throws Exception {
        // The copy swaps the id and the text at once, giving two moments whose rows can be told
        // apart.
        replies.put("1006", "{\"code\":\"200\",\"shares\":[" + MOMENT + "," + MOMENT.replace("5,\"content\":\"春游", "6,\"content\":\"运动会") + "]}");
        MomentsActivity moments = openTimeline();
        assertEquals("发现", ((TextView) moments.findViewById(R.id.actionbar_title)).getText().toString());
        waitFor(() -> moments.momentsAdapter != null);
        assertEquals(2, moments.momentsAdapter.getCount());
        // The timeline's first load sends type 0.
        assertTrue(posted("1006").get(0).contains("\"type\":0"));
        View row = moments.momentsAdapter.getView(1, null, moments.momentsList);
        assertEquals("运动会", ((TextView) row.findViewById(R.id.share_content)).getText().toString());
        // The loaded moments are also stored in preferences so the next start can show them before
        // the server replies.
        assertTrue(UserPreferences.getInstance().getMoments2().contains("春游"));
    }

    /** A row's praise button praises the moment at once and posts it; its comment button opens the bar that posts the comment. */
    @Test
    public void praiseAndCommentOnATimelineMoment() throws Exception {
        replies.put("1006", "{\"code\":\"200\",\"shares\":[" + MOMENT + "]}");
        replies.put("1003", OK);
        replies.put("1005", OK);
        MomentsActivity moments = openTimeline();
        waitFor(() -> moments.momentsAdapter != null);
        View row = moments.momentsAdapter.getView(0, null, moments.momentsList);
        // The count becomes 1 at once, before the praise request has been answered.
        row.findViewById(R.id.moment_divider).performClick();
        assertEquals("1", ((TextView) row.findViewById(R.id.foot_comment_prise_count)).getText().toString());
        waitFor(() -> posted("1003").size() == 1);
        assertTrue(posted("1003").get(0).contains("{\"shareId\":5}"));
        Moment moment = (Moment) moments.momentsAdapter.getItem(0);
        // The praise is added locally under the account name set in startServer.
        assertEquals("我", moment.getPraiseUsers().get(0).getPraiseUserName());

        row.findViewById(R.id.comment_divider).performClick();
        assertTrue(moments.commentPopup.isShow());
        // The comment bar is a popup window; the test finds it through the application's latest
        // popup, with the input at child 0 and the send button at child 1.
        ViewGroup bar = (ViewGroup) shadowOf(moments.getApplication()).getLatestPopupWindow().getContentView();
        EditText input = (EditText) bar.getChildAt(0);
        assertEquals("评论", input.getHint().toString());
        input.setText("谢谢老师");
        bar.getChildAt(1).performClick();
        // The bar closes after the comment is posted and answered.
        waitFor(() -> !moments.commentPopup.isShow());
        String comment = posted("1005").get(0);
        assertTrue(comment.contains("\"shareId\":5") && comment.contains("谢谢老师"));
        // The new comment is appended after the existing one in the moment's own list.
        assertEquals(2, moment.getComments().size());
        assertEquals("谢谢老师", moment.getComments().get(1).getCommentContent());
    }

    /** Stored news shows as a tip above the timeline; it opens the news list, whose row opens that moment, and coming back clears it. */
    @Test
    public void newsTipOpensTheNewsListAndItsMoment() throws Exception {
        MomentsPushNews news = new MomentsPushNews();
        news.setShareId(5L);
        news.setUserName("李妈妈");
        news.setContent("好");
        news.setShareContent("春游");
        news.setOperationType(0);
        news.setOperationTime(1700000000000L);
        // A single stored news item, so the tip counts one new message.
        UserPreferences.getInstance().addMomentsNews(news);
        // An empty timeline, so the tip is the only thing shown above it.
        replies.put("1006", "{\"code\":\"200\",\"shares\":[]}");
        MomentsActivity moments = openTimeline();
        View tip = moments.headerView.findViewById(R.id.moments_news_tip);
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertEquals("1条新消息", ((TextView) tip.findViewById(R.id.moments_news_text)).getText().toString());
        tip.performClick();

        ShadowActivity.IntentForResult started = shadowOf(moments).getNextStartedActivityForResult();
        // The news list is started for result with code 2; coming back under that code is what
        // clears the tip.
        assertEquals(2, started.requestCode);
        MomentsNewsListActivity list = Robolectric.buildActivity(MomentsNewsListActivity.class, started.intent).setup().get();
        ListView rows = (ListView) list.findViewById(R.id.lv_moment_news);
        assertEquals(1, rows.getAdapter().getCount());
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("好", ((TextView) row.findViewById(R.id.iconContent)).getText().toString());
        rows.performItemClick(row, 0, 0);
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(MomentsDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The row passes the news item's shareId as a long extra to the detail.
        assertEquals(5L, detail.getLongExtra("shareId", 0));

        list.findViewById(R.id.actionbar_back).performClick();
        assertTrue(list.isFinishing());
        // Even a canceled result with no data hides the tip and removes the stored news.
        shadowOf(moments).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        assertEquals(View.GONE, tip.getVisibility());
        assertEquals(null, UserPreferences.getInstance().getMomentsNews());
    }

    /** The detail loads the moment the news list names, praises it and replies to its comment. */
    @Test
    public void detailShowsTheMomentAndRepliesToAComment() throws Exception {
        // The detail expects the moment wrapped in a share field.
        replies.put("1010", "{\"code\":\"200\",\"share\":" + MOMENT + "}");
        replies.put("1003", OK);
        replies.put("1005", OK);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MomentsDetailActivity.class).putExtra("shareId", 5L);
        MomentsDetailActivity detail = Robolectric.buildActivity(MomentsDetailActivity.class, intent).setup().get();
        // moment is set only once the reply is parsed, which marks the end of the load.
        waitFor(() -> detail.moment != null);
        assertTrue(posted("1010").get(0).contains("\"shareId\":5"));
        assertEquals("春游", ((TextView) detail.findViewById(R.id.moments_content_text)).getText().toString());
        ViewGroup comments = (ViewGroup) detail.findViewById(R.id.moments_pl_preview_container);
        // Each comment line shows the commenter's name, a colon and a space, then the text.
        assertEquals("李妈妈: 好", ((TextView) comments.getChildAt(0).findViewById(R.id.moments_pl_item_text)).getText().toString());

        detail.findViewById(R.id.moments_praise_layout).performClick();
        assertEquals("1", ((TextView) detail.findViewById(R.id.moments_praise_text)).getText().toString());
        waitFor(() -> posted("1003").size() == 1);

        comments.getChildAt(0).performClick();
        ViewGroup bar = (ViewGroup) shadowOf(detail.getApplication()).getLatestPopupWindow().getContentView();
        EditText input = (EditText) bar.getChildAt(0);
        // Tapping a comment turns the bar into a reply to that commenter.
        assertEquals("回复李妈妈:", input.getHint().toString());
        input.setText("收到");
        bar.getChildAt(1).performClick();
        waitFor(() -> !detail.commentPopup.isShow());
        // The reply's replyId is the tapped comment's commentId, 8.
        assertTrue(posted("1005").get(0).contains("\"replyId\":8"));
        // The added line names the current user, then the person replied to, then the text.
        assertEquals("我回复李妈妈: 收到",
                ((TextView) comments.getChildAt(1).findViewById(R.id.moments_pl_item_text)).getText().toString());
    }

    /** A moment written from the timeline uploads its image, then publishes the text and the image's URL, and the timeline reloads. */
    @Test
    public void writingAMomentUploadsTheImageThenPublishes() throws Exception {
        replies.put("1006", "{\"code\":\"200\",\"shares\":[]}");
        // The upload reply is the bare image URL, which the publish request then lists under pics.
        replies.put("/api/upload_attachments", "http://127.0.0.1/pics/m1.jpg");
        replies.put("1001", OK);
        MomentsActivity moments = openTimeline();
        waitFor(() -> moments.momentsAdapter != null);
        moments.findViewById(R.id.actionbar_right).performClick();
        ShadowActivity.IntentForResult started = shadowOf(moments).getNextStartedActivityForResult();
        // The write screen is started for result with code 1; its RESULT_OK is what triggers the
        // reload.
        assertEquals(1, started.requestCode);
        WriteMomentActivity write = Robolectric.buildActivity(WriteMomentActivity.class, started.intent).setup().get();
        write.publishButton.performClick();
        // Publishing with neither text nor images shows a toast and sends nothing.
        assertEquals("请分享文字或图片", ShadowToast.getTextOfLatestToast());

        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("jpeg-bytes".getBytes(StandardCharsets.UTF_8));
        }
        ImageInfo image = new ImageInfo();
        image.path = file.getPath();
        image.mimeType = "image/jpeg";
        HashSet<ImageInfo> picked = new HashSet<ImageInfo>();
        picked.add(image);
        // The picked images arrive as a HashSet of ImageInfo under selected_image_set, with
        // request code 1.
        write.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("selected_image_set", picked));
        // The image is added to the adapter asynchronously, hence the wait.
        waitFor(() -> write.imageAdapter.getShareImageCount() == 1);
        write.contentInput.setText("春游 快乐");
        write.publishButton.performClick();

        // The screen finishes only after the upload and the publish have both replied.
        waitFor(write::isFinishing);
        assertTrue(posted("/api/upload_attachments").get(0).contains("jpeg-bytes"));
        String publish = posted("1001").get(0);
        // The content is sent form-encoded, with the space as +, inside the JSON string.
        assertTrue(publish, publish.contains("\"content\":\"%E6%98%A5%E6%B8%B8+%E5%BF%AB%E4%B9%90\""));
        assertTrue(publish, publish.contains("\"pics\":[\"http://127.0.0.1/pics/m1.jpg\"]"));
        assertEquals(Activity.RESULT_OK, shadowOf(write).getResultCode());
        shadowOf(moments).receiveResult(started.intent, Activity.RESULT_OK, null);
        // RESULT_OK makes the timeline load again, so a second load request is posted.
        waitFor(() -> posted("1006").size() == 2);
    }
}
