package com.ralretec.banbantong.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;

import com.ralretec.banbantong.R;
import com.ralretec.banbantong.api.config.ApiConstants;
import com.ralretec.banbantong.storage.local.UserPreferences;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/**
 * Moments, contacts, discussion groups and service accounts, started the way their callers start them.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsMomentsScreensTest {
    private HttpServer server;
    private Resources appResources;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
            ReflectionHelpers.setField(RuntimeEnvironment.getApplication().getBaseContext(), "mResources", appResources);
            new ApiConstants();
        }
    }

    /** Serves one reply at one path and points the api_base_url setting at it. */
    private void serve(String path, String reply) throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext(path, exchange -> {
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        Application app = RuntimeEnvironment.getApplication();
        appResources = app.getResources();
        Resources local = new Resources(appResources.getAssets(), appResources.getDisplayMetrics(),
                appResources.getConfiguration()) {
            @Override
            public String getString(int id) {
                return id == R.string.api_base_url ? base : super.getString(id);
            }
        };
        ReflectionHelpers.setField(app.getBaseContext(), "mResources", local);
        new ApiConstants();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** A moment image tapped in WriteMomentActivity opens the preview; removing it there returns its path and drops it. */
    @Test
    public void previewRemovesAnImageFromTheMomentBeingWritten() throws Exception {
        WriteMomentActivity write = Robolectric.buildActivity(WriteMomentActivity.class).setup().get();
        ArrayList<String> paths = new ArrayList<String>();
        for (String name : new String[] { "a.jpg", "b.jpg" }) {
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
            new FileOutputStream(file).close();
            paths.add(file.getPath());
            write.onActivityResult(4, Activity.RESULT_OK, new Intent().putExtra("output_file_path", file.getPath()));
        }
        GridView grid = (GridView) write.findViewById(R.id.shareImageGridView);
        grid.performItemClick(null, 1, 1);

        ShadowActivity.IntentForResult started = shadowOf(write).getNextStartedActivityForResult();
        assertEquals(101, started.requestCode);
        MultiImagePreviewActivity preview = Robolectric.buildActivity(MultiImagePreviewActivity.class, started.intent)
                .setup().get();
        assertEquals(View.GONE, preview.findViewById(R.id.multi_image_save).getVisibility());
        preview.findViewById(R.id.multi_image_remove).performClick();
        preview.findViewById(R.id.multi_image_close).performClick();

        ShadowActivity shadowPreview = shadowOf(preview);
        assertTrue(preview.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowPreview.getResultCode());
        ArrayList<String> deleted = shadowPreview.getResultIntent().getStringArrayListExtra("image_file_path_deleted");
        assertEquals(Arrays.asList(paths.get(1)), deleted);
        shadowOf(write).receiveResult(started.intent, shadowPreview.getResultCode(), shadowPreview.getResultIntent());
        assertEquals(Arrays.asList(paths.get(0)), write.imageAdapter.getShareImageFileList());
    }

    /** A page that fails to load is replaced by the bundled error page, and the bar hides when loading ends. */
    @Test
    public void webViewShowsTheErrorPageWhenLoadingFails() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyWebViewActivity.class)
                .putExtra("detail_url", "http://127.0.0.1:1/article?id=1").putExtra("title", "文章");
        MyWebViewActivity activity = Robolectric.buildActivity(MyWebViewActivity.class, intent).setup().get();
        WebView webView = (WebView) activity.findViewById(R.id.webView);
        assertEquals("http://127.0.0.1:1/article?id=1", shadowOf(webView).getLastLoadedUrl());

        shadowOf(webView).getWebViewClient().onReceivedError(webView, -2, "refused", "http://127.0.0.1:1/article?id=1");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("file:///android_asset/error_load_url.html", shadowOf(webView).getLastLoadedUrl());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progressbar).getVisibility());
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.findViewById(R.id.progressbar).getVisibility());
    }

    /** The add-account screen, opened from the account grid, lists the categories the server replies and the first one's accounts. */
    @Test
    public void addAccountScreenListsTheServersCategories() throws Exception {
        serve("/api/all_classfy_by_op_account_type", "[{\"classfyId\":1,\"classfyName\":\"教育局\",\"educationAccounts\":"
                + "[{\"accountId\":7,\"name\":\"市教育局\"},{\"accountId\":8,\"name\":\"区教育局\"}]},"
                + "{\"classfyId\":2,\"classfyName\":\"学校\",\"educationAccounts\":[]}]");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OpenPlatformAccountGridActivity.class)
                .putExtra("type", 1);
        OpenPlatformAccountGridActivity grid = Robolectric.buildActivity(OpenPlatformAccountGridActivity.class, intent)
                .setup().get();
        grid.findViewById(R.id.iv_header_right_action).performClick();
        OpAddAccountActivity add = next(grid, OpAddAccountActivity.class);

        waitFor(() -> add.classifyAdapter != null);
        assertEquals(2, add.classifyAdapter.getCount());
        assertEquals(2, add.accountAdapter.getCount());
        assertEquals(1, (int) add.classifyAdapter.getData().get(0).getEducationAccounts().get(0).getAccountType());
    }

    /** Starting a discussion group goes from the teacher picker to the parent picker to the summary; a picker adding to a group closes on back. */
    @Test
    public void talkCreationWalksThroughBothPickers() {
        String classes = "[{\"classId\":3,\"className\":\"一班\",\"members\":[{\"accountId\":11,\"name\":\"王老师\"}]}]";
        UserPreferences.getInstance().setTalkTeacherListJson(classes);
        UserPreferences.getInstance().setTalkParentListJson(classes);
        TalkAddTeacherActivity teachers = Robolectric.buildActivity(TalkAddTeacherActivity.class).setup().get();
        teachers.findViewById(R.id.talk_add_bottom_button).performClick();

        Intent toParents = shadowOf(teachers).getNextStartedActivity();
        assertEquals(0, toParents.getIntExtra("type", -1));
        TalkAddParentActivity parents = Robolectric.buildActivity(TalkAddParentActivity.class, toParents).setup().get();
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
}
