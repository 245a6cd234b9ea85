package com.ralretec.banbantong.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.renvovan.BanbantongApp;
import com.ralretec.banbantong.R;
import com.ralretec.banbantong.storage.db.ApplyMessageDao;
import com.ralretec.banbantong.storage.db.BoardDatabase;
import com.ralretec.banbantong.storage.db.MessageRecordStore;
import com.ralretec.banbantong.storage.db.RecentMessageStore;
import com.ralretec.banbantong.storage.db.model.ApplyRecord;
import com.ralretec.banbantong.storage.db.model.BoardRecord;
import com.ralretec.banbantong.storage.db.model.MessageRecord;
import com.ralretec.banbantong.task.ThreadPoolManager;
import com.ralretec.banbantong.ui.widget.PinnedExpandableListView;

import java.time.Duration;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The chat, apply and bulletin screens, opened as their starters open them, on the account's
 * stores and with the network down.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatScreensTest {

    private BanbantongApp app;

    @Before
    public void openAccountOffline() {
        app = (BanbantongApp) RuntimeEnvironment.getApplication();
        app.initUserData();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** A friend chat opened from the message list sends typed text; offline it is kept as failed. */
    @Test
    public void chatSendsTypedTextAndKeepsItFailedWhenOffline() {
        // as MessageListFragment.openConversation starts it
        Intent intent = new Intent(app, ChatActivity.class);
        intent.putExtra("id", 15L);
        intent.putExtra("name", "Li");
        intent.putExtra("type", 2);
        ChatActivity chat = start(ChatActivity.class, intent);
        assertEquals("Li", ((TextView) chat.findViewById(R.id.tv_title)).getText().toString());

        TextView input = (TextView) chat.findViewById(R.id.text_input);
        input.setText("   ");
        chat.findViewById(R.id.emoji_toggle).performClick();
        assertEquals("请输入信息！", ShadowToast.getTextOfLatestToast());
        assertEquals(0, MessageRecordStore.getInstance(app).getTotalCount(2, 15L));

        input.setText("hello");
        chat.findViewById(R.id.emoji_toggle).performClick();
        idle(0);
        ListView list = (ListView) chat.findViewById(R.id.lst_chat_message);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("hello", ((MessageRecord) list.getAdapter().getItem(0)).getText());
        assertEquals("", input.getText().toString());
        List<MessageRecord> stored = MessageRecordStore.getInstance(app).queryRecords(0, 10, 2, 15L);
        assertEquals(1, stored.size());
        assertEquals("hello", stored.get(0).getText());
        // the post fails before it leaves the device: status 2, the resend state
        assertEquals(2, stored.get(0).getStatus());
        assertEquals("消息发送失败!", ShadowToast.getTextOfLatestToast());
        assertEquals("hello", RecentMessageStore.getInstance(app).findByCategoryAndId(2, 15L).getText());

        // the failed row's icon resends it: the old row goes, a new one is stored and sent
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.getChildAt(0).findViewById(R.id.state).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        idle(0);
        List<MessageRecord> resent = MessageRecordStore.getInstance(app).queryRecords(0, 10, 2, 15L);
        assertEquals(1, resent.size());
        assertTrue(!resent.get(0).getSqliteId().equals(stored.get(0).getSqliteId()));
        assertEquals(1, list.getAdapter().getCount());

        // more switches to voice and camera, camera back to typing
        chat.findViewById(R.id.btn_chat_more).performClick();
        assertEquals(View.VISIBLE, chat.findViewById(R.id.btn_record).getVisibility());
        assertEquals(View.GONE, input.getVisibility());
        chat.findViewById(R.id.btn_chat_camera).performClick();
        assertEquals(View.GONE, chat.findViewById(R.id.btn_record).getVisibility());
        assertEquals(View.VISIBLE, input.getVisibility());
    }

    /** A pending application opens its details; a handled one only says how it was handled. */
    @Test
    public void applyListOpensPendingDetailsAndTellsHandledResult() {
        ApplyMessageDao.getInstance(app).saveApplyMessages(Arrays.asList(
                new ApplyRecord(null, 9, "王明的爸爸申请加入三班", 1, "", 3, 21, 22, new Date(2000L), 2),
                new ApplyRecord(null, 8, "李华的妈妈申请加入三班", 2, "已同意", 3, 23, 24, new Date(1000L), 2)));
        ApplyListActivity list = start(ApplyListActivity.class, new Intent(app, ApplyListActivity.class));
        // opening the list reads them all (unread is 2)
        assertEquals(0, ApplyMessageDao.getInstance(app).getUnreadApplyMessageCount());
        ListView rows = list.pullRefreshList.getRefreshableView();
        // the row list has a header, so the first application is at position 1
        rows.performItemClick(null, 1, 0);
        Intent details = shadowOf(list).getNextStartedActivity();
        assertEquals(9, details.getIntExtra("apply_message_id", 0));
        assertEquals(21, details.getIntExtra("apply_message_parent_id", 0));
        assertEquals(22, details.getIntExtra("apply_message_student_id", 0));

        ApplyDetailsActivity detail = start(ApplyDetailsActivity.class, details);
        idle(0);
        assertEquals("王明的爸爸申请加入三班",
                ((TextView) detail.findViewById(R.id.apply_details_title)).getText().toString());
        // offline the details never come, so approve and refuse stay hidden
        assertEquals(View.GONE, detail.findViewById(R.id.apply_details_validation_panel).getVisibility());

        rows.performItemClick(null, 2, 0);
        assertEquals(null, shadowOf(list).getNextStartedActivity());
        Dialog result = ShadowDialog.getLatestDialog();
        assertTrue(result.isShowing());
        assertEquals("您已同意该申请。", ((TextView) result.findViewById(R.id.message)).getText().toString());
    }

    /** The bulletin list shows the stored boards by day and opens the tapped one in the viewer. */
    @Test
    public void bulletinListOpensTheTappedBoardInTheViewer() throws Exception {
        BoardDatabase.getInstance(app).saveBoards(Arrays.asList(
                new BoardRecord("b1", 7, "Trip", "Bring lunch", new Date(1000L), "", "", "Ms Zhao", 3, null, 0, 2, 0),
                new BoardRecord("b2", 7, "Test", "Revise", new Date(2000L), "", "", "Ms Zhao", 3, null, 0, 2, 0)));
        BulletinListActivity list = start(BulletinListActivity.class, new Intent(app, BulletinListActivity.class));
        ThreadPoolManager.getInstance().submit(() -> { }).get();
        idle(200);
        PinnedExpandableListView boards = (PinnedExpandableListView) list.findViewById(R.id.board_listview);
        assertEquals(2, list.boardAdapter.getBoardSize());

        // the second row of the first day, the older board
        boards.performItemClick(null, 2, 0);
        Intent viewer = shadowOf(list).getNextStartedActivity();
        assertEquals(1, viewer.getIntExtra("curBoardPos", -1));
        BulletinActivity bulletin = start(BulletinActivity.class, viewer);
        assertEquals("2", ((TextView) bulletin.findViewById(R.id.page_number)).getText().toString());
        assertEquals(1, BoardDatabase.getInstance(app).getAllBoards().get(1).getIsRead());

        // back hands the viewed boards to the list, which marks only those read
        bulletin.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(bulletin.isFinishing());
        shadowOf(list).receiveResult(viewer, shadowOf(bulletin).getResultCode(), shadowOf(bulletin).getResultIntent());
        assertEquals(2, list.boardAdapter.getChild(0, 0).getIsRead());
        assertEquals(1, list.boardAdapter.getChild(0, 1).getIsRead());
    }
}
