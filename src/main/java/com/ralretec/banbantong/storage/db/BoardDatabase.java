package com.ralretec.banbantong.storage.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.ralretec.banbantong.storage.db.model.BoardRecord;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

public class BoardDatabase extends AppDatabaseHelper {
    private static final String tag = BoardDatabase.class.getSimpleName();
    private static BoardDatabase instance = null;

    private BoardDatabase() {
    }

    public static void init() {
        instance = new BoardDatabase();
    }

    /**
     * The context is not used. The instance is created lazily without synchronization, and init()
     * replaces any existing instance.
     */
    public static BoardDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new BoardDatabase();
        }
        return BoardDatabase.instance;
    }

    /**
     * 保存黑板报，已存在则更新
     *
     * @param board
     */
    public final BoardRecord saveBoard(BoardRecord board) {
        // If a row with the same relationId and board id exists, its _id is copied onto the
        // record, which turns the save into an update. A record that already carries a sqlite id
        // is updated even when no matching row is found.
        SQLiteDatabase db = getWritableDatabase();
        long dbID = isBoardExists(db, board.getRelationId(), board.getId());  //从数据库查询
        if (dbID != -1) {
            board.setSqliteId(dbID);
        }
        // The returned record is a new object carrying the row id. For an insert this is the value
        // from db.insert, which is -1 if the insert failed.
        return board.getSqliteId() != null ? updateBoard(db, board) : insertBoard(db, board);
    }

    /**
     * The time window is half-open, [begin, end), with the newest first. The method returns null,
     * not an empty list, when either date is null, when nothing matches, or on error.
     */
    public final List<BoardRecord> queryBoardsBetween(Date begin, Date end) {
        Cursor cursor = null;
        List<BoardRecord> results = null;
        try {
            if (begin != null && end != null) {
                long beginTimestamp = begin.getTime();
                long endTimestamp = end.getTime();
                StringBuilder query = new StringBuilder();
                query.append("select ").append(TextUtils.join(", ", BOARD_COLUMNS)).append(" from ");
                query.append(BOARDS_TABLE).append(" where ");
                query.append(BOARD_TIME_COLUMN).append(" >= ").append(beginTimestamp);
                query.append(" and ").append(BOARD_TIME_COLUMN).append(" < ").append(endTimestamp);
                query.append(" order by ").append(BOARD_TIME_COLUMN).append(" desc ");
                query.trimToSize();
                SQLiteDatabase db = getReadableDatabase();
                cursor = db.rawQuery(query.toString(), null);
                if (cursor != null && cursor.getCount() > 0) {
                    results = new ArrayList<BoardRecord>();
                    // moveToPrevious on a fresh cursor leaves it before the first row, so the
                    // moveToNext loop starts at row 0.
                    cursor.moveToPrevious();
                    while (cursor.moveToNext()) {
                        BoardRecord b = cursorToBoard(cursor);
                        results.add(b);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            results = null;
        } finally {
            closeCursor(cursor);
        }
        return results;
    }

    /**
     * Returns at most 20 boards at or before (inclusive) or strictly before the given time, newest
     * first, which suits paging back from the oldest shown item. It returns null when nothing is
     * found, on a null date, or on error.
     */
    public final List<BoardRecord> queryBoardsBefore(Date dateTime, boolean inclusive) {
        Cursor cursor = null;
        List<BoardRecord> results = null;
        try {
            if (dateTime != null) {
                long timestamp = dateTime.getTime();
                StringBuilder query = new StringBuilder();
                query.append("select ").append(TextUtils.join(", ", BOARD_COLUMNS)).append(" from ");
                query.append(BOARDS_TABLE).append(" where ");
                query.append(BOARD_TIME_COLUMN).append(inclusive ? " <= " : "<").append(timestamp);
                query.append(" order by ").append(BOARD_TIME_COLUMN).append(" desc ");
                query.append(" limit ").append("20");
                query.trimToSize();
                SQLiteDatabase db = getReadableDatabase();
                cursor = db.rawQuery(query.toString(), null);
                if (cursor != null && cursor.getCount() > 0) {
                    results = new ArrayList<BoardRecord>();
                    cursor.moveToPrevious();
                    while (cursor.moveToNext()) {
                        BoardRecord b = cursorToBoard(cursor);
                        results.add(b);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            results = null;
        } finally {
            closeCursor(cursor);
        }
        return results;
    }

    /**
     * Looks the row up first and deletes by its _id. Nothing happens when no board matches the
     * pair.
     */
    public final void deleteBoardByKey(int relationId, String boardId) {
        BoardRecord board = findBoard(relationId, boardId);
        if (board != null) {
            Long id = board.getSqliteId();
            SQLiteDatabase db = getWritableDatabase();
            db.delete(BOARDS_TABLE, "_id =?",
                    new String[]{
                            String.valueOf(id)
                    });
        }
    }

    public final void deleteByRelationId(long relationId) {
        SQLiteDatabase db = getWritableDatabase();
        db.delete(BOARDS_TABLE, (new StringBuilder()).append(BoardDatabase.BOARD_RELATION_ID_COLUMN).append(" = ?").toString(), new String[]{
                String.valueOf(relationId)
        });
    }

    /**
     * Applies a batch of server records in one transaction. Status 0 updates the row or inserts
     * it, status 1 deletes any existing row and inserts a new one (the row gets a new _id), and
     * status 2 only deletes. Any other status is skipped.
     */
    public final synchronized void saveBoards(List<BoardRecord> boards) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();

        try {
            for (int i = 0; i < boards.size(); i++) {
                BoardRecord boardRecord = boards.get(i);
                // Existence is keyed on the pair (relationId, board id), so the same board id
                // under two relations stays as two rows.
                long boardId = isBoardExists(db, boardRecord.getRelationId(), boardRecord.getId());
                if (boardId != -1) {
                    boardRecord.setSqliteId(boardId);
                }
                if (boardRecord.getStatus() == 0) {
                    if (boardRecord.getSqliteId() != null) {
                        updateBoard(db, boardRecord);
                    } else {
                        insertBoard(db, boardRecord);
                    }
                } else if (boardRecord.getStatus() == 1) {
                    if (boardRecord.getSqliteId() != null) {
                        deleteBoard(db, boardRecord.getSqliteId());
                    }
                    // This insert runs whether or not a row was deleted, so a status-1 record
                    // always ends up stored, even if it was never seen before.
                    insertBoard(db, boardRecord);
                } else if (boardRecord.getStatus() == 2) {
                    if (boardRecord.getSqliteId() != null) {
                        deleteBoard(db, boardRecord.getSqliteId());
                    }
                }
            }
            // This is reached only if no record threw. An exception is caught and printed, so
            // endTransaction rolls back the whole batch and the caller is never told.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 标记已读
     */
    public final void markAsRead(Set<String> boardIdSet) {
        if (boardIdSet == null || boardIdSet.isEmpty()) {
            return;
        }
        StringBuilder query = new StringBuilder();
        query.append("update ");
        query.append(BOARDS_TABLE).append(" set ");
        query.append(BOARD_IS_READ_COLUMN).append(" = 1 where ");
        query.append(BOARD_ID_COLUMN).append(" in ");
        StringBuilder ids = new StringBuilder(" (");
        for (String id : boardIdSet) {
            ids.append(DatabaseUtils.sqlEscapeString(String.valueOf(id))).append(",");
        }
        ids.trimToSize();
        // Drops the trailing comma left by the loop. The early return above ensures there is at
        // least one id, so a comma is always there.
        ids.deleteCharAt(ids.length() - 1);
        ids.append(")");
        ids.trimToSize();
        query.append(ids);
        query.trimToSize();

        try {
            SQLiteDatabase db = getWritableDatabase();
            db.execSQL(query.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 更新老师的名称
     *
     * @param teacherId
     * @param teacherName
     * @return 更新的行数
     */
    public final int updateSenderName(int teacherId, String teacherName) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(BOARD_SENDER_NAME_COLUMN, teacherName);
        return db.update(BOARDS_TABLE, values,
                (new StringBuilder())
                        .append(BOARD_SENDER_ID_COLUMN).append("=?").toString(),
                new String[]{
                        String.valueOf(teacherId)
                });
    }

    /**
     * Returns only the first row for this sender, in no defined order, or null. Exceptions are not
     * caught here, unlike in most query methods.
     */
    public final BoardRecord findBySenderId(int senderId) {
        Cursor cursor = null;
        BoardRecord board = null;
        try {
            SQLiteDatabase db = getReadableDatabase();
            cursor = db.query(BOARDS_TABLE, BOARD_COLUMNS, (new StringBuilder())
                            .append(BOARD_SENDER_ID_COLUMN).append(" =?")
                            .toString(),
                    new String[]{
                            String.valueOf(senderId)
                    }, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    board = cursorToBoard(cursor);
                }
            }
        } finally {
            closeCursor(cursor);
        }
        return board;
    }

    /**
     * Never returns null. It returns an empty list when nothing matches or when the query fails.
     */
    public final ArrayList<BoardRecord> getBoardsDescending(long relationId) {
        return queryByRelationId(relationId, false);
    }

    public final ArrayList<BoardRecord> getBoardsAscending(long relationId) {
        return queryByRelationId(relationId, true);
    }

    /**
     * Returns null rather than an empty list when the table is empty or the query throws.
     */
    public final List<BoardRecord> getAllBoards() {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getReadableDatabase();
            cursor = db.query(BOARDS_TABLE, BOARD_COLUMNS, null, null, null, null, (new StringBuilder())
                    .append(BOARD_TIME_COLUMN).append(" desc ")
                    .toString());

            if (cursor != null && cursor.getCount() > 0) {
                List<BoardRecord> records = new ArrayList<BoardRecord>();
                cursor.moveToPrevious();
                while (cursor.moveToNext()) {
                    BoardRecord board = cursorToBoard(cursor);
                    records.add(board);
                }
                return records;
            }
        } catch (Exception e) {
        } finally {
            closeCursor(cursor);
        }
        return null;
    }

    public final void clearAll() {
        SQLiteDatabase db = getWritableDatabase();
        db.delete(BOARDS_TABLE, null, null);
    }

    /**
     * The count covers every board of one relation. It returns 0 both for none and for any error.
     */
    public int getBoardCountByGroupId(long relationId) {
        Cursor cursor = null;
        try {
            StringBuilder query = new StringBuilder();
            query.append("select count(*) from ");
            query.append(BOARDS_TABLE).append(" where ");
            query.append(BOARD_RELATION_ID_COLUMN).append(" = ").append(relationId);
            query.trimToSize();
            SQLiteDatabase db = getReadableDatabase();
            cursor = db.rawQuery(query.toString(), null);

            if (cursor == null) {
                return 0;
            } else if (cursor.getCount() <= 0) {
                return 0;
            } else {
                cursor.moveToFirst();
                return cursor.getInt(0);
            }
        } catch (Exception e) {

        } finally {
            closeCursor(cursor);
        }

        return 0;
    }

    /**
     * Counts rows whose read flag equals 2, while markAsRead writes 1. So the value 2 is taken to
     * mean unread here.
     */
    public int getUnreadBoardCount() {
        Cursor cursor = null;
        try {
            StringBuilder query = new StringBuilder();
            query.append("select count(*) from ");
            query.append(BOARDS_TABLE).append(" where ");
            query.append(BOARD_IS_READ_COLUMN).append(" = 2");
            query.trimToSize();
            SQLiteDatabase db = getReadableDatabase();
            cursor = db.rawQuery(query.toString(), null);

            if (cursor == null) {
                return 0;
            } else if (cursor.getCount() <= 0) {
                return 0;
            } else {
                cursor.moveToFirst();
                return cursor.getInt(0);
            }
        } catch (Exception e) {

        } finally {
            closeCursor(cursor);
        }

        return 0;
    }

    public final long getLatestTime() {
        Cursor cursor = null;
        long latestTime = -1;
        try {
            SQLiteDatabase db = getReadableDatabase();
            cursor = db.query(BOARDS_TABLE, new String[]{BOARD_TIME_COLUMN}, null, null, null, null, (new StringBuilder())
                            .append(BOARD_TIME_COLUMN).append(" desc ")
                            .toString(),
                    " 1 ");
            // Passing " 1 " as the limit returns at most the newest row. If the table is empty,
            // latestTime stays -1, so callers must treat -1 as "no boards" rather than as a time.
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    latestTime = cursor.getLong(0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }
        return latestTime;
    }

    private ArrayList<BoardRecord> queryByRelationId(long relationId, boolean orderAsc) {
        Cursor cursor = null;
        ArrayList<BoardRecord> results = new ArrayList<BoardRecord>();
        try {
            SQLiteDatabase db = getReadableDatabase();
            cursor = db.query(BOARDS_TABLE, BOARD_COLUMNS, (new StringBuilder())
                            .append(BOARD_RELATION_ID_COLUMN).append(" = ?")
                            .toString(),
                    new String[]{String.valueOf(relationId)}, null, null, (new StringBuilder())
                            .append(BOARD_TIME_COLUMN)
                            .append(orderAsc ? " asc " : " desc ").toString());

            // A null cursor would throw here, and the empty catch below turns that into an empty
            // result.
            while (cursor.moveToNext()) {
                BoardRecord board = cursorToBoard(cursor);
                results.add(board);
            }

        } catch (Exception e) {
        } finally {
            closeCursor(cursor);
        }
        return results;
    }

    /**
     * Returns the _id of the first row matching relationId and board id, or -1 if there is none or
     * the query throws. Callers rely on -1 as the "absent" marker.
     */
    private long isBoardExists(SQLiteDatabase db, int relationId, String id) {
        Cursor cursor = null;
        try {
            cursor = db.query(BOARDS_TABLE, new String[]{
                            "_id"
                    },
                    (new StringBuilder())
                            .append(BoardDatabase.BOARD_RELATION_ID_COLUMN)
                            .append(" =? AND ")
                            .append(BoardDatabase.BOARD_ID_COLUMN)
                            .append(" =?")
                            .toString(),
                    new String[]{
                            String.valueOf(relationId), id
                    }, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    return cursor.getLong(0);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }
        return -1;
    }

    private BoardRecord insertBoard(SQLiteDatabase db, BoardRecord board) {
        ContentValues values = new ContentValues();
        values.put(BOARD_ID_COLUMN, board.getId());
        values.put(BOARD_RELATION_ID_COLUMN, board.getRelationId());
        values.put(BOARD_TITLE_COLUMN, board.getTitle());
        values.put(BOARD_BODY_COLUMN, board.getBody());
        // getTime() must not return null, or building the values throws before anything is
        // written.
        values.put(BOARD_TIME_COLUMN, board.getTime().getTime());
        values.put(BOARD_IMAGES_COLUMN, board.getImages());
        values.put(BOARD_RECORDS_COLUMN, board.getRecords());
        values.put(BOARD_SENDER_NAME_COLUMN, board.getSenderName());
        values.put(BOARD_SENDER_ID_COLUMN, board.getSenderId());
        // A missing update time is stored as 0, and cursorToBoard maps 0 back to null.
        if (board.getUpdateTime() != null) {
            values.put(BOARD_UPDATE_TIME_COLUMN, board.getUpdateTime().getTime());
        } else {
            values.put(BOARD_UPDATE_TIME_COLUMN, 0);
        }
        values.put(BOARD_TYPE_COLUMN, board.getBoardType());
        values.put(BOARD_IS_READ_COLUMN, board.getIsRead());
        values.put(BOARD_STATUS_COLUMN, board.getStatus());
        // Inserting Row
        Long rowId = db.insert(BOARDS_TABLE, null, values);
        return new BoardRecord(rowId, board.getId(), board.getRelationId(), board.getTitle(),
                board.getBody(), board.getTime(), board.getImages(), board.getRecords(), board.getSenderName(),
                board.getSenderId(), board.getUpdateTime(), board.getBoardType(),
                board.getIsRead(), board.getStatus());
    }

    private BoardRecord findBoard(int relationId, String id) {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getReadableDatabase();
            cursor = db.query(BOARDS_TABLE, BOARD_COLUMNS, (new StringBuilder())
                            .append(BOARD_RELATION_ID_COLUMN)
                            .append(" =? AND ")
                            .append(BOARD_ID_COLUMN)
                            .append(" =?")
                            .toString(),
                    new String[]{
                            String.valueOf(relationId), id
                    }, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    return cursorToBoard(cursor);
                }
            }

        } finally {
            closeCursor(cursor);
        }
        return null;
    }

    private BoardRecord updateBoard(SQLiteDatabase db, BoardRecord board) {
        ContentValues values = new ContentValues();
        values.put(BoardDatabase.BOARD_ID_COLUMN, board.getId());
        values.put(BoardDatabase.BOARD_RELATION_ID_COLUMN, board.getRelationId());
        values.put(BoardDatabase.BOARD_TITLE_COLUMN, board.getTitle());
        values.put(BoardDatabase.BOARD_BODY_COLUMN, board.getBody());
        values.put(BoardDatabase.BOARD_TIME_COLUMN, board.getTime().getTime());
        values.put(BoardDatabase.BOARD_IMAGES_COLUMN, board.getImages());
        values.put(BoardDatabase.BOARD_RECORDS_COLUMN, board.getRecords());
        values.put(BoardDatabase.BOARD_SENDER_NAME_COLUMN, board.getSenderName());
        values.put(BoardDatabase.BOARD_SENDER_ID_COLUMN, board.getSenderId());
        if (board.getUpdateTime() != null) {
            values.put(BoardDatabase.BOARD_UPDATE_TIME_COLUMN, board.getUpdateTime().getTime());
        } else {
            values.put(BoardDatabase.BOARD_UPDATE_TIME_COLUMN, 0);
        }
        values.put(BoardDatabase.BOARD_TYPE_COLUMN, board.getBoardType());
        values.put(BoardDatabase.BOARD_IS_READ_COLUMN, board.getIsRead());
        values.put(BoardDatabase.BOARD_STATUS_COLUMN, board.getStatus());
        // updating row
        db.update(BoardDatabase.BOARDS_TABLE, values,
                "_id=?",
                new String[]{
                        board.getSqliteId().toString()
                });
        return new BoardRecord(board.getSqliteId(), board.getId(), board.getRelationId(),
                board.getTitle(), board.getBody(), board.getTime(), board.getImages(),
                board.getRecords(), board.getSenderName(), board.getSenderId(), board.getUpdateTime(), board.getBoardType(), board.getIsRead(), board.getStatus());
    }

    private void deleteBoard(SQLiteDatabase db, Long id) {
        db.delete(BOARDS_TABLE, "_id =?", new String[]{
                String.valueOf(id)
        });
    }

    /**
     * Reads columns by position, so every reader selects BOARD_COLUMNS, whose order matches the
     * indexes here: 0 is the row _id and 13 is status. Upgraded tables hold boardType last, so a
     * select * would misread the last three.
     */
    private static BoardRecord cursorToBoard(Cursor cursor) {
        long sqlId = cursor.getLong(0);
        String boardId = cursor.getString(1);
        int relationId = cursor.getInt(2);
        String title = cursor.getString(3);
        String body = cursor.getString(4);
        Date timestamp = new Date(cursor.getLong(5));
        String images = cursor.getString(6);
        String records = cursor.getString(7);
        String senderName = cursor.getString(8);
        int senderId = cursor.getInt(9);
        // A stored update time of 0 is turned back into null, which mirrors the 0 that insertBoard
        // and updateBoard write when the update time is absent.
        Date updateTime = cursor.getLong(10) == 0 ? null : new Date(cursor.getLong(10));
        int boardType = cursor.getInt(11);
        int isRead = cursor.getInt(12);
        int status = cursor.getInt(13);
        return new BoardRecord(sqlId, boardId, relationId, title, body, timestamp, images,
                records, senderName, senderId, updateTime, boardType, isRead, status);
    }

}
