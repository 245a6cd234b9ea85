package com.ralretec.banbantong.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.renvovan.BanbantongApp;
import com.ralretec.banbantong.R;
import com.ralretec.banbantong.api.BanbantongApi;
import com.ralretec.banbantong.api.config.ApiConstants;
import com.ralretec.banbantong.api.model.UserInfo;
import com.ralretec.banbantong.storage.db.BoardDatabase;
import com.ralretec.banbantong.storage.db.MessageRecordStore;
import com.ralretec.banbantong.storage.db.RecentMessageStore;
import com.ralretec.banbantong.storage.db.model.InboxMessage;
import com.ralretec.banbantong.storage.db.model.MessageRecord;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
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
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The me-tab screens: adding a child through its pickers, clearing the cache, cropping a picture.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileScreensTest {
    private HttpServer server;
    /** Each path's last request: its query, then its body. */
    private final Map<String, String> requests = new ConcurrentHashMap<String, String>();

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        reply("/api/user_info", "{\"childrens\":[]}");
        reply("/api/all_child_area", "[{\"areaId\":3401,\"areaName\":\"Luyang\"}]");
        reply("/api/all_school_by_area_id", "[{\"schoolId\":7,\"schoolName\":\"No. 1 School\"}]");
        reply("/api/grade_and_class", "[{\"gradeId\":1,\"gradeName\":\"Grade 1\",\"classesList\":"
                + "[{\"id\":12,\"name\":\"Class 2\",\"headTeacherName\":\"Ms Zhao\"}]}]");
        reply("/api/add_children", "42");
        server.start();
        // every URL is the base URL setting plus a path: re-base them on the local server
        String base = ApiConstants.getBaseUrl();
        new BanbantongApi();
        for (Field field : ApiConstants.class.getFields()) {
            if (Modifier.isStatic(field.getModifiers()) && field.get(null) instanceof String) {
                field.set(null, ((String) field.get(null)).replace(base,
                        "http://127.0.0.1:" + server.getAddress().getPort()));
            }
        }
    }

    private void reply(String path, String body) {
        server.createContext(path, exchange -> {
            byte[] in = exchange.getRequestBody().readAllBytes();
            requests.put(path, exchange.getRequestURI().getQuery() + "\n" + new String(in, StandardCharsets.UTF_8));
            byte[] out = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, out.length);
            exchange.getResponseBody().write(out);
            exchange.close();
        });
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** Runs the main looper until the background work the condition waits for has come back. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(5)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
        }
        throw new AssertionError("timed out");
    }

    private static <T extends Activity> T start(Class<T> type, IntentForResult started) {
        assertEquals(type.getName(), started.intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, started.intent).setup().get();
    }

    /** Hands the finished screen's result to the screen that started it. */
    private static void returnResult(Activity caller, IntentForResult started, Activity callee) {
        assertTrue(callee.isFinishing());
        shadowOf(caller).receiveResult(started.intent, shadowOf(callee).getResultCode(),
                shadowOf(callee).getResultIntent());
    }

    private static void tapRow(Activity activity, int position) throws InterruptedException {
        ListView list = (ListView) activity.findViewById(R.id.listview_area);
        await(() -> list.getAdapter() != null);
        list.performItemClick(list, position, position);
    }

    /** The list's add button opens the form; school, class and gender come from their pickers and the post returns the child. */
    @Test
    public void addingAChildFillsTheFormFromThePickersAndReturnsThePendingChild() throws Exception {
        NewChildrenInfoActivity list = Robolectric.buildActivity(NewChildrenInfoActivity.class).setup().get();
        list.findViewById(R.id.compose_view).performClick();
        IntentForResult toForm = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(3, toForm.requestCode);
        NewAddChildActivity form = start(NewAddChildActivity.class, toForm);

        form.findViewById(R.id.add_child_class_text).performClick();
        assertNull(shadowOf(form).getNextStartedActivityForResult());
        assertEquals("请先选择学校", ShadowToast.getTextOfLatestToast());

        form.findViewById(R.id.add_child_school_text).performClick();
        IntentForResult toArea = shadowOf(form).getNextStartedActivityForResult();
        NewChooseAreaActiivty area = start(NewChooseAreaActiivty.class, toArea);
        tapRow(area, 0);
        IntentForResult toSchool = shadowOf(area).getNextStartedActivityForResult();
        NewChooseSchoolActivity school = start(NewChooseSchoolActivity.class, toSchool);
        tapRow(school, 0);
        assertTrue(requests.get("/api/all_school_by_area_id").startsWith("areaId=3401"));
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
        assertEquals("Grade 1Class 2", ((TextView) form.findViewById(R.id.add_child_class_text)).getText().toString());

        form.findViewById(R.id.add_child_gender_text).performClick();
        IntentForResult toGender = shadowOf(form).getNextStartedActivityForResult();
        ChooseGenderActivity gender = start(ChooseGenderActivity.class, toGender);
        gender.findViewById(R.id.female).performClick();
        returnResult(form, toGender, gender);
        assertEquals("女", ((TextView) form.findViewById(R.id.add_child_gender_text)).getText().toString());

        ((TextView) form.findViewById(R.id.add_child_name_input)).setText("Xiao Ming");
        form.findViewById(R.id.action_bar_button).performClick();
        await(form::isFinishing);
        String posted = requests.get("/api/add_children");
        for (String part : new String[] {"\"xm\":\"Xiao Ming\"", "\"xbm\":\"2\"", "\"schoolid\":\"7\"", "\"classesId\":12"}) {
            assertTrue(posted, posted.contains(part));
        }
        UserInfo child = (UserInfo) shadowOf(form).getResultIntent().getSerializableExtra("childData");
        assertEquals(42, (int) child.getId());
        assertEquals("Xiao Ming", child.getName());
        assertEquals(1, child.getGender());
        assertEquals("Ms Zhao", child.getTeacherName());
        assertEquals("2", child.getValidationSign());

        returnResult(list, toForm, form);
        assertEquals(Color.BLACK, ((TextView) list.findViewById(R.id.tag_name_view)).getCurrentTextColor());
        assertEquals("Xiao Ming", ((TextView) list.findViewById(R.id.value)).getText().toString());
    }

    /** Clearing the messages empties the chat tables and previews but keeps the bulletin previews. */
    @Test
    public void clearingMessagesKeepsBulletinPreviews() throws Exception {
        Activity context = Robolectric.buildActivity(Activity.class).get();
        MessageRecordStore.init();
        RecentMessageStore.init();
        BoardDatabase.init();
        MessageRecordStore.getInstance(context).saveRecord(
                MessageRecord.getTextMessage(1, 7L, 0, 3L, new Date(), 1, "Good morning", 1));
        RecentMessageStore store = RecentMessageStore.getInstance(context);
        store.saveMessage(new InboxMessage(2, 15L, "", "Li", "hello", 3, new Date(1000L), null, 1, ""));
        store.saveMessage(new InboxMessage(1, 7L, "", "Class 7", "[新公告]Trip", 2, new Date(2000L), null, 1, "b1"));
        File image = new File(BanbantongApp.getInstance().getImageDir(), "a.jpg");
        image.getParentFile().mkdirs();
        assertTrue(image.createNewFile());

        CacheClearActivity activity = Robolectric.buildActivity(CacheClearActivity.class).setup().get();
        activity.findViewById(R.id.clear_message_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("清除缓存成功.", ShadowToast.getTextOfLatestToast());
        assertTrue(MessageRecordStore.getInstance(context).queryRecords(0, 10, 1, 7L).isEmpty());
        assertFalse(image.exists());
        InboxMessage chat = store.findByCategoryAndId(2, 15L);
        assertEquals("", chat.getText());
        assertEquals(0, chat.getUnread());
        assertEquals("[新公告]Trip", store.findByCategoryAndId(1, 7L).getText());
    }

    /** The crop screen, started as the profile's camera path starts it, saves to its destination and says where. */
    @Test
    public void cropSavesToTheDestinationAndReturnsItsPath() throws Exception {
        File dir = new File(BanbantongApp.getInstance().getCacheDir(), "crop");
        dir.mkdirs();
        File source = new File(dir, "photo.png");
        File dest = new File(dir, "head.jpg");
        Bitmap picture = Bitmap.createBitmap(200, 120, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(source)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(BanbantongApp.getInstance(), CropImageActivity.class);
        intent.putExtra("src_file_path", source.getPath());
        intent.putExtra("dest_file_path", dest.getPath());
        intent.putExtra("is_camera", true);
        intent.putExtra("long_side_length", 300);
        intent.putExtra("quality", 100);
        CropImageActivity activity = Robolectric.buildActivity(CropImageActivity.class, intent).setup().get();

        activity.findViewById(R.id.action_bar_btn_save).performClick();
        await(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(dest.getPath(), shadowOf(activity).getResultIntent().getStringExtra("output_file_path"));
        assertTrue(BitmapFactory.decodeFile(dest.getPath()).getWidth() > 0);
    }
}
