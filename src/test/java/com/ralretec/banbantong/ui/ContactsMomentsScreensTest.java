/*
 * Drives the contacts, talk, moments-preview, web and service-account screens under Robolectric,
 * each started from the screen or intent that starts it in the app. Tests that need replies call
 * serve, which starts a JDK HttpServer on a free local port and points the app's base URL at it.
 * Each handler records a path's last query and body in requests, and sent reads one named value
 * back from them. Background replies reach the views only when the main looper is idled, so
 * waitFor polls a condition while idling it. The next helper checks the activity a screen started
 * and builds it from that same intent.
 */
package com.ralretec.banbantong.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renvovan.BanbantongApp;
import com.ralretec.banbantong.R;
import com.ralretec.banbantong.storage.db.AccountDao;
import com.ralretec.banbantong.storage.db.TalkStore;
import com.ralretec.banbantong.storage.local.AppPreferences;
import com.ralretec.banbantong.storage.local.UserPreferences;
import com.ralretec.banbantong.task.ThreadPoolManager;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Moments, contacts, discussion groups and service accounts, started the way their callers start them.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsMomentsScreensTest {
    private HttpServer server;
    private Resources appResources;
    /** Each served path's last request: its query, then its body. */
    private final Map<String, String> requests = new ConcurrentHashMap<String, String>();

    /** The preference singletons outlive the test's app: each test opens the account's files afresh. */
    @Before
    public void openAccount() {
        // Clearing the private static field through reflection makes the next getInstance build a
        // new AppPreferences over this test's application files.
        ReflectionHelpers.setStaticField(AppPreferences.class, "instance", null);
        UserPreferences.resetInstance();
        ((BanbantongApp) RuntimeEnvironment.getApplication()).initUserData();
    }

    @After
    public void stopServer() {
        // Only tests that called serve have a server, and only those changed the base URL and may
        // have left pool threads running, so the others skip this teardown.
        if (server != null) {
            server.stop(0);
            // A request left waiting on this server must not hold up the next test's requests.
            ThreadPoolManager.shutdown();
            // Puts back the resources pointAt replaced, so the next test does not start aimed at a
            // server that has stopped.
            ApiBaseUrl.restore(appResources);
        }
    }

    /** Serves each path (given in pairs with its reply) and points the api_base_url setting at the server. */
    private void serve(String... pathsAndReplies) throws Exception {
        // Port 0 lets the system pick a free port, so tests never collide on a fixed one; a
        // backlog of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The arguments alternate path then reply, so an odd count fails on the missing reply; a
        // path given twice keeps only one context.
        for (int i = 0; i < pathsAndReplies.length; i += 2) {
            String path = pathsAndReplies[i];
            byte[] body = pathsAndReplies[i + 1].getBytes(StandardCharsets.UTF_8);
            // HttpServer matches contexts by path prefix, and each handler overwrites its path's
            // entry, so requests holds the last call only.
            server.createContext(path, exchange -> {
                // A request with no query stores the text "null" before the newline; the body
                // follows the newline, so sent can tell the two apart.
                requests.put(path, exchange.getRequestURI().getQuery() + "\n"
                        + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                // A length of -1 sends no body, while 0 would start a chunked reply, so an empty
                // reply such as the one for set_friend_remark answers with headers alone.
                exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            });
        }
        server.start();
        // pointAt returns the resources it replaced, which stopServer hands back to restore.
        appResources = ApiBaseUrl.pointAt(server);
    }

    /** The value the last request to a path sent under a name, from its query or its multipart body. */
    private String sent(String path, String name) {
        // The first alternative matches name=value at the start of the recorded text or after an
        // &, stopping at & or the newline, so only the query is searched. The second matches a
        // multipart header line containing name="...", skips any further header lines, then the
        // blank CRLF line, and takes the value up to the next CR. For example, a query of type=0
        // records "type=0\n..." and sent(path, "type") returns "0". The name is inserted into the
        // pattern as is, so it must contain no regex metacharacters.
        Matcher m = Pattern.compile("(?:^|&)" + name + "=([^&\\n]*)|name=\"" + name
                + "\"[^\\n]*\\n(?:[^\\r\\n]+\\r\\n)*\\r\\n([^\\r]*)").matcher(requests.get(path));
        assertTrue(path + " sent no " + name, m.find());
        // Exactly one alternative matched, so whichever group is not null holds the value,
        // returned raw with no URL decoding.
        return m.group(1) != null ? m.group(1) : m.group(2);
    }

    /** Types a remark into the dialog the profile's remark button opens, and confirms it. */
    private static void confirmRemark(String remark) {
        // Relies on the remark button having just shown its dialog, so nothing else may open a
        // dialog between the click and this call.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_save_remark_edittext)).setText(remark);
        dialog.findViewById(R.id.dialog_ok_btn).performClick();
    }

    /**
     * A ListView creates child views only during layout, so a test that reads getChildAt or
     * touches a view first lays it out at a fixed 480 by 800 size.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }

    /**
     * Up to 500 rounds of 10 ms, about five seconds, each idling the main looper so results posted
     * from worker threads reach the views. The final assert fails the test with the condition
     * still false.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * getNextStartedActivity consumes the intent, so a second call looks at the activity started
     * after it.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Building from the captured intent gives the new screen exactly the extras its caller put
        // in.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** A moment image tapped in WriteMomentActivity opens the preview; removing it there returns its path and drops it. */
    @Test
    public void previewRemovesAnImageFromTheMomentBeingWritten() throws Exception {
        // Built with no intent, as when opened bare; the images arrive below as activity results.
        WriteMomentActivity write = Robolectric.buildActivity(WriteMomentActivity.class).setup().get();
        ArrayList<String> paths = new ArrayList<String>();
        for (String name : new String[] { "a.jpg", "b.jpg" }) {
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
            // Only the path matters here, so empty files in the cache directory are enough.
            new FileOutputStream(file).close();
            paths.add(file.getPath());
            // Each result carries one output_file_path, as a capture returns it, and each appends
            // one image to the grid.
            write.onActivityResult(4, Activity.RESULT_OK, new Intent().putExtra("output_file_path", file.getPath()));
        }
        GridView grid = (GridView) write.findViewById(R.id.shareImageGridView);
        // Position 1 is the second image, b.jpg, whose path should come back as deleted.
        grid.performItemClick(null, 1, 1);

        ShadowActivity.IntentForResult started = shadowOf(write).getNextStartedActivityForResult();
        // The result is routed back by request code, so the preview must be started for result
        // with 101.
        assertEquals(101, started.requestCode);
        MultiImagePreviewActivity preview = Robolectric.buildActivity(MultiImagePreviewActivity.class, started.intent)
                .setup().get();
        // In this mode the preview offers removal, not saving, so the save button stays hidden.
        assertEquals(View.GONE, preview.findViewById(R.id.multi_image_save).getVisibility());
        // Removing and then closing is what produces the result: the preview finishes with
        // RESULT_OK and the removed paths.
        preview.findViewById(R.id.multi_image_remove).performClick();
        preview.findViewById(R.id.multi_image_close).performClick();

        ShadowActivity shadowPreview = shadowOf(preview);
        assertTrue(preview.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowPreview.getResultCode());
        ArrayList<String> deleted = shadowPreview.getResultIntent().getStringArrayListExtra("image_file_path_deleted");
        assertEquals(Arrays.asList(paths.get(1)), deleted);
        // Delivering the preview's own result to the writer leaves only a.jpg in the adapter.
        shadowOf(write).receiveResult(started.intent, shadowPreview.getResultCode(), shadowPreview.getResultIntent());
        assertEquals(Arrays.asList(paths.get(0)), write.imageAdapter.getShareImageFileList());
    }

    /** A page that fails to load is replaced by the bundled error page, and the bar hides when loading ends. */
    @Test
    public void webViewShowsTheErrorPageWhenLoadingFails() {
        // Port 1 is not served, so the load can only fail; the test raises the error by hand
        // below.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyWebViewActivity.class)
                .putExtra("detail_url", "http://127.0.0.1:1/article?id=1").putExtra("title", "文章");
        MyWebViewActivity activity = Robolectric.buildActivity(MyWebViewActivity.class, intent).setup().get();
        WebView webView = (WebView) activity.findViewById(R.id.webView);
        assertEquals("http://127.0.0.1:1/article?id=1", shadowOf(webView).getLastLoadedUrl());

        // Calls the four-argument onReceivedError with code -2, as the shadow does not fail the
        // load by itself.
        shadowOf(webView).getWebViewClient().onReceivedError(webView, -2, "refused", "http://127.0.0.1:1/article?id=1");
        // The error page is loaded through a posted step, so the looper must run before the URL is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("file:///android_asset/error_load_url.html", shadowOf(webView).getLastLoadedUrl());
        // The error alone leaves the progress bar showing; only a progress of 100 hides it.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progressbar).getVisibility());
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.findViewById(R.id.progressbar).getVisibility());
    }

    /** The add-account screen, opened from the account grid, lists the categories the server replies and the first one's accounts. */
    @Test
    public void addAccountScreenListsTheServersCategories() throws Exception {
        // Two categories, the first with two accounts and the second empty, so the account list's
        // count of 2 can come only from the first category.
        serve("/api/all_classfy_by_op_account_type", "[{\"classfyId\":1,\"classfyName\":\"教育局\",\"educationAccounts\":"
                + "[{\"accountId\":7,\"name\":\"市教育局\"},{\"accountId\":8,\"name\":\"区教育局\"}]},"
                + "{\"classfyId\":2,\"classfyName\":\"学校\",\"educationAccounts\":[]}]");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OpenPlatformAccountGridActivity.class)
                .putExtra("type", 1);
        OpenPlatformAccountGridActivity grid = Robolectric.buildActivity(OpenPlatformAccountGridActivity.class, intent)
                .setup().get();
        // The header's right action is the add button that opens the add-account screen.
        grid.findViewById(R.id.iv_header_right_action).performClick();
        OpAddAccountActivity add = next(grid, OpAddAccountActivity.class);

        // classifyAdapter is set only once the reply has been parsed on the main thread, so it
        // marks the end of the load.
        waitFor(() -> add.classifyAdapter != null);
        assertEquals(2, add.classifyAdapter.getCount());
        assertEquals(2, add.accountAdapter.getCount());
        assertEquals(View.GONE, add.loadingView.getVisibility());
        // The reply's accounts carry no accountType, so this checks the value the app sets on
        // them, matching the type extra of 1 the grid received.
        assertEquals(1, (int) add.classifyAdapter.getData().get(0).getEducationAccounts().get(0).getAccountType());
    }

    /** Starting a discussion group goes from the teacher picker to the parent picker to the summary; a picker adding to a group closes on back. */
    @Test
    public void talkCreationWalksThroughBothPickers() {
        // With no server, the pickers read their classes from the stored JSON; both lists use the
        // same single class and member.
        String classes = "[{\"classId\":3,\"className\":\"一班\",\"members\":[{\"accountId\":11,\"name\":\"王老师\"}]}]";
        UserPreferences.getInstance().setTalkTeacherListJson(classes);
        UserPreferences.getInstance().setTalkParentListJson(classes);
        TalkAddTeacherActivity teachers = Robolectric.buildActivity(TalkAddTeacherActivity.class).setup().get();
        teachers.findViewById(R.id.talk_add_bottom_button).performClick();

        Intent toParents = shadowOf(teachers).getNextStartedActivity();
        // A type of 0 is what the teacher picker passes when starting a new discussion group.
        assertEquals(0, toParents.getIntExtra("type", -1));
        TalkAddParentActivity parents = Robolectric.buildActivity(TalkAddParentActivity.class, toParents).setup().get();
        // The title's right text closes this picker, so a fresh instance is built from the same
        // intent to test the finish button.
        parents.findViewById(R.id.base_Title_Right_Text).performClick();
        assertTrue(parents.isFinishing());
        parents = Robolectric.buildActivity(TalkAddParentActivity.class, toParents).setup().get();
        parents.findViewById(R.id.action_finish_btn).performClick();
        next(parents, TalkAddCompletedActivity.class);
        assertTrue(parents.isFinishing());

        Intent addToTalk = new Intent(RuntimeEnvironment.getApplication(), TalkAddTeacherActivity.class)
                .putExtra("type", 2).putExtra("talk_id", 5);
        teachers = Robolectric.buildActivity(TalkAddTeacherActivity.class, addToTalk).setup().get();
        teachers.findViewById(R.id.header_back_view).performClick();
        assertTrue(teachers.isFinishing());
    }

    /** The parent list, refreshed from the server into the stored parents, opens a parent whose remark name is saved. */
    @Test
    public void parentListOpensAParentWhoseRemarkIsSaved() throws Exception {
        // The stored list and the server's reply are the same JSON, so the rows do not depend on
        // which of the two the screen shows.
        String parents = "[{\"classId\":3,\"className\":\"一班\",\"parentInfos\":[{\"letter\":\"L\","
                + "\"parents\":[{\"id\":2001,\"name\":\"李家长\"}]}]}]";
        serve("/api/parents", parents, "/api/parent_detail", "{\"id\":2001,\"name\":\"李家长\",\"phoneNumber\":\"139\"}",
                "/api/set_friend_remark", "");
        UserPreferences.getInstance().setParentListJson(parents);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ParentActivity.class).putExtra("type", 0);
        ParentActivity list = Robolectric.buildActivity(ParentActivity.class, intent).setup().get();
        waitFor(() -> !list.loadingDialog.isShowing());
        // The refresh must pass the screen's type extra to the server unchanged.
        assertEquals("0", sent("/api/parents", "type"));
        // Refreshing parents must leave the enterprise contacts in preferences untouched.
        assertNull(UserPreferences.getInstance().getEnterpriseContactsList());

        layout(list.listView);
        // Position 1 is passed with the child view at index 1 of the laid-out list.
        list.listView.performItemClick(list.listView.getChildAt(1), 1, 0);
        ParentInfoActivity info = next(list, ParentInfoActivity.class);
        View nameRow = info.findViewById(R.id.user_name_layout);
        TextView name = (TextView) nameRow.findViewById(R.id.information_item_content);
        // The name shows before the detail request finishes, so it comes from the list's data, not
        // from parent_detail.
        assertEquals("李家长", name.getText().toString());
        waitFor(() -> !info.loadingDialog.isShowing());
        // The phone number comes only from the parent_detail reply.
        assertEquals("139", ((TextView) info.findViewById(R.id.user_phone_layout)
                .findViewById(R.id.information_item_content)).getText().toString());

        nameRow.findViewById(R.id.information_item_btn).performClick();
        // The surrounding spaces check that the remark is trimmed before it is shown, sent and
        // stored.
        confirmRemark(" 妈妈 ");
        // The row then shows the remark followed by the real name in parentheses.
        waitFor(() -> "妈妈(李家长)".equals(name.getText().toString()));
        assertEquals("2001", sent("/api/set_friend_remark", "friendId"));
        assertEquals("妈妈", sent("/api/set_friend_remark", "remarkName"));
        // The remark is also written into the stored parent list, reached here by class, letter
        // group and parent.
        waitFor(() -> "妈妈".equals(UserPreferences.getInstance().getParentList().get(0).getParentInfos().get(0)
                .getParents().get(0).getAnotherName()));
    }

    /** The teacher list shows the stored teachers and opens one whose remark name is saved into the stored list. */
    @Test
    public void teacherListOpensATeacherWhoseRemarkIsSaved() throws Exception {
        String teachers = "[{\"classId\":3,\"className\":\"一班\",\"accounts\":[{\"id\":1001,\"name\":\"王老师\"}]}]";
        serve("/api/teachers", teachers, "/api/teacher_detail", "{\"id\":1001,\"name\":\"王老师\","
                + "\"courses\":[{\"classesName\":\"一班\",\"courseName\":\"语文\"}]}", "/api/set_friend_remark", "");
        UserPreferences.getInstance().setTeacherListJson(teachers);
        TeacherActivity list = Robolectric.buildActivity(TeacherActivity.class).setup().get();
        GridView grid = (GridView) list.findViewById(R.id.inner_grid);
        // GridView.performItemClick needs a child view, so one is made from the adapter for
        // position 0.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        TeacherInfoActivity info = next(list, TeacherInfoActivity.class);
        waitFor(() -> !info.loadingDialog.isShowing());
        TextView subjects = (TextView) info.findViewById(R.id.row_subjects).findViewById(R.id.member_content);
        // Each course shows as its class name, a hyphen, then the course name.
        assertEquals("一班-语文", subjects.getText().toString());

        View nameRow = info.findViewById(R.id.row_name);
        nameRow.findViewById(R.id.btn_right).performClick();
        confirmRemark("王哥");
        TextView name = (TextView) nameRow.findViewById(R.id.member_content);
        waitFor(() -> "王哥(王老师)".equals(name.getText().toString()));
        assertEquals("1001", sent("/api/set_friend_remark", "friendId"));
        // Unlike the parent list, the teacher list stores the combined text, remark plus real
        // name, as the teacher's name.
        waitFor(() -> "王哥(王老师)".equals(UserPreferences.getInstance().getTeacherList().get(0).getAccounts().get(0)
                .getName()));
    }

    /** A talk from the list opens its chat, whose title opens the talk's info: renaming posts the name, quitting leaves the talk. */
    @Test
    public void talkInfoRenamesAndQuitsATalkFromTheList() throws Exception {
        // talk_info lists one teacher and one parent, which is where the title's count of two
        // comes from.
        serve("/api/talk_list", "[{\"id\":5,\"name\":\"家委会\"}]", "/api/talk_info", "{\"name\":\"家委会\",\"type\":1,"
                + "\"teachers\":[{\"accountId\":11,\"name\":\"王老师\"}],\"parents\":[{\"accountId\":21,\"name\":\"李家长\"}]}",
                "/api/rename_talk", "", "/api/quit_talk", "");
        TalkListActivity talks = Robolectric.buildActivity(TalkListActivity.class).setup().get();
        ListView list = (ListView) talks.findViewById(R.id.talklist_listview);
        // The list's adapter is set only after talk_list replies, so the count is checked only
        // once it is there.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        list.performItemClick(null, 0, 0);
        ChatActivity chat = next(talks, ChatActivity.class);
        chat.findViewById(R.id.img_chat_title).performClick();
        TalkInfoActivity info = next(chat, TalkInfoActivity.class);
        TextView title = (TextView) info.findViewById(R.id.tv_title);
        // The title counts teachers and parents together: one plus one shows 2.
        waitFor(() -> "讨论组(2人)".equals(title.getText().toString()));

        info.findViewById(R.id.rl_modifyname_intro).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        EditText nameEdit = (EditText) rename.findViewById(R.id.dialog_name_edit);
        // The rename dialog opens filled with the current name from talk_info.
        assertEquals("家委会", nameEdit.getText().toString());
        nameEdit.setText("家长委员会");
        rename.findViewById(R.id.dialog_confirm_button).performClick();
        // The new name is saved into TalkStore under talk id 5 once rename_talk replies.
        waitFor(() -> "家长委员会".equals(TalkStore.getInstance(info).getNameById(5)));
        assertEquals("5", sent("/api/rename_talk", "talkId"));
        // The result intent's type tells the caller what changed: 2 after a rename, and 3 after
        // leaving the talk below.
        assertEquals(2, shadowOf(info).getResultIntent().getIntExtra("type", 0));

        info.findViewById(R.id.delete_btn).performClick();
        // Leaving needs the confirmation dialog's positive button; the delete button only opens
        // it.
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        waitFor(info::isFinishing);
        assertEquals("5", sent("/api/quit_talk", "talkId"));
        assertEquals(3, shadowOf(info).getResultIntent().getIntExtra("type", 0));
        // After quit_talk replies, the talk is deleted from the store and the screen finishes.
        assertNull(TalkStore.getInstance(info).getTalkById(5));
    }

    /** The talk settings, opened from the talk's info, show the server's level, post a chosen one and keep the pin switch. */
    @Test
    public void talkSettingsPostTheChosenLevel() throws Exception {
        // talk_info replies {} so that only talk_setting feeds this screen; talk_setting replies
        // the bare number 2.
        serve("/api/talk_info", "{}", "/api/talk_setting", "2", "/api/set_talk_type", "");
        // talk_id is passed as a long here, unlike the int used by the picker test.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TalkInfoActivity.class).putExtra("talk_id", 5L);
        TalkInfoActivity info = Robolectric.buildActivity(TalkInfoActivity.class, intent).setup().get();
        info.findViewById(R.id.rl_seting_intro).performClick();
        TalkSettingActivity settings = next(info, TalkSettingActivity.class);
        ImageView second = (ImageView) settings.findViewById(R.id.option_1_icon);
        // The server's 2 is stored as 1 and marks option 1 with the on radio, so stored values sit
        // one below the server's level.
        waitFor(() -> shadowOf(second.getDrawable()).getCreatedFromResId() == R.drawable.chat_radio_on);
        assertEquals(1, UserPreferences.getInstance().getTalkMsgConfig(5));

        settings.findViewById(R.id.option_2_layout).performClick();
        // Picking option 2 stores 2 and posts type 3, the same offset of one as the reply above.
        waitFor(() -> UserPreferences.getInstance().getTalkMsgConfig(5) == 2);
        assertEquals("3", sent("/api/set_talk_type", "type"));
        assertEquals("5", sent("/api/set_talk_type", "talkId"));

        View pin = settings.findViewById(R.id.to_top_switch_Button);
        // The pin switch is driven by raw touches, which reach it only when it has bounds, so the
        // whole window is laid out first.
        layout(settings.getWindow().getDecorView());
        long t = SystemClock.uptimeMillis();
        // A down and an up at (1, 1) with the same time form a tap inside the switch.
        pin.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        pin.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
        assertTrue(UserPreferences.getInstance().isTalkMsgTop(5));
    }

    /** A searched account opens its profile, which follows it (stored locally) and, after confirming, unfollows it. */
    @Test
    public void searchOpensAnAccountToFollowAndUnfollow() throws Exception {
        // account_info says isAttention 0, so the profile opens in the not-followed state.
        serve("/api/search_content", "[{\"accountId\":7,\"name\":\"市教育局\"}]",
                "/api/account_info", "{\"accountId\":7,\"name\":\"市教育局\",\"isAttention\":0}",
                "/api/account_status", "", "/api/account_friends", "");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OpenPlatformSearchActivity.class)
                .putExtra("account_type", 1);
        OpenPlatformSearchActivity search = Robolectric.buildActivity(OpenPlatformSearchActivity.class, intent).setup().get();
        search.findViewById(R.id.btn_search).performClick();
        // An empty keyword only shows a toast; the search request is sent only once text is
        // entered.
        assertEquals("请先输入关键字", ShadowToast.getTextOfLatestToast());
        search.searchInput.setText("教育");
        search.findViewById(R.id.btn_search).performClick();
        waitFor(() -> search.resultAdapter != null && search.resultAdapter.getCount() == 1);
        assertEquals("教育", sent("/api/search_content", "keyword"));
        // The search passes the account_type extra, 1, as its type.
        assertEquals("1", sent("/api/search_content", "type"));

        search.resultList.performItemClick(null, 0, 0);
        OpenPlatformAccountInfoActivity info = next(search, OpenPlatformAccountInfoActivity.class);
        Button follow = (Button) info.findViewById(R.id.btn_follow);
        waitFor(() -> "关注".equals(follow.getText().toString()));
        follow.performClick();
        // The button flips only after account_status replies, and the followed account is then
        // saved in AccountDao.
        waitFor(() -> "取消关注".equals(follow.getText().toString()));
        assertEquals("7", sent("/api/account_status", "accountId"));
        assertEquals("市教育局", AccountDao.getInstance(info).getAccountById(7).getName());

        follow.performClick();
        // Unfollowing, unlike following, first asks for confirmation.
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        waitFor(() -> "关注".equals(follow.getText().toString()));
        assertEquals("7", sent("/api/account_friends", "accountId"));
        // After unfollowing, the account still loads from AccountDao but without a SQLite id.
        assertNull(AccountDao.getInstance(info).getAccountById(7).getSqliteId());
    }

    /** An account's brief opens its history, and a past article opens in the web view with the detail URL and the token. */
    @Test
    public void accountHistoryOpensAnArticle() throws Exception {
        serve("/api/account_info", "{\"accountId\":7,\"name\":\"市教育局\",\"isAttention\":1}",
                "/api/article_message", "[{\"contentId\":\"31\",\"title\":\"通知\",\"contentUrl\":\"http://127.0.0.1:1/a?id=31\"}]");
        // The token saved here is the one the history appends to article URLs.
        AppPreferences.getInstance().setAccessToken("tok");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OpenPlatformAccountInfoActivity.class)
                .putExtra("account_id", 7L).putExtra("account_name", "市教育局").putExtra("from", 3);
        OpenPlatformAccountInfoActivity info = Robolectric.buildActivity(OpenPlatformAccountInfoActivity.class, intent)
                .setup().get();
        info.findViewById(R.id.layout_brief).performClick();
        OpenPlatformHistoryActivity history = next(info, OpenPlatformHistoryActivity.class);
        // adapter is assigned only after article_message replies, which marks the end of the load.
        waitFor(() -> history.adapter != null);
        assertEquals("7", sent("/api/article_message", "accountId"));

        history.listView.performItemClick(null, 0, 0);
        Intent web = shadowOf(history).getNextStartedActivity();
        assertEquals(MyWebViewActivity.class.getName(), web.getComponent().getClassName());
        // The content URL already has a query, so the token is appended after an &.
        assertEquals("http://127.0.0.1:1/a?id=31&access_token=tok", web.getStringExtra("detail_url"));
        // The title is the account's name from the intent, not the article's title.
        assertEquals("市教育局", web.getStringExtra("title"));
    }
}
