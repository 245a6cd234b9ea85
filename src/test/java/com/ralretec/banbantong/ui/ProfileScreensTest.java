/*
 * Tests the profile-tab screens under Robolectric against a loopback HttpServer that answers each
 * API path with a set body. Each test builds activities, clicks their views, passes results back
 * between screens with returnResult, and waits on background work with await, which idles the main
 * looper. Before each test, startServer registers the default replies and rewrites every public
 * static String of ApiConstants onto the server's port. The server records each path's last query
 * and body in requests, so tests can check what was posted. Preference singletons are cleared
 * before and after each test, and stopServer stops the server and shuts the thread pool.
 */
package com.ralretec.banbantong.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renvovan.BanbantongApp;
import com.ralretec.banbantong.R;
import com.ralretec.banbantong.api.BanbantongApi;
import com.ralretec.banbantong.api.config.ApiConstants;
import com.ralretec.banbantong.api.model.UserInfo;
import com.ralretec.banbantong.common.ImageLoaderHelper;
import com.ralretec.banbantong.storage.db.BoardDatabase;
import com.ralretec.banbantong.storage.db.GroupStorage;
import com.ralretec.banbantong.storage.db.MessageRecordStore;
import com.ralretec.banbantong.storage.db.RecentMessageStore;
import com.ralretec.banbantong.storage.db.model.GroupRecord;
import com.ralretec.banbantong.storage.db.model.InboxMessage;
import com.ralretec.banbantong.storage.db.model.MessageRecord;
import com.ralretec.banbantong.storage.local.AppPreferences;
import com.ralretec.banbantong.storage.local.UserPreferences;
import com.ralretec.banbantong.task.ThreadPoolManager;
import com.ralretec.banbantong.ui.widget.MySwitchButton;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.FakeMediaProvider;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The me-tab screens: the profile, adding and editing a child, settings and the screens they open,
 * scores, the credits market, clearing the cache, cropping a picture, picking album pictures.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileScreensTest {
    /**
     * Opened on a port the system picks in startServer and stopped in stopServer; its handlers
     * read their replies from bodies at request time.
     */
    private HttpServer server;
    /** Each path's last request: its query, then its body. */
    private final Map<String, String> requests = new ConcurrentHashMap<String, String>();
    /**
     * Each registered path's current reply body. The handler reads it on every request, so a later
     * reply call changes what the next request gets without registering the path again.
     */
    private final Map<String, String> bodies = new ConcurrentHashMap<String, String>();

    /**
     * Runs before each test. The defaults here cover the profile and the add-child pickers; tests
     * override them or add paths with reply before building their screens.
     */
    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port, read back through getAddress; a backlog of 0
        // takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Gender 0 is the value the profile test waits to see shown as 男, and the empty childrens
        // list leaves the add-child test's list with no children.
        reply("/api/user_info", "{\"name\":\"Wang Li\",\"gender\":0,\"phoneNumber\":\"13800000000\",\"childrens\":[]}");
        reply("/api/post_request", "");
        reply("/api/all_child_area", "[{\"areaId\":3401,\"areaName\":\"Luyang\"}]");
        reply("/api/all_school_by_area_id", "[{\"schoolId\":7,\"schoolName\":\"No. 1 School\"}]");
        reply("/api/grade_and_class", "[{\"gradeId\":1,\"gradeName\":\"Grade 1\",\"classesList\":"
                + "[{\"id\":12,\"name\":\"Class 2\",\"headTeacherName\":\"Ms Zhao\"}]}]");
        // The reply is the new child's id: the add-child test reads 42 back from the child the
        // form returns.
        reply("/api/add_children", "42");
        // Started after the defaults are registered; reply can still add contexts to the running
        // server later.
        server.start();
        // every URL is the base URL setting plus a path: re-base them on the local server
        String base = ApiConstants.getBaseUrl();
        new BanbantongApi();
        for (Field field : ApiConstants.class.getFields()) {
            // The isStatic check comes first and the && short-circuits, so get(null) is only
            // called on static fields.
            if (Modifier.isStatic(field.getModifiers()) && field.get(null) instanceof String) {
                field.set(null, ((String) field.get(null)).replace(base,
                        "http://127.0.0.1:" + server.getAddress().getPort()));
            }
        }
    }

    /** Sets the path's reply; the first call for a path opens it on the server. */
    private void reply(String path, String body) {
        // put returns the previous body, so a non-null result means the path already has a handler
        // and only its body changes; calling createContext twice for one path would throw.
        if (bodies.put(path, body) != null) {
            return;
        }
        // The handler runs on the server's thread while the test thread reads the maps, hence the
        // concurrent maps.
        server.createContext(path, exchange -> {
            byte[] in = exchange.getRequestBody().readAllBytes();
            // Query and body are joined by a newline. With no query the string starts with "null";
            // tests search the body part for the posted fields.
            requests.put(path, exchange.getRequestURI().getQuery() + "\n" + new String(in, StandardCharsets.UTF_8));
            // The body is looked up per request rather than captured at registration, so overrides
            // take effect at once.
            byte[] out = bodies.get(path).getBytes(StandardCharsets.UTF_8);
            // The length is the UTF-8 byte count, so Chinese text is sent whole. An empty body
            // gives length 0, which HttpServer treats as a chunked reply with nothing written.
            exchange.sendResponseHeaders(200, out.length);
            exchange.getResponseBody().write(out);
            exchange.close();
        });
    }

    /** The preference singletons outlive the test's app; each test starts from this app's files. */
    @Before
    @After
    public void freshPreferences() throws Exception {
        // AppPreferences keeps its singleton in a private static field named instance;
        // setAccessible is needed to null it.
        Field instance = AppPreferences.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // UserPreferences offers a reset method for the same purpose.
        UserPreferences.resetInstance();
    }

    @After
    public void stopServer() {
        // A delay of 0 stops the server at once without waiting for open exchanges.
        server.stop(0);
        // A request left waiting on this server must not hold up the next test's requests.
        ThreadPoolManager.shutdown();
    }

    /** Runs the main looper until the background work the condition waits for has come back. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls for up to 10000 ms with 5 ms sleeps. Each round first idles the main looper so
        // callbacks posted from background threads run, then checks the condition.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(5)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
        }
        // Reached only when the condition never held within the window.
        throw new AssertionError("timed out");
    }

    /**
     * Checks that the recorded intent targets the expected class, then builds that activity from
     * the intent and runs it through setup (create, start, resume).
     */
    private static <T extends Activity> T start(Class<T> type, IntentForResult started) {
        assertEquals(type.getName(), started.intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, started.intent).setup().get();
    }

    /** Hands the finished screen's result to the screen that started it. */
    private static void returnResult(Activity caller, IntentForResult started, Activity callee) {
        // The callee must have finished. receiveResult then delivers its result code and intent to
        // the caller, matched to the request recorded in started.
        assertTrue(callee.isFinishing());
        shadowOf(caller).receiveResult(started.intent, shadowOf(callee).getResultCode(),
                shadowOf(callee).getResultIntent());
    }

    /**
     * The area, school, grade and class pickers all use the list id listview_area. The adapter is
     * set only once the server's rows have loaded, so the click waits for it.
     */
    private static void tapRow(Activity activity, int position) throws InterruptedException {
        ListView list = (ListView) activity.findViewById(R.id.listview_area);
        await(() -> list.getAdapter() != null);
        // The position is passed as both the row position and its id.
        list.performItemClick(list, position, position);
    }

    /** The list's add button opens the form; school, class and gender come from their pickers and the post returns the child. */
    @Test
    public void addingAChildFillsTheFormFromThePickersAndReturnsThePendingChild() throws Exception {
        // The list starts with no children, since the default user_info reply has none.
        NewChildrenInfoActivity list = Robolectric.buildActivity(NewChildrenInfoActivity.class).setup().get();
        list.findViewById(R.id.compose_view).performClick();
        IntentForResult toForm = shadowOf(list).getNextStartedActivityForResult();
        // Request code 3 marks adding; the edit path in editingARejectedChildResubmitsIt uses 4.
        assertEquals(3, toForm.requestCode);
        NewAddChildActivity form = start(NewAddChildActivity.class, toForm);

        form.findViewById(R.id.add_child_class_text).performClick();
        // Choosing a class before a school starts nothing and only shows the toast checked next.
        assertNull(shadowOf(form).getNextStartedActivityForResult());
        assertEquals("请先选择学校", ShadowToast.getTextOfLatestToast());

        form.findViewById(R.id.add_child_school_text).performClick();
        IntentForResult toArea = shadowOf(form).getNextStartedActivityForResult();
        // The school text opens the area picker first, and picking an area then opens the school
        // picker on top of it.
        NewChooseAreaActiivty area = start(NewChooseAreaActiivty.class, toArea);
        tapRow(area, 0);
        IntentForResult toSchool = shadowOf(area).getNextStartedActivityForResult();
        NewChooseSchoolActivity school = start(NewChooseSchoolActivity.class, toSchool);
        tapRow(school, 0);
        // Row 0's area id 3401 is sent as the query of the school request.
        assertTrue(requests.get("/api/all_school_by_area_id").startsWith("areaId=3401"));
        // Results unwind in reverse: the school picker returns to the area picker, which finishes
        // and returns to the form.
        returnResult(area, toSchool, school);
        returnResult(form, toArea, area);
        assertEquals("No. 1 School", ((TextView) form.findViewById(R.id.add_child_school_text)).getText().toString());

        form.findViewById(R.id.add_child_class_text).performClick();
        IntentForResult toGrade = shadowOf(form).getNextStartedActivityForResult();
        NewChooseGradeActivity grade = start(NewChooseGradeActivity.class, toGrade);
        tapRow(grade, 0);
        assertTrue(requests.get("/api/grade_and_class").contains("schoolId=7"));
        IntentForResult toClass = shadowOf(grade).getNextStartedActivityForResult();
        NewChooseClassActivity classes = start(NewChooseClassActivity.class, toClass);
        tapRow(classes, 0);
        returnResult(grade, toClass, classes);
        returnResult(form, toGrade, grade);
        // The class text joins the grade and class names with nothing between: "Grade 1" + "Class
        // 2".
        assertEquals("Grade 1Class 2", ((TextView) form.findViewById(R.id.add_child_class_text)).getText().toString());

        form.findViewById(R.id.add_child_gender_text).performClick();
        IntentForResult toGender = shadowOf(form).getNextStartedActivityForResult();
        ChooseGenderActivity gender = start(ChooseGenderActivity.class, toGender);
        gender.findViewById(R.id.female).performClick();
        returnResult(form, toGender, gender);
        assertEquals("女", ((TextView) form.findViewById(R.id.add_child_gender_text)).getText().toString());

        ((TextView) form.findViewById(R.id.add_child_name_input)).setText("Xiao Ming");
        // The form finishes only after the post's reply, hence the wait.
        form.findViewById(R.id.action_bar_button).performClick();
        await(form::isFinishing);
        String posted = requests.get("/api/add_children");
        // Checked as substrings of the posted JSON: the name, xbm "2" for the female choice,
        // school id 7 from the school picker and class id 12 from the class picker.
        for (String part : new String[] {"\"xm\":\"Xiao Ming\"", "\"xbm\":\"2\"", "\"schoolid\":\"7\"", "\"classesId\":12"}) {
            assertTrue(posted, posted.contains(part));
        }
        // The returned child takes id 42 from the reply, gender 1 from the female choice, the
        // teacher from the class row and validation sign "2".
        UserInfo child = (UserInfo) shadowOf(form).getResultIntent().getSerializableExtra("childData");
        assertEquals(42, (int) child.getId());
        assertEquals("Xiao Ming", child.getName());
        assertEquals(1, child.getGender());
        assertEquals("Ms Zhao", child.getTeacherName());
        assertEquals("2", child.getValidationSign());

        returnResult(list, toForm, form);
        // The new child shows in the list under a black tag with its name.
        assertEquals(Color.BLACK, ((TextView) list.findViewById(R.id.tag_name_view)).getCurrentTextColor());
        assertEquals("Xiao Ming", ((TextView) list.findViewById(R.id.value)).getText().toString());
    }

    /** The server's children: an approved one and a rejected one with its school and class. */
    private static final String CHILDREN = "{\"childrens\":[{\"id\":5,\"name\":\"Xiao Ming\",\"gender\":0,\"validationSign\":\"1\"},"
            + "{\"id\":6,\"name\":\"Xiao Hong\",\"gender\":1,\"validationSign\":\"0\",\"schoolId\":7,\"schoolName\":\"No. 1 School\","
            + "\"gradeName\":\"Grade 1\",\"classId\":12,\"className\":\"Class 2\",\"teacherName\":\"Ms Zhao\"}]}";

    /** Whether the multipart body holds the named part with this value. */
    private static boolean hasField(String body, String name, String value) {
        // Matches a multipart header ending in the quoted name, whitespace (the blank line of the
        // part), the value, then whitespace; (?s) lets . cross newlines. For
        // ...name="id"\r\n\r\n5\r\n... the name id with value 5 matches, and the trailing \s keeps
        // 5 from matching 50. The value is used as a regex.
        return body.matches("(?s).*\"" + name + "\"\\s+" + value + "\\s.*");
    }

    /** An approved child's name row opens the editor (type 4), its gender row the chooser (type 2); both post the child and the row shows it. */
    @Test
    public void editingAChildsNameAndGenderPostsTheChild() throws Exception {
        // Overrides user_info before any screen loads, so the list shows the two children.
        reply("/api/user_info", CHILDREN);
        reply("/api/post_generic_request", "");
        NewChildrenInfoActivity list = Robolectric.buildActivity(NewChildrenInfoActivity.class).setup().get();
        // The name row exists only once the children have loaded.
        await(() -> list.findViewById(R.id.child_name_row) != null);
        View nameRow = list.findViewById(R.id.child_name_row);
        View genderRow = list.findViewById(R.id.child_gender_row);
        assertEquals("Xiao Ming", ((TextView) nameRow.findViewById(R.id.value)).getText().toString());

        nameRow.performClick();
        IntentForResult toName = shadowOf(list).getNextStartedActivityForResult();
        TextEditActivity editor = start(TextEditActivity.class, toName);
        ((TextView) editor.findViewById(R.id.edit)).setText("Ming");
        // The same numeric view id is clicked in the profile test to submit the editor.
        editor.findViewById(2131492953).performClick();
        await(editor::isFinishing);
        String posted = requests.get("/api/post_generic_request");
        // The name edit posts the child's id 5, the new name and isFemale 0, from the server's
        // gender 0.
        assertTrue(posted, hasField(posted, "id", "5") && hasField(posted, "name", "Ming") && hasField(posted, "isFemale", "0"));
        returnResult(list, toName, editor);
        assertEquals("Ming", ((TextView) nameRow.findViewById(R.id.value)).getText().toString());

        genderRow.performClick();
        IntentForResult toGender = shadowOf(list).getNextStartedActivityForResult();
        ChooseGenderActivity2 chooser = start(ChooseGenderActivity2.class, toGender);
        chooser.findViewById(R.id.female).performClick();
        await(chooser::isFinishing);
        posted = requests.get("/api/post_generic_request");
        // The post is the path's latest request, so it now holds the gender change: isFemale 1
        // with the same id.
        assertTrue(posted, hasField(posted, "id", "5") && hasField(posted, "isFemale", "1"));
        returnResult(list, toGender, chooser);
        assertEquals("女", ((TextView) genderRow.findViewById(R.id.children_gender_content)).getText().toString());
    }

    /** A rejected child's edit button opens the form filled in; the post keeps its id and the list shows it pending in its place. */
    @Test
    public void editingARejectedChildResubmitsIt() throws Exception {
        reply("/api/user_info", CHILDREN);
        NewChildrenInfoActivity list = Robolectric.buildActivity(NewChildrenInfoActivity.class).setup().get();
        await(() -> list.findViewById(R.id.child_name_row) != null);
        // the rejected child comes after the approved one and the 未通过审核 tag
        LinearLayout rows = (LinearLayout) list.findViewById(R.id.children_container);
        assertEquals("未通过审核", ((TextView) rows.getChildAt(1).findViewById(R.id.tag_name_view)).getText().toString());
        // The edit button is on the rejected child's row.
        rows.getChildAt(2).findViewById(R.id.child_edit_btn).performClick();
        IntentForResult toForm = shadowOf(list).getNextStartedActivityForResult();
        // Request code 4 marks an edit, where adding uses 3.
        assertEquals(4, toForm.requestCode);
        NewAddChildActivity form = start(NewAddChildActivity.class, toForm);
        // The form is filled from the rejected child's school, grade and class names, and its
        // gender 1 shows as 女.
        assertEquals("No. 1 School", ((TextView) form.findViewById(R.id.add_child_school_text)).getText().toString());
        assertEquals("Grade 1Class 2", ((TextView) form.findViewById(R.id.add_child_class_text)).getText().toString());
        assertEquals("女", ((TextView) form.findViewById(R.id.add_child_gender_text)).getText().toString());

        ((TextView) form.findViewById(R.id.add_child_name_input)).setText("Xiao Hong2");
        form.findViewById(R.id.action_bar_button).performClick();
        await(form::isFinishing);
        String posted = requests.get("/api/add_children");
        // The post keeps the rejected child's id 6, with xbm 2 from its gender 1 and its class id
        // 12.
        for (String part : new String[] {"\"id\":6", "\"xm\":\"Xiao Hong2\"", "\"xbm\":\"2\"", "\"classesId\":12"}) {
            assertTrue(posted, posted.contains(part));
        }
        returnResult(list, toForm, form);
        // findViewById returns the first tag in the tree, now 审核中. The row count stays 3 because
        // the edited child replaces the rejected one in row 2.
        assertEquals("审核中", ((TextView) list.findViewById(R.id.tag_name_view)).getText().toString());
        assertEquals(3, rows.getChildCount());
        assertEquals("Xiao Hong2", ((TextView) rows.getChildAt(2).findViewById(R.id.value)).getText().toString());
    }

    /** The moment's add tile picks from the album: a gallery folder opens its pictures, the ticked one comes back to the moment. */
    @Test
    public void pickingAnAlbumPictureAddsItToTheMoment() throws Exception {
        // Serves MediaStore from FakeMediaProvider, so the picker's queries see the row inserted
        // here.
        Robolectric.setupContentProvider(FakeMediaProvider.class, MediaStore.AUTHORITY);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "trip.jpg");
        values.put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/");
        ContentResolver resolver = BanbantongApp.getInstance().getContentResolver();
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // the store names the file; the picker lists only files that exist
        File file;
        try (Cursor row = resolver.query(uri, new String[] {MediaStore.Images.Media.DATA}, null, null, null)) {
            // The store fills in the DATA path of the inserted row; the first row is the only one.
            row.moveToFirst();
            file = new File(row.getString(0));
        }
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // An 8x8 JPEG gives the file real image content.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Marks external storage as mounted before the moment screen is built.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

        WriteMomentActivity write = Robolectric.buildActivity(WriteMomentActivity.class).setup().get();
        ((GridView) write.findViewById(R.id.shareImageGridView)).performItemClick(null, 0, 0);
        // The popup is reached through the app's shadow, and btn_local chooses the album.
        shadowOf(BanbantongApp.getInstance()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_local).performClick();
        IntentForResult toDirs = shadowOf(write).getNextStartedActivityForResult();
        // With no picture yet added, the count passed on to the folder list is 9.
        assertEquals(9, toDirs.intent.getIntExtra("left_image_count", 0));
        ImageFileDirListActivity dirs = start(ImageFileDirListActivity.class, toDirs);
        ListView dirList = (ListView) dirs.findViewById(R.id.image_dir_list_view);
        // Waits until the folders are listed and exactly one folder, the one holding trip.jpg,
        // shows.
        await(() -> dirList.getAdapter() != null && dirList.getCount() == 1);
        dirList.performItemClick(null, 0, 0);

        IntentForResult toImages = shadowOf(dirs).getNextStartedActivityForResult();
        ImageChooseActivity images = start(ImageChooseActivity.class, toImages);
        GridView grid = (GridView) images.findViewById(R.id.image_grid_view);
        await(() -> grid.getAdapter() != null);
        assertEquals(1, grid.getCount());
        // Builds row 0's view from the adapter and clicks its image to tick the picture; the done
        // text then counts 1.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.image_choose_grid_item_image).performClick();
        TextView done = (TextView) images.findViewById(R.id.done_text_view);
        assertEquals("完成 (1)", done.getText().toString());
        done.performClick();
        // Results unwind from the picture grid to the folder list, then to the moment screen.
        returnResult(dirs, toImages, images);
        returnResult(write, toDirs, dirs);
        // Waits for the moment's adapter to hold one picture, then checks it is the file the store
        // named.
        await(() -> write.imageAdapter.getShareImageCount() == 1);
        assertEquals(file.getPath(), write.imageAdapter.getShareImageFileList().get(0));
    }

    /** The album's bitmap cache takes off what it counted for a picture recycled since (the size stayed and the next put threw). */
    @Test
    public void albumCacheEvictsAPictureRecycledSinceItWasPut() {
        // Each bitmap is width x 1 in ARGB_8888, so 4 * width bytes, which is 3/32 of the memory
        // cache size. For a size of 64000, width is 32000 * 3 / 64 = 1500 and each bitmap is 6000
        // bytes.
        int width = ImageLoaderHelper.getMemoryCacheSize(BanbantongApp.getInstance()) / 2 * 3 / 64;
        BitmapCache cache = new BitmapCache(BanbantongApp.getInstance());
        Bitmap first = Bitmap.createBitmap(width, 1, Bitmap.Config.ARGB_8888);
        cache.put("first", first);
        // Recycled after it was put, so the cache holds an entry whose bitmap is recycled when the
        // next put comes.
        first.recycle();
        Bitmap second = Bitmap.createBitmap(width, 1, Bitmap.Config.ARGB_8888);
        cache.put("second", second);
        // The second put must go through and be readable back.
        assertEquals(second, cache.get("second"));
    }

    /** The profile shows the server's info; the name editor and the gender chooser post the change and the profile shows it. */
    @Test
    public void profileEditsNameAndGenderThroughTheServer() throws Exception {
        MeInfoActivity profile = Robolectric.buildActivity(MeInfoActivity.class).setup().get();
        TextView name = (TextView) profile.findViewById(R.id.common_edit_name).findViewById(R.id.common_edit_submit_content);
        TextView gender = (TextView) profile.findViewById(R.id.common_edit_gender).findViewById(R.id.common_edit_submit_content);
        // The gender text becomes 男 only after user_info replies with gender 0, so it marks the
        // load as done before the name is checked.
        await(() -> "男".equals(gender.getText().toString()));
        assertEquals("Wang Li", name.getText().toString());

        profile.findViewById(R.id.common_edit_name).performClick();
        IntentForResult toName = shadowOf(profile).getNextStartedActivityForResult();
        TextEditActivity editor = start(TextEditActivity.class, toName);
        ((TextView) editor.findViewById(R.id.edit)).setText("王芳");
        editor.findViewById(2131492953).performClick();
        await(editor::isFinishing);
        // The profile's edits go to post_request, while child edits go to post_generic_request.
        assertTrue(requests.get("/api/post_request"), requests.get("/api/post_request").contains("王芳"));
        returnResult(profile, toName, editor);
        assertEquals("王芳", name.getText().toString());

        profile.findViewById(R.id.common_edit_gender).performClick();
        IntentForResult toGender = shadowOf(profile).getNextStartedActivityForResult();
        ChooseGenderActivity2 chooser = start(ChooseGenderActivity2.class, toGender);
        chooser.findViewById(R.id.female).performClick();
        await(chooser::isFinishing);
        String posted = requests.get("/api/post_request");
        // The later gender post still carries the edited name, with isFemale 1 in its multipart
        // part.
        assertTrue(posted, posted.contains("王芳") && posted.matches("(?s).*isFemale\"\\s+1\\s.*"));
        returnResult(profile, toGender, chooser);
        assertEquals("女", gender.getText().toString());
    }

    /** Settings' rows open reminders, privacy, password, cache and about; logout confirms, forgets the session and opens login. */
    @Test
    public void settingsRowsOpenTheirScreensAndLogoutReturnsToLogin() throws Exception {
        // Building PrivacyActivity in the loop below loads privacy, so it gets a reply here.
        reply("/api/privacy", "{}");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // rows and screens are parallel arrays: each row must start the screen at the same index.
        int[] rows = {R.id.ss_push_notification, R.id.ss_privacy_settings, R.id.ss_password_modify,
                R.id.ss_cache_clear, R.id.ss_update_and_about};
        Class<?>[] screens = {RemindActivity.class, PrivacyActivity.class, ModifyPasswordActivity.class,
                CacheClearActivity.class, AboutActivity.class};
        for (int i = 0; i < rows.length; i++) {
            settings.findViewById(rows[i]).performClick();
            Intent started = shadowOf(settings).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            // Each started screen is built with setup from the intent settings sent.
            Robolectric.buildActivity(screens[i].asSubclass(Activity.class), started).setup();
        }

        // A session is set first, so logout has a token and a login flag to clear.
        AppPreferences.getInstance().setAccessToken("tok1");
        AppPreferences.getInstance().setLoginComplete(true);
        settings.findViewById(R.id.ss_button_logout).performClick();
        // Logout waits for its dialog's positive button before leaving.
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertTrue(settings.isFinishing());
        assertTrue(AppPreferences.getInstance().getAccessToken().isEmpty());
        assertFalse(AppPreferences.getInstance().isLoginComplete());
    }

    /**
     * Delivers a touch down then up at (1,1) with one timestamp, as a quick tap on the view.
     */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /** Privacy shows the server's switches and posts them on close, only when one was flipped; the stored copy follows. */
    @Test
    public void privacySwitchesAreSavedOnCloseWhenChanged() throws Exception {
        // acceptParentChat "1" and publicInfo "0": the parent chat switch starts on and the public
        // info switch off.
        reply("/api/privacy", "{\"acceptParentChat\":\"1\",\"publicInfo\":\"0\"}");
        reply("/api/set_privacy", "");
        PrivacyActivity unchanged = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        MySwitchButton publicInfo = (MySwitchButton) unchanged.findViewById(R.id.public_school).findViewById(R.id.switch_btn);
        // The first screen is closed only after its switches have taken the server's values.
        await(() -> !publicInfo.getIsOn());
        unchanged.findViewById(R.id.ab_back_btn).performClick();
        // Closing with nothing flipped finishes at once, and the later check shows no set_privacy
        // request was made.
        assertTrue(unchanged.isFinishing());

        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        MySwitchButton parentChat = (MySwitchButton) privacy.findViewById(R.id.parent_chat).findViewById(R.id.switch_btn);
        // Waits for both the request and the switch turning on, so the switch state comes from the
        // server.
        await(() -> requests.containsKey("/api/privacy") && parentChat.getIsOn());
        assertFalse(requests.containsKey("/api/set_privacy"));
        tap(parentChat);
        assertFalse(parentChat.getIsOn());
        privacy.findViewById(R.id.ab_back_btn).performClick();
        // The stored privacy changes after the post, so the wait ends once acceptParentChat reads
        // "0".
        await(() -> "0".equals(AppPreferences.getInstance().getPrivacy().getAcceptParentChat()));
        String posted = requests.get("/api/set_privacy");
        // Splitting on lines holding only 0 counts the parts with value 0: two such parts give
        // three pieces, so both posted values are 0, the parent chat just turned off and public
        // info as it was.
        assertEquals(2, posted.split("\r?\n0\r?\n").length - 1);
        assertEquals("0", AppPreferences.getInstance().getPrivacy().getPublicInfo());
    }

    /** A privacy reply that parses to nothing leaves the switches as stored (it threw). */
    @Test
    public void privacyKeepsItsSwitchesWhenTheReplyIsEmpty() throws Exception {
        // An empty body parses to nothing, which the screen must survive.
        reply("/api/privacy", "");
        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        // The loading dialog's dismissal shows that the failed load has finished.
        await(() -> shadowOf(privacy.loadingDialog).hasBeenDismissed());
        // The parent chat switch is still on, the state it had before the reply.
        assertTrue(((MySwitchButton) privacy.findViewById(R.id.parent_chat).findViewById(R.id.switch_btn)).getIsOn());
    }

    /** The password form refuses empty, short, too simple, unchanged and unconfirmed passwords, then posts both and closes. */
    @Test
    public void modifyPasswordChecksItsInputThenPosts() throws Exception {
        reply("/api/change_password", "");
        ModifyPasswordActivity form = Robolectric.buildActivity(ModifyPasswordActivity.class).setup().get();
        // Each case is old, new and confirm passwords, then the toast it must produce. They run in
        // order on one form: "abc" is shorter than 6, "111111" is too simple, and only the last,
        // with a space, goes through.
        String[][] cases = {
                {"", "abc123", "abc123", "原密码不能为空"},
                {"old123", "abc", "abc", "请设置新密码长度为6-12个字符"},
                {"old123", "111111", "111111", "新密码不能太简单"},
                {"old123", "old123", "old123", "输入的原密码和新密码相同"},
                {"old123", "abc123", "abc124", "输入的两次新密码不同"},
                {"old123", "abc 123", "abc 123", "修改密码成功"}};
        int[] fields = {R.id.common_edit_password1, R.id.common_edit_password2, R.id.common_edit_password3};
        // Each round overwrites all three fields before submitting, so no text is left over from
        // the case before.
        for (String[] c : cases) {
            for (int i = 0; i < fields.length; i++) {
                ((TextView) form.findViewById(fields[i]).findViewById(R.id.common_edit_submit_edit)).setText(c[i]);
            }
            form.findViewById(R.id.actionbar_text_submit).performClick();
            String expected = c[3];
            // Waits for the toast, since the last case's toast comes after the server's reply.
            await(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
        }
        assertTrue(form.isFinishing());
        String posted = requests.get("/api/change_password");
        // The space is form-encoded as + in the posted body.
        assertTrue(posted, posted.contains("old123") && posted.contains("abc+123"));
        // The password kept for switching accounts is the raw new one, space included.
        assertEquals("abc 123", AppPreferences.getInstance().getPasswordForSwitchAccount());
    }

    /** About's update button asks the server: the same version says so, a newer one offers the update. */
    @Test
    public void aboutChecksTheVersion() throws Exception {
        // With currentVersion empty the check reports the latest version, and the update hint
        // stays hidden.
        reply("/api/services_info", "{\"currentVersion\":\"\"}");
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.findViewById(R.id.about_update_button).performClick();
        await(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, about.findViewById(R.id.about_update_hint).getVisibility());

        // The same screen asks again after a higher version with versionType "2"; the next click
        // must show a dialog whose positive button reads 更新.
        reply("/api/services_info", "{\"currentVersion\":\"99.0.0\",\"versionType\":\"2\"}");
        about.findViewById(R.id.about_update_button).performClick();
        await(() -> {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            return dialog.isShowing() && "更新".contentEquals(dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
        });
    }

    /** The scores screen lists the server's exam reports with each course's score. */
    @Test
    public void scoresShowTheServersReports() throws Exception {
        reply("/api/score", "[{\"id\":1,\"examType\":\"Midterm\",\"examTime\":\"2026-11-02\",\"sendTime\":1700000000000,"
                + "\"studentName\":\"Xiao Ming\",\"totalScore\":-1,\"totalRank\":-1,"
                + "\"detail\":[{\"courseName\":\"Maths\",\"score\":\"95\",\"averageScore\":-1,\"rank\":3}]}]");
        ScoreActivity scores = Robolectric.buildActivity(ScoreActivity.class).setup().get();
        // course_name exists only once a report row is shown.
        await(() -> scores.findViewById(R.id.course_name) != null);
        assertEquals("Xiao Ming", ((TextView) scores.findViewById(R.id.course_name)).getText().toString());
        // The score string "95" shows with 分 appended and the rank 3 with the 排名 prefix.
        assertEquals("95分", ((TextView) scores.findViewById(R.id.score)).getText().toString());
        assertEquals("排名: 3", ((TextView) scores.findViewById(R.id.rank)).getText().toString());
    }

    /**
     * Returns null rather than throwing when the latest dialog has no message view, so await keeps
     * polling.
     */
    private static String latestDialogMessage() {
        TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message);
        return message == null ? null : message.getText().toString();
    }

    /** The list inside the pull-to-refresh view, once the server's rows have come. */
    private static ListView listOf(Activity activity, int id) throws InterruptedException {
        // getRefreshableView gives the ListView inside the pull-to-refresh wrapper; the wait needs
        // the server's rows, not just an adapter.
        ListView list = ((PullToRefreshListView) activity.findViewById(id)).getRefreshableView();
        await(() -> list.getAdapter() != null && !list.getAdapter().isEmpty());
        return list;
    }

    /** The market lists the server's products, exchange log and activities with the points; exchanging posts the product. */
    @Test
    public void creditsMarketListsAndExchanges() throws Exception {
        // integral 120 is the points text awaited below.
        reply("/api/me", "{\"id\":3,\"integral\":120}");
        reply("/api/exchange_type_jsons", "[{\"typeId\":5,\"description\":\"Pen\",\"score\":50}]");
        reply("/api/credit_exchange_log_jsons", "[{\"exchangeLogId\":1,\"type\":1,\"credit\":30,\"productName\":\"Book\",\"requestDate\":1700000000000}]");
        reply("/api/activity_jsons", "[{\"id\":9,\"activityName\":\"Run\",\"score\":10,\"activityType\":2,\"activityDetailUrl\":\"about:blank?a=1\"}]");
        reply("/api/exchange_type_detail", "ok");
        NewCreditsMarketActivity market = Robolectric.buildActivity(NewCreditsMarketActivity.class).setup().get();
        TextView points = (TextView) market.findViewById(R.id.integral_bottom_tv);
        await(() -> "120".equals(points.getText().toString()));
        ListView log = listOf(market, R.id.listview_credit_log);
        ListView activities = listOf(market, R.id.listview_activity);
        // Header rows are subtracted, so each count is only the server's entries.
        assertEquals(1, log.getCount() - log.getHeaderViewsCount());
        assertEquals(1, activities.getCount() - activities.getHeaderViewsCount());
        ListView products = listOf(market, R.id.listview_exchange_type);
        // Row view 1 of the adapter holds the one product.
        View row = products.getAdapter().getView(1, null, products);
        assertEquals("Pen", ((TextView) row.findViewById(R.id.content)).getText().toString());

        // Tapping the credit text asks to confirm, and the positive button sends the exchange.
        row.findViewById(R.id.creditText).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        await(() -> "恭喜您已成功兑换！".equals(latestDialogMessage()));
        // The product's typeId 5 is posted as a multipart value on its own line.
        assertTrue(requests.get("/api/exchange_type_detail").contains("\r\n5\r\n"));
    }

    /** An activity of the market opens its detail page, where joining asks to confirm, posts the activity and says so; shared to the one class, the class's row keeps its name. */
    @Test
    public void joiningAMarketActivity() throws Exception {
        // The user belongs to one class group, id 101, which the share goes to.
        reply("/api/me", "{\"id\":3,\"integral\":120,\"groups\":[{\"id\":101,\"name\":\"Class 1\",\"groupType\":1}]}");
        reply("/api/share_to_groups", "{}");
        // The group is also saved locally with the name Class 1, which the recent entry must
        // carry.
        GroupStorage.getInstance(BanbantongApp.getInstance()).saveOrUpdateGroup(new GroupRecord(101, "Class 1", 1, "1", 0));
        reply("/api/activity_jsons", "[{\"id\":9,\"activityName\":\"Run\",\"score\":10,\"activityType\":2,\"activityDetailUrl\":\"about:blank?a=1\"}]");
        reply("/api/credit_detail", "{}");
        reply("/api/share_activity", "{}");
        NewCreditsMarketActivity market = Robolectric.buildActivity(NewCreditsMarketActivity.class).setup().get();
        ListView list = listOf(market, R.id.listview_activity);
        // Skips the header rows to click the first activity.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Intent started = shadowOf(market).getNextStartedActivity();
        NewCreditsMarketDetailActivity detail = Robolectric.buildActivity(NewCreditsMarketDetailActivity.class, started).setup().get();
        // The detail page shows the activity's score 10 as the points needed.
        assertEquals("需要10积分", ((TextView) detail.findViewById(R.id.need_score_txt)).getText().toString());

        detail.findViewById(R.id.gift_exchange_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        await(() -> "恭喜您已成功参与！".equals(latestDialogMessage()));
        // The activity id 9 is posted as a multipart value.
        assertTrue(requests.get("/api/share_activity").contains("\r\n9\r\n"));

        detail.findViewById(R.id.share_to_class_btn).performClick();
        // Sharing to the one class writes a recent entry with category 1 and id 101; its
        // appearance ends the wait.
        await(() -> RecentMessageStore.getInstance(BanbantongApp.getInstance()).findByCategoryAndId(1, 101L) != null);
        assertTrue(requests.get("/api/share_to_groups").contains("101"));
        assertEquals("Class 1", RecentMessageStore.getInstance(BanbantongApp.getInstance()).findByCategoryAndId(1, 101L).getTitle());
    }

    /** Clearing the messages empties the chat tables and previews but keeps the bulletin previews. */
    @Test
    public void clearingMessagesKeepsBulletinPreviews() throws Exception {
        // get without setup gives an activity whose lifecycle never ran; it serves only as a
        // context for the stores.
        Activity context = Robolectric.buildActivity(Activity.class).get();
        MessageRecordStore.init();
        RecentMessageStore.init();
        BoardDatabase.init();
        // One saved message record, later queried with 1 and 7L to check it is gone.
        MessageRecordStore.getInstance(context).saveRecord(
                MessageRecord.getTextMessage(1, 7L, 0, 3L, new Date(), 1, "Good morning", 1));
        RecentMessageStore store = RecentMessageStore.getInstance(context);
        // Two previews: a chat (category 2, id 15) and a bulletin (category 1, id 7) whose text
        // starts with [新公告].
        store.saveMessage(new InboxMessage(2, 15L, "", "Li", "hello", 3, new Date(1000L), null, 1, ""));
        store.saveMessage(new InboxMessage(1, 7L, "", "Class 7", "[新公告]Trip", 2, new Date(2000L), null, 1, "b1"));
        // A file in the image folder, to check that clearing removes it too.
        File image = new File(BanbantongApp.getInstance().getImageDir(), "a.jpg");
        image.getParentFile().mkdirs();
        assertTrue(image.createNewFile());

        CacheClearActivity activity = Robolectric.buildActivity(CacheClearActivity.class).setup().get();
        activity.findViewById(R.id.clear_message_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        // Waits for any toast, then checks it is the success toast.
        await(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("清除缓存成功.", ShadowToast.getTextOfLatestToast());
        assertTrue(MessageRecordStore.getInstance(context).queryRecords(0, 10, 1, 7L).isEmpty());
        assertFalse(image.exists());
        // The chat preview stays, with its text emptied and its unread count reset to 0.
        InboxMessage chat = store.findByCategoryAndId(2, 15L);
        assertEquals("", chat.getText());
        assertEquals(0, chat.getUnread());
        // The bulletin preview keeps its text.
        assertEquals("[新公告]Trip", store.findByCategoryAndId(1, 7L).getText());
    }

    /** The crop screen, started as the profile's camera path starts it, saves to its destination and says where. */
    @Test
    public void cropSavesToTheDestinationAndReturnsItsPath() throws Exception {
        // The source and destination files sit in a crop folder under the app's cache dir.
        File dir = new File(BanbantongApp.getInstance().getCacheDir(), "crop");
        dir.mkdirs();
        File source = new File(dir, "photo.png");
        File dest = new File(dir, "head.jpg");
        // A 200x120 solid blue PNG; its long side of 200 is under the 300 asked for.
        Bitmap picture = Bitmap.createBitmap(200, 120, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(source)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The extras give the source and destination paths, the camera flag, the longest side and
        // the JPEG quality.
        Intent intent = new Intent(BanbantongApp.getInstance(), CropImageActivity.class);
        intent.putExtra("src_file_path", source.getPath());
        intent.putExtra("dest_file_path", dest.getPath());
        intent.putExtra("is_camera", true);
        intent.putExtra("long_side_length", 300);
        intent.putExtra("quality", 100);
        CropImageActivity activity = Robolectric.buildActivity(CropImageActivity.class, intent).setup().get();

        activity.findViewById(R.id.action_bar_btn_save).performClick();
        // Saving finishes the screen only after the file is written, hence the wait.
        await(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(dest.getPath(), shadowOf(activity).getResultIntent().getStringExtra("output_file_path"));
        // The destination decodes as an image with a positive width.
        assertTrue(BitmapFactory.decodeFile(dest.getPath()).getWidth() > 0);
    }
}
