/*
 * Persists ApplyRecord rows in APPLY_MESSAGES_TABLE, where getId fills the message id column and
 * getSqliteId holds the _id row key. A record is inserted when it has no sqliteId and updated by
 * that key when it has one. saveOrUpdateApplyMessages first looks up each message id with
 * isApplyMessageExists, so stored messages are updated instead of added again, all in one
 * transaction. readApplyMessage builds a record from a row by column position. Status and
 * read-flag changes find rows by the message id column through updateById or direct SQL.
 */
package com.ralretec.banbantong.storage.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralretec.banbantong.storage.db.model.ApplyRecord;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class ApplyMessageDao extends AppDatabaseHelper {
    private static ApplyMessageDao instance = null;

    private ApplyMessageDao() {
    }

    /**
     * Writes every field, including the message id, and stores the time as epoch milliseconds, so
     * a record without a time throws here. The new record is built from the input plus the row id
     * from insert, which is -1 when the insert fails.
     */
    private static ApplyRecord insertApplyMessage(SQLiteDatabase db, ApplyRecord applyRecord) {
        ContentValues values = new ContentValues();
        values.put(APPLY_MESSAGE_ID_COLUMN, Integer.valueOf(applyRecord.getId()));
        values.put(APPLY_MESSAGE_SUBJECT_COLUMN, applyRecord.getSubject());
        values.put(APPLY_MESSAGE_STATUS_COLUMN, Integer.valueOf(applyRecord.getStatus()));
        values.put(APPLY_MESSAGE_CONTENT_COLUMN, applyRecord.getContent());
        values.put(APPLY_MESSAGE_CLASS_ID_COLUMN, Integer.valueOf(applyRecord.getClassId()));
        values.put(APPLY_MESSAGE_PARENT_ID_COLUMN, Integer.valueOf(applyRecord.getParentId()));
        values.put(APPLY_MESSAGE_STUDENT_ID_COLUMN, Integer.valueOf(applyRecord.getStudentId()));
        values.put(APPLY_MESSAGE_TIME_COLUMN, Long.valueOf(applyRecord.getTime().getTime()));
        values.put(APPLY_MESSAGE_IS_READ_COLUMN, Integer.valueOf(applyRecord.getIsRead()));
        return new ApplyRecord(Long.valueOf(db.insert(APPLY_MESSAGES_TABLE, null, values)), applyRecord);
    }

    /**
     * Rewrites all columns of the row whose _id equals getSqliteId, so sqliteId must already be
     * set. The count of updated rows is ignored.
     */
    private static ApplyRecord updateApplyMessage(SQLiteDatabase db, ApplyRecord applyMessage) {
        ContentValues values = new ContentValues();
        values.put(APPLY_MESSAGE_ID_COLUMN, Integer.valueOf(applyMessage.getId()));
        values.put(APPLY_MESSAGE_SUBJECT_COLUMN, applyMessage.getSubject());
        values.put(APPLY_MESSAGE_STATUS_COLUMN, Integer.valueOf(applyMessage.getStatus()));
        values.put(APPLY_MESSAGE_CONTENT_COLUMN, applyMessage.getContent());
        values.put(APPLY_MESSAGE_CLASS_ID_COLUMN, Integer.valueOf(applyMessage.getClassId()));
        values.put(APPLY_MESSAGE_PARENT_ID_COLUMN, Integer.valueOf(applyMessage.getParentId()));
        values.put(APPLY_MESSAGE_STUDENT_ID_COLUMN, Integer.valueOf(applyMessage.getStudentId()));
        values.put(APPLY_MESSAGE_TIME_COLUMN, Long.valueOf(applyMessage.getTime().getTime()));
        values.put(APPLY_MESSAGE_IS_READ_COLUMN, Integer.valueOf(applyMessage.getIsRead()));
        db.update(APPLY_MESSAGES_TABLE, values, "_id=?", new String[]{applyMessage.getSqliteId().toString()});
        return new ApplyRecord(applyMessage);
    }

    /**
     * Creates the shared instance on the first call and returns that same instance afterwards.
     */
    public static ApplyMessageDao getInstance(Context context) {
        if (instance == null) {
            instance = new ApplyMessageDao();
        }
        return instance;
    }

    /**
     * Replaces the shared instance even if one already exists.
     */
    public static void createInstance() {
        instance = new ApplyMessageDao();
    }

    private static ApplyRecord readApplyMessage(Cursor cursor) {
        // Reads by position, so any projection passed in must list its ten columns in this order:
        // a long row key at index 0, then the fields in the order the constructor takes them.
        // Index 8 is turned back into a Date from milliseconds.
        return new ApplyRecord(Long.valueOf(cursor.getLong(0)), cursor.getInt(1), cursor.getString(2), cursor.getInt(3), cursor.getString(4), cursor.getInt(5), cursor.getInt(6), cursor.getInt(7), new Date(cursor.getLong(8)), cursor.getInt(9));
    }

    public final ArrayList<ApplyRecord> getAllApplyMessages() {
        ArrayList<ApplyRecord> applyRecordList = new ArrayList();
        Cursor cursor = null;
        try {
            // Returns every row in the order SQLite yields them. Unlike getApplyMessages, it does
            // not catch query errors.
            cursor = getReadableDatabase().query(APPLY_MESSAGES_TABLE, APPLY_MESSAGE_COLUMNS, null, null, null, null, null);
            while (cursor.moveToNext()) {
                applyRecordList.add(readApplyMessage(cursor));
            }
        } finally {
            closeCursor(cursor);
        }
        return applyRecordList;
    }

    public final ArrayList<ApplyRecord> getApplyMessages() {
        Cursor cursor = null;
        ArrayList<ApplyRecord> applyRecordList = new ArrayList();
        try {
            // Sorts by status ascending and then newest first. Example: rows (status 1, time 5),
            // (status 2, time 9) and (status 1, time 7) come back as 1@7, 1@5, 2@9. Query errors
            // are swallowed and return what was read so far.
            cursor = getReadableDatabase().query(APPLY_MESSAGES_TABLE, APPLY_MESSAGE_COLUMNS, null, null, null, null, APPLY_MESSAGE_STATUS_COLUMN + " ASC, " + APPLY_MESSAGE_TIME_COLUMN + " DESC");
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToPrevious();
                while (cursor.moveToNext()) {
                    applyRecordList.add(readApplyMessage(cursor));
                }
            }
        } catch (Exception e) {
        } finally {
            closeCursor(cursor);
        }
        return applyRecordList;
    }

    public final ApplyRecord getApplyMessageById(int id) {
        Cursor cursor = null;
        try {
            // Returns the first row with this message id, or null when no row matches.
            cursor = getReadableDatabase().query(APPLY_MESSAGES_TABLE, APPLY_MESSAGE_COLUMNS, APPLY_MESSAGE_ID_COLUMN + " = ?", new String[]{String.valueOf(id)}, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                return readApplyMessage(cursor);
            }
            return null;
        } finally {
            closeCursor(cursor);
        }
    }

    public final ApplyRecord getMostRecentApplyMessage() {
        Cursor cursor = null;
        SQLiteDatabase db = getReadableDatabase();
        try {
            // A null projection returns every column in the table's own order, which
            // readApplyMessage then reads by position. On an empty table the cursor has no row to
            // read, so the read throws and the catch returns null.
            cursor = db.query(APPLY_MESSAGES_TABLE, null, null, null, null, null, APPLY_MESSAGE_TIME_COLUMN + " DESC");
            if (cursor != null) {
                cursor.moveToFirst();
            }
            return readApplyMessage(cursor);
        } catch (Exception e) {
            closeCursor(cursor);
            return null;
        } finally {
            closeCursor(cursor);
        }
    }

    public final ApplyRecord saveApplyMessage(ApplyRecord applyMessage) {
        SQLiteDatabase db = getWritableDatabase();
        // A record with a sqliteId is updated by that key and any other is inserted. This method
        // does not write the new row id back into the argument, so callers need the returned
        // record to see it.
        return applyMessage.getSqliteId() != null ? updateApplyMessage(db, applyMessage) : insertApplyMessage(db, applyMessage);
    }

    public final List<ApplyRecord> saveApplyMessages(List<ApplyRecord> applyMessageList) {
        // Saves the records one at a time without a transaction. The records returned by each save
        // are discarded, and the input list is returned as it was given.
        for (int i = 0; i < applyMessageList.size(); i++) {
            saveApplyMessage(applyMessageList.get(i));
        }
        return applyMessageList;
    }

    public final void updateStatus(int messageId, int status) {
        ContentValues cv = new ContentValues();
        cv.put(APPLY_MESSAGE_STATUS_COLUMN, Integer.valueOf(status));
        // Statuses 1, 2 and 3 also overwrite the content column with a fixed text for that status;
        // any other status changes only the status column.
        switch (status) {
            case 1:
                cv.put(APPLY_MESSAGE_CONTENT_COLUMN, "\u5f85\u5ba1\u6838");
                break;
            case 2:
                cv.put(APPLY_MESSAGE_CONTENT_COLUMN, "\u5df2\u5141\u8bb8");
                break;
            case 3:
                cv.put(APPLY_MESSAGE_CONTENT_COLUMN, "\u5df2\u62d2\u7edd");
                break;
        }
        updateById(messageId, cv);
    }

    private int updateById(int id, ContentValues contentValues) {
        // Matches on the message id column, not _id, and returns the number of rows changed.
        return getWritableDatabase().update(APPLY_MESSAGES_TABLE, contentValues, APPLY_MESSAGE_ID_COLUMN + " = ?", new String[]{String.valueOf(id)});
    }

    public final void deleteApplyMessageById(int id) {
        getWritableDatabase().delete(APPLY_MESSAGES_TABLE, APPLY_MESSAGE_ID_COLUMN + " = ?", new String[]{String.valueOf(id)});
    }

    /**
     * Returns the _id of the first row with this message id, or -1 when there is no such row or
     * the query fails, so the caller can tell a stored message from a new one.
     */
    private long isApplyMessageExists(SQLiteDatabase db, int messageId) {
        Cursor cursor = null;
        try {
            cursor = db.query(APPLY_MESSAGES_TABLE, new String[]{"_id"}, APPLY_MESSAGE_ID_COLUMN + " = ?", new String[]{String.valueOf(messageId)}, null, null, null);
            if (cursor == null || cursor.getCount() <= 0) {
                closeCursor(cursor);
                return -1;
            }
            cursor.moveToFirst();
            long j = cursor.getLong(0);
            closeCursor(cursor);
            return j;
        } catch (Exception e) {
            e.printStackTrace();
            closeCursor(cursor);
            return -1;
        } catch (Throwable th) {
            closeCursor(cursor);
            throw th;
        }
    }

    /**
     * Holds the instance lock for the whole batch. A message already stored under its message id
     * takes that row's _id and is updated in place; any other message is inserted unless it
     * already carries a sqliteId. An exception is printed and skips setTransactionSuccessful, so
     * the batch rolls back and the caller sees no error.
     */
    public final synchronized void saveOrUpdateApplyMessages(List<ApplyRecord> applyMessageList) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (int i = 0; i < applyMessageList.size(); i++) {
                ApplyRecord applyMessage = applyMessageList.get(i);
                long isExist = isApplyMessageExists(db, applyMessage.getId());
                if (isExist != -1) {
                    applyMessage.setSqliteId(Long.valueOf(isExist));
                }
                if (applyMessage.getSqliteId() != null) {
                    updateApplyMessage(db, applyMessage);
                } else {
                    insertApplyMessage(db, applyMessage);
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    public final void clearApplyMessages() {
        // Deletes every row in the table.
        getWritableDatabase().delete(APPLY_MESSAGES_TABLE, null, null);
    }

    public final void markAsRead(int messageId) {
        ContentValues cv = new ContentValues();
        // Sets the read flag to 1 only on rows with this message id.
        cv.put(APPLY_MESSAGE_IS_READ_COLUMN, Integer.valueOf(1));
        updateById(messageId, cv);
    }

    /**
     * Static so it can run on any database handle passed in; it sets the read flag to 1 on every
     * row.
     */
    public static void markAllRead(SQLiteDatabase pdb) {
        StringBuilder sql = new StringBuilder(64);
        sql.append("update ").append(APPLY_MESSAGES_TABLE).append(" set ").append(APPLY_MESSAGE_IS_READ_COLUMN).append(" = 1");
        sql.trimToSize();
        pdb.execSQL(sql.toString());
    }

    public final void markAllAsRead() {
        markAllRead(getWritableDatabase());
    }

    public static int getUnreadApplyMessageCount(SQLiteDatabase db) {
        Cursor cursor = null;
        try {
            // Counts the rows whose read flag equals 2 by fetching them whole and taking the
            // cursor's count. A null cursor or a query error gives 0.
            cursor = db.query(APPLY_MESSAGES_TABLE, null, APPLY_MESSAGE_IS_READ_COLUMN + " = ? ", new String[]{String.valueOf(2)}, null, null, null);
            if (cursor != null) {
                return cursor.getCount();
            }
            return 0;
        } catch (Exception e) {
            closeCursor(cursor);
            return 0;
        } finally {
            closeCursor(cursor);
        }
    }

    public final int getUnreadApplyMessageCount() {
        return getUnreadApplyMessageCount(getReadableDatabase());
    }

    public final int deleteHandledApplyMessages() {
        // Deletes rows with status 2 or 3 and returns how many were removed; rows with status 1
        // stay.
        return getWritableDatabase().delete(APPLY_MESSAGES_TABLE, APPLY_MESSAGE_STATUS_COLUMN + " in(?, ?)", new String[]{String.valueOf(2), String.valueOf(3)});
    }

    public final void deleteDuplicateApplyMessages() {
        try {
            // The subquery collects the newest time of each parent and student pair, then every
            // row whose time is not among those values is deleted. Example: a pair with times 100
            // and 200 keeps its row at 200, and rows that share that newest time are all kept.
            // Errors are printed and ignored.
            getWritableDatabase().execSQL("delete from " + APPLY_MESSAGES_TABLE + " where " + APPLY_MESSAGE_TIME_COLUMN + " not in (select max(" + APPLY_MESSAGE_TIME_COLUMN + ") from " + APPLY_MESSAGES_TABLE + " group by " + APPLY_MESSAGE_PARENT_ID_COLUMN + ", " + APPLY_MESSAGE_STUDENT_ID_COLUMN + ")");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
