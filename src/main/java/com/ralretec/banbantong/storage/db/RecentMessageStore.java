/*
 * Every save first finds the stored row by (category, id), then inserts a new row or updates the
 * found one by its _id, so each pair keeps one row. The review entry (category 3, id -1) takes its
 * unread count from the apply messages instead of counting here. Reads return rows newest first.
 * queryMainList builds the op-service folding entry on each call and never stores it. One instance
 * is shared: getInstance creates it on first use, and init replaces it.
 */
package com.ralretec.banbantong.storage.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralretec.banbantong.api.model.TypeDescriptions;
import com.ralretec.banbantong.storage.db.model.ApplyRecord;
import com.ralretec.banbantong.storage.db.model.InboxMessage;
import com.ralretec.banbantong.storage.local.UserPreferences;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The message tab's rows in the RecentMessages table, one per (category, id): 1 group, 2 private
 * chat, 3 system (id -1 is the single review entry), 4 talk, 5 platform account. Category 5 rows
 * of account type 3 are the op-service messages, folded in the main list into one category 6 entry.
 */
public final class RecentMessageStore extends AppDatabaseHelper {
    private static final String TABLE = "RecentMessages";
    /**
     * Bound to OP_SERVICE_ARGS (category 5, additionalType 3), GENERAL and OP_SERVICE select
     * disjoint sets of the rows written here.
     */
    private static final String GENERAL = "not (category = ? and additionalType = ?)";
    private static final String OP_SERVICE = "category = ? and additionalType = ?";
    private static final String[] OP_SERVICE_ARGS = {"5", "3"};
    /**
     * Not tied to a Context: getInstance ignores its argument and creates the store only when none
     * exists, while init always replaces it.
     */
    private static RecentMessageStore instance = null;

    private RecentMessageStore() {
    }

    public static void init() {
        instance = new RecentMessageStore();
    }

    public static RecentMessageStore getInstance(Context context) {
        if (instance == null) {
            instance = new RecentMessageStore();
        }
        return instance;
    }

    /**
     * Reads by position in the order of RECENT_MESSAGE_COLUMNS.
     */
    private static InboxMessage readMessage(Cursor cursor) {
        // Column 0 is _id and becomes the sqlite id, and column 7 holds epoch milliseconds. Any
        // change to the column order must be mirrored here.
        return new InboxMessage(Long.valueOf(cursor.getLong(0)), cursor.getInt(1), cursor.getLong(2), cursor.getString(3),
                cursor.getString(4), cursor.getString(5), cursor.getInt(6), new Date(cursor.getLong(7)), cursor.getString(8),
                cursor.getInt(9), cursor.getString(10));
    }

    /**
     * Leaves out _id, so an insert gets a new row id and an update keeps the existing one. The
     * time must be non-null, since getTime() is called on it.
     */
    private static ContentValues toValues(InboxMessage message) {
        ContentValues values = new ContentValues();
        values.put("category", Integer.valueOf(message.getCategory()));
        values.put("id", Long.valueOf(message.getId()));
        values.put("avatar", message.getAvatar());
        values.put("title", message.getTitle());
        values.put("text", message.getText());
        values.put("unread", Integer.valueOf(message.getUnread()));
        values.put("time", Long.valueOf(message.getTime().getTime()));
        values.put("additionalContent", message.getAdditinalContent());
        values.put("additionalType", Integer.valueOf(message.getAdditionalType()));
        values.put("contentId", message.getContentId());
        return values;
    }

    private static ArrayList<InboxMessage> query(SQLiteDatabase db, String selection, String[] args) {
        ArrayList<InboxMessage> list = new ArrayList<InboxMessage>();
        Cursor cursor = null;
        try {
            // Sorted by time DESC, so index 0 is always the newest row. The cursor is closed even
            // when reading throws.
            cursor = db.query(TABLE, RECENT_MESSAGE_COLUMNS, selection, args, null, null, "time DESC");
            while (cursor.moveToNext()) {
                list.add(readMessage(cursor));
            }
        } finally {
            closeCursor(cursor);
        }
        return list;
    }

    private static InboxMessage find(SQLiteDatabase db, int category, long id) {
        ArrayList<InboxMessage> list = query(db, "category = ? and id = ?",
                new String[]{String.valueOf(category), String.valueOf(id)});
        // If a pair has several rows, the newest one is returned.
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Inserts a message without sqlite id and updates the row of one that has it; the message
     * carries the new row id afterwards.
     */
    private static void write(SQLiteDatabase db, InboxMessage message) {
        if (message.getSqliteId() == null) {
            // SQLiteDatabase.insert returns -1 when the row cannot be inserted, and that value is
            // then stored as the id.
            message.setSqliteId(Long.valueOf(db.insert(TABLE, null, toValues(message))));
        } else {
            db.update(TABLE, toValues(message), "_id = ?", new String[]{message.getSqliteId().toString()});
        }
    }

    /**
     * Saves the review entry (category 3, id -1): the newest subject and time win, and its unread
     * count is the number of unread apply messages.
     */
    private static void writeApplyEntry(SQLiteDatabase db, String subject, Date time) {
        InboxMessage entry = find(db, 3, -1L);
        if (entry == null) {
            entry = new InboxMessage(3, -1L, null, "审核消息", subject, 0, time, null, 1, "");
        } else if (time != null && !time.before(entry.getTime())) {
            entry.setText(subject);
            entry.setTime(time);
        }
        // Recounted from the apply messages on every save rather than incremented, so saving the
        // same apply twice does not raise it.
        entry.setUnread(ApplyMessageDao.getUnreadApplyMessageCount(db));
        write(db, entry);
    }

    public final InboxMessage findByCategoryAndId(int category, long id) {
        return find(getReadableDatabase(), category, id);
    }

    public final InboxMessage findApplyMessage() {
        return findByCategoryAndId(3, -1L);
    }

    public final void saveMessage(InboxMessage message) {
        write(getWritableDatabase(), message);
    }

    /**
     * Saves a batch by (category, id) in one transaction, adding each message's unread count to the
     * stored one. A review message of any apply id goes to the single review entry, and a
     * "delete_board" message clears the group preview of that content instead of being saved.
     */
    public final synchronized void saveMessages(List<InboxMessage> messages) {
        // Synchronized with upsertMessage, so their find-then-write steps never interleave.
        // saveMessage, saveApply and the update methods are not synchronized.
        SQLiteDatabase db = getWritableDatabase();
        // Runs as one transaction: an exception skips setTransactionSuccessful, so endTransaction
        // rolls back the whole batch.
        db.beginTransaction();
        try {
            for (InboxMessage message : messages) {
                // This check comes first, so a delete_board message is never saved, whatever its
                // category. Its id is cast to int and used as the group id.
                if ("delete_board".equals(message.getAdditinalContent())) {
                    clearContent(db, (int) message.getId(), message.getContentId());
                } else if (message.getCategory() == 3 && message.getAdditionalType() == 1) {
                    writeApplyEntry(db, message.getText(), message.getTime());
                } else {
                    InboxMessage stored = find(db, message.getCategory(), message.getId());
                    if (stored != null) {
                        message.setSqliteId(stored.getSqliteId());
                        // Counts add up: stored 2 plus incoming 3 leaves 5 unread. A pair with no
                        // stored row keeps its incoming count.
                        message.setUnread(stored.getUnread() + message.getUnread());
                    }
                    write(db, message);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Saves by (category, id); an existing row keeps its unread count.
     */
    public final synchronized void upsertMessage(InboxMessage message) {
        SQLiteDatabase db = getWritableDatabase();
        InboxMessage stored = find(db, message.getCategory(), message.getId());
        if (stored != null) {
            message.setSqliteId(stored.getSqliteId());
            // Unlike saveMessages, this drops the incoming count for an existing row: stored 2 and
            // incoming 3 leave 2. A new row keeps the incoming 3.
            message.setUnread(stored.getUnread());
        }
        write(db, message);
    }

    public final void saveApply(Context context, ApplyRecord apply) {
        // The context is not used, and this runs outside any transaction, unlike the review path
        // of saveMessages.
        writeApplyEntry(getWritableDatabase(), apply.getSubject(), apply.getTime());
    }

    public final void incrementUnread(int category, long id) {
        // Done in SQL, so no row is read first. When no row matches, nothing changes and no row is
        // created.
        getWritableDatabase().execSQL("update " + TABLE + " set unread = unread + 1 where category = ? and id = ?",
                new Object[]{Integer.valueOf(category), Long.valueOf(id)});
    }

    /**
     * Sets the unread count to 0 and returns whether the row exists.
     */
    public final boolean markRead(int category, long id) {
        ContentValues values = new ContentValues();
        values.put("unread", Integer.valueOf(0));
        // SQLite counts matched rows, so this is true for an existing row even when its count was
        // already 0.
        return getWritableDatabase().update(TABLE, values, "category = ? and id = ?",
                new String[]{String.valueOf(category), String.valueOf(id)}) > 0;
    }

    /**
     * Clears the unread counts of the system rows once the system messages are shown.
     */
    public final void markApplyUnread() {
        ContentValues values = new ContentValues();
        values.put("unread", Integer.valueOf(0));
        // Covers every category 3 row, the review entry (id -1) included.
        getWritableDatabase().update(TABLE, values, "category = ?", new String[]{String.valueOf(3)});
    }

    public final void updateTitle(int userId, String title) {
        ContentValues values = new ContentValues();
        values.put("title", title);
        // Touches only the private chat row (category 2) whose id is this user id; with no such
        // row, nothing changes.
        getWritableDatabase().update(TABLE, values, "category = ? and id = ?",
                new String[]{String.valueOf(2), String.valueOf(userId)});
    }

    public final void deleteByCategoryAndId(int category, long id) {
        getWritableDatabase().delete(TABLE, "category = ? and id = ?",
                new String[]{String.valueOf(category), String.valueOf(id)});
    }

    public final void deleteBySqliteId(Long sqliteId) {
        // A null id binds as the text null and deletes nothing.
        getWritableDatabase().delete(TABLE, "_id = ?", new String[]{String.valueOf(sqliteId)});
    }

    /** The private chat row of this user. */
    public final void deleteNoticeById(long id) {
        deleteByCategoryAndId(2, id);
    }

    /** The group row of this id. */
    public final void deleteMessageById(long id) {
        deleteByCategoryAndId(1, id);
    }

    private static void clearContent(SQLiteDatabase db, int groupId, String contentId) {
        ContentValues values = new ContentValues();
        values.put("text", "");
        values.put("contentId", "");
        // The contentId condition clears the preview only while the row still shows that content,
        // so a group showing a newer item keeps it. A null contentId binds as the text null.
        db.update(TABLE, values, "category = ? and id = ? and contentId = ?",
                new String[]{String.valueOf(1), String.valueOf(groupId), String.valueOf(contentId)});
    }

    /**
     * Clears the group row's preview when it shows the deleted content; the group row stays.
     */
    public final void deleteContent(int groupId, String contentId) {
        clearContent(getWritableDatabase(), groupId, contentId);
    }

    public final ArrayList<InboxMessage> queryGeneralMessages() {
        // Includes the system rows whatever the user's preference, unlike queryMainList.
        return query(getReadableDatabase(), GENERAL, OP_SERVICE_ARGS);
    }

    public final void deleteNonOpMessages() {
        // Deletes every row except the op-service ones, the review entry included.
        getWritableDatabase().delete(TABLE, GENERAL, OP_SERVICE_ARGS);
    }

    public final List<InboxMessage> queryOpServiceMessages() {
        return query(getReadableDatabase(), OP_SERVICE, OP_SERVICE_ARGS);
    }

    public final void deleteOpServiceMessages() {
        getWritableDatabase().delete(TABLE, OP_SERVICE, OP_SERVICE_ARGS);
    }

    /**
     * The system rows other than the review entry, shown next to the apply messages.
     */
    public final List<InboxMessage> queryCategory3Details() {
        return query(getReadableDatabase(), "category = ? and id <> ?", new String[]{"3", "-1"});
    }

    /**
     * The message tab: the general rows, without the system rows once the user removed their entry,
     * and one folding entry for the op-service messages (the newest one's text, their unread sum)
     * while it is shown.
     */
    public final ArrayList<InboxMessage> queryMainList() {
        SQLiteDatabase db = getReadableDatabase();
        ArrayList<InboxMessage> list = UserPreferences.getInstance().isShowSystemMessageItem()
                ? query(db, GENERAL, OP_SERVICE_ARGS)
                : query(db, GENERAL + " and category <> ?", new String[]{"5", "3", "3"});
        List<InboxMessage> opMessages = query(db, OP_SERVICE, OP_SERVICE_ARGS);
        if (!opMessages.isEmpty() && UserPreferences.getInstance().isShowOpServiceFoldingEntrance()) {
            // Index 0 is the newest op-service row, since query sorts by time DESC.
            InboxMessage newest = opMessages.get(0);
            int unread = 0;
            for (InboxMessage message : opMessages) {
                unread += message.getUnread();
            }
            // Appended after the general rows and never written to the table, with category 6, id
            // -1 and additionalType 3. For example, op-service rows with 2 and 1 unread give an
            // entry with 3.
            list.add(new InboxMessage(6, -1L, null, TypeDescriptions.getTypeDescription(3, true),
                    newest.getTitle() + ":" + newest.getText(), unread, newest.getTime(), null, 3, ""));
        }
        return list;
    }
}
