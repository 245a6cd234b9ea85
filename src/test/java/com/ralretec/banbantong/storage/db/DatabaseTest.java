package com.ralretec.banbantong.storage.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ralretec.banbantong.common.DateUtil;
import com.ralretec.banbantong.storage.db.model.ApplyRecord;
import com.ralretec.banbantong.storage.db.model.BoardRecord;
import com.ralretec.banbantong.storage.db.model.InboxMessage;
import com.ralretec.banbantong.storage.db.model.MessageRecord;

import java.io.File;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The account database: created at the current version, upgraded from the oldest migrated one.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    @Test
    public void freshDatabaseKeepsOneRecentRowPerCategoryAndId() {
        RecentMessageStore.init();
        RecentMessageStore store = RecentMessageStore.getInstance(RuntimeEnvironment.getApplication());
        assertEquals(34, store.getReadableDatabase().getVersion());
        store.upsertMessage(new InboxMessage(2, 15L, "", "Li", "hello", 3, new Date(1000L), null, 1, ""));
        store.upsertMessage(new InboxMessage(2, 15L, "", "Li", "again", 0, new Date(2000L), null, 1, ""));
        InboxMessage row = store.findByCategoryAndId(2, 15L);
        assertEquals("again", row.getText());
        assertEquals(3, row.getUnread());
        assertTrue(store.markRead(2, 15L));
        assertEquals(0, store.findByCategoryAndId(2, 15L).getUnread());
        assertFalse(store.markRead(2, 16L));
    }

    @Test
    public void upgradeFromVersion23KeepsRowsAndReadsThemBack() {
        Context context = RuntimeEnvironment.getApplication();
        File file = context.getDatabasePath("0.db");
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        old.execSQL("CREATE TABLE RecentMessages (_id INTEGER PRIMARY KEY AUTOINCREMENT, category INTEGER, id INTEGER, avatar TEXT, title TEXT, text TEXT, unread INTEGER, time TEXT, additionalContent TEXT, additionalType INTEGER, contentId TEXT)");
        old.execSQL("CREATE TABLE apply_message (_id INTEGER PRIMARY KEY AUTOINCREMENT, id INTEGER, title TEXT, text TEXT, status INTEGER, content TEXT, time TEXT, isRead INTEGER)");
        old.execSQL("CREATE TABLE board (_id INTEGER PRIMARY KEY AUTOINCREMENT, id TEXT, relationId INTEGER, title TEXT, body TEXT, time TEXT, images TEXT, records TEXT, senderName TEXT, senderId INTEGER, updateTime TEXT, isRead INTEGER, status INTEGER)");
        old.execSQL("CREATE TABLE mr_group_7 (_id INTEGER PRIMARY KEY AUTOINCREMENT, isMyMessage INTEGER, senderId INTEGER, type INTEGER, text TEXT, sendTime TEXT, duration INTEGER, thumbnail TEXT, preview TEXT, isRead INTEGER, status INTEGER)");
        old.execSQL("CREATE TABLE Groups (_id INTEGER PRIMARY KEY AUTOINCREMENT, group_id INTEGER, group_name TEXT, group_type INTEGER, group_simple_name TEXT)");
        old.execSQL("INSERT INTO RecentMessages (category, id, title, text, unread, time, additionalType, contentId) VALUES (1, 7, 'Class 7', '[新公告]Trip', 2, '2015-03-02 08:30:00', 1, 'b1')");
        old.execSQL("INSERT INTO apply_message (id, title, text, status, content, time, isRead) VALUES (9, 'Join', 'Wang asks to join', 1, '21,22', '2015-03-01 10:00:00', 2)");
        old.execSQL("INSERT INTO board (id, relationId, title, body, time, images, records, senderName, senderId, updateTime, isRead, status) VALUES ('b1', 7, 'Trip', 'Bring lunch', '2015-03-02 08:30:00', '', '', 'Ms Zhao', 3, '2015-03-02 08:30:00', 2, 1)");
        old.execSQL("INSERT INTO mr_group_7 (isMyMessage, senderId, type, text, sendTime, duration, thumbnail, preview, isRead, status) VALUES (0, 3, 0, 'Good morning', '2015-03-02 08:00:00', 0, '', '', 1, 1)");
        old.setVersion(23);
        old.close();

        RecentMessageStore.init();
        BoardDatabase.init();
        ApplyMessageDao.createInstance();
        MessageRecordStore.init();
        long time = DateUtil.parseDate("2015-03-02 08:30:00").getTime();
        InboxMessage recent = RecentMessageStore.getInstance(context).findByCategoryAndId(1, 7L);
        assertEquals("[新公告]Trip", recent.getText());
        assertEquals(time, recent.getTime().getTime());
        assertEquals(2, recent.getUnread());

        List<BoardRecord> boards = BoardDatabase.getInstance(context).queryBoardsBefore(new Date(), true);
        assertEquals(1, boards.size());
        assertEquals("Bring lunch", boards.get(0).getBody());
        assertEquals(2, boards.get(0).getIsRead());
        assertEquals(1, boards.get(0).getStatus());

        ApplyRecord apply = ApplyMessageDao.getInstance(context).getApplyMessageById(9);
        assertEquals("Join", apply.getSubject());
        assertEquals(21, apply.getParentId());
        assertEquals(22, apply.getStudentId());

        List<MessageRecord> records = MessageRecordStore.getInstance(context).queryRecords(0, 10, 1, 7L);
        assertEquals(1, records.size());
        assertEquals("Good morning", records.get(0).getText());
        assertEquals(DateUtil.parseDate("2015-03-02 08:00:00"), records.get(0).getSendTime());
        assertEquals(34, RecentMessageStore.getInstance(context).getReadableDatabase().getVersion());
    }
}
