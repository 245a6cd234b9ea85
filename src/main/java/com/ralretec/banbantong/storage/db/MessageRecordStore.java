/*
 * Persists chat message records in SQLite, one table per chat, with each table named from the chat
 * type and chat id. saveRecord and saveRecords pass each record through getOrCreateTable, which
 * creates the table on first use. They then call insertRecord or updateRecord, depending on
 * whether the record already carries a SQLite row id. Reads go through queryRecords,
 * getLastShowSendTimeRecord and getTotalCount, which rebuild records with cursorToRecord from the
 * shared columns projection. A single instance is kept in a static field, and the methods marked
 * synchronized serialize on it.
 */
package com.ralretec.banbantong.storage.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralretec.banbantong.storage.db.model.MessageRecord;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MessageRecordStore extends AppDatabaseHelper {
	private static final String logTag = MessageRecordStore.class.getSimpleName();
	/**
	 * Shared instance returned by both getInstance overloads; init replaces it unconditionally.
	 */
	private static MessageRecordStore instance = null;
	private String chatTypeColumn = "chatType";
	private String chatIdColumn = "chatId";
	private String isMyMessageColumn = "isMyMessage";
	private String senderIdColumn = "senderId";
	private String typeColumn = "type";
	private String textColumn = "text";
	private String sendTimeColumn = "sendTime";
	private String durationColumn = "duration";
	private String thumbnailColumn = "thumbnail";
	private String previewColumn = "preview";
	private String recordNameColumn = "recordName";
	private String isReadColumn = "isRead";
	private String statusColumn = "status";
	private String showSendTimeColumn = "showSendTime";
	private String progressColumn = "progress";
	private String contentIdColumn = "contentId";
	private String titleColumn = "title";
	private String createTimeColumn = "createTime";
	private String updateTimeColumn = "updateTime";
	private String contentUrlColumn = "contentUrl";
	private String coverUrlColumn = "coverUrl";

	/**
	 * Projection passed to every db.query call here; cursorToRecord reads by position, so its
	 * indexes follow this array's order, and the same order is used for the columns in
	 * getOrCreateTable's CREATE TABLE statement.
	 */
	private String[] columns = { "_id", this.chatTypeColumn,
			this.chatIdColumn, this.isMyMessageColumn, this.senderIdColumn,
			this.typeColumn, this.textColumn, this.sendTimeColumn,
			this.durationColumn, this.thumbnailColumn, this.previewColumn,
			this.recordNameColumn, this.isReadColumn, this.statusColumn,
			this.showSendTimeColumn, this.progressColumn, this.contentIdColumn, this.titleColumn,
			this.createTimeColumn, this.updateTimeColumn, this.contentUrlColumn, this.coverUrlColumn };

	private MessageRecordStore() {
	}

	/**
	 * Overwrites the row whose _id equals the record's SQLite id with every column from the
	 * record, then returns a copy. The record must already have a non-null SQLite id and a
	 * non-null send time. If no row has that id, nothing changes and the returned copy does not
	 * reveal it.
	 */
	private MessageRecord updateRecord(String tableName,
			SQLiteDatabase db, MessageRecord record) {
		ContentValues values = new ContentValues();
		values.put(this.chatTypeColumn,
				Integer.valueOf(record.getChatType()));
		values.put(this.chatIdColumn,
				Long.valueOf(record.getChatId()));
		values.put(this.isMyMessageColumn,
				Integer.valueOf(record.getIsMyMessage()));
		values.put(this.senderIdColumn,
				Long.valueOf(record.getSenderId()));
		values.put(this.typeColumn,
				Integer.valueOf(record.getType()));
		values.put(this.textColumn, record.getText());
		values.put(this.sendTimeColumn,
				Long.valueOf(record.getSendTime().getTime()));
		values.put(this.durationColumn,
				Integer.valueOf(record.getDuration()));
		values.put(this.thumbnailColumn,
				record.getThumbnail());
		values.put(this.previewColumn,
				record.getPreview());
		values.put(this.recordNameColumn,
				record.getRecordName());
		values.put(this.isReadColumn,
				Integer.valueOf(record.getIsRead()));
		values.put(this.statusColumn,
				Integer.valueOf(record.getStatus()));
		values.put(this.showSendTimeColumn,
				Integer.valueOf(record.getShowSendTime()));
		values.put(this.progressColumn,
				Integer.valueOf(record.getProgress()));
		values.put(this.contentIdColumn,
				record.getContentId());
		values.put(this.titleColumn,
				record.getTitle());
		// A missing create or update time is stored as 0, which cursorToRecord later reads back as
		// a Date at the epoch rather than null.
		if (record.getCreateTime() != null)
			values.put(this.createTimeColumn,
					Long.valueOf(record.getCreateTime().getTime()));
		else
			values.put(this.createTimeColumn, Integer.valueOf(0));
		if (record.getUpdateTime() != null)
			values.put(this.updateTimeColumn,
					Long.valueOf(record.getUpdateTime().getTime()));
		else
			values.put(this.updateTimeColumn, Integer.valueOf(0));
		values.put(this.contentUrlColumn,
				record.getContentUrl());
		values.put(this.coverUrlColumn,
				record.getCoverUrl());
		// wait while another thread holds the database lock
		while (db.isDbLockedByOtherThreads()) {
			try {
				Thread.sleep(10L);
			} catch (Exception ignored) {
			}
		}
		db.update(tableName, values, "_id=?",
				new String[] { record.getSqliteId().toString() });

		return new MessageRecord(record);
	}

	/**
	 * Resolves the table name for the chat and, if sqlite_master has no such table yet, creates it
	 * with _id followed by the columns in the same order as the columns array. Returns null for an
	 * unknown chat type, and nothing is created then. Because the query, count and single-delete
	 * methods also call this, they create an empty table for a chat never seen before.
	 */
	private String getOrCreateTable(SQLiteDatabase db,
			int chatType, long chatId) {
		String str1 = getTableName(chatType, chatId);
		if (str1 != null) {
			boolean isTableExist = isTableExist(db, str1);
			if (!isTableExist) {
				StringBuilder builder = new StringBuilder();
				builder.append("CREATE TABLE IF NOT EXISTS ");
				builder.append(str1);
				builder.append("(_id INTEGER PRIMARY KEY AUTOINCREMENT, ");
				builder.append(this.chatTypeColumn);
				builder.append(" INTEGER, ");
				builder.append(this.chatIdColumn);
				builder.append(" INTEGER, ");
				builder.append(this.isMyMessageColumn);
				builder.append(" INTEGER, ");
				builder.append(this.senderIdColumn);
				builder.append(" INTEGER, ");
				builder.append(this.typeColumn);
				builder.append(" INTEGER, ");
				builder.append(this.textColumn);
				builder.append(" TEXT, ");
				builder.append(this.sendTimeColumn);
				builder.append(" INTEGER, ");
				builder.append(this.durationColumn);
				builder.append(" INTEGER, ");
				builder.append(this.thumbnailColumn);
				builder.append(" TEXT, ");
				builder.append(this.previewColumn);
				builder.append(" TEXT, ");
				builder.append(this.recordNameColumn);
				builder.append(" TEXT, ");
				builder.append(this.isReadColumn);
				builder.append(" INTEGER, ");
				builder.append(this.statusColumn);
				builder.append(" INTEGER, ");
				builder.append(this.showSendTimeColumn);
				builder.append(" INTEGER, ");
				builder.append(this.progressColumn);
				builder.append(" INTEGER, ");
				builder.append(this.contentIdColumn);
				builder.append(" TEXT, ");
				builder.append(this.titleColumn);
				builder.append(" TEXT, ");
				builder.append(this.createTimeColumn);
				builder.append(" INTEGER, ");
				builder.append(this.updateTimeColumn);
				builder.append(" INTEGER, ");
				builder.append(this.contentUrlColumn);
				builder.append(" TEXT, ");
				builder.append(this.coverUrlColumn);
				builder.append(" TEXT);");

				db.execSQL(builder.toString());
				return str1;
			}
		}
		return str1;
	}

	/**
	 * Replaces the shared instance with a fresh one, discarding any previous instance.
	 */
	public static void init() {
		instance = new MessageRecordStore();
	}

	/**
	 * Deletes every row but keeps the table itself.
	 */
	private void clearTable(String tableName) {
		SQLiteDatabase db = getWritableDatabase();
		db.delete(tableName, null, null);
	}

	/**
	 * Maps the current cursor row to a record by position, so the cursor must come from the
	 * columns projection. The constructor arguments are not in cursor order: status (index 13) is
	 * passed seventh, before send time and text, and duration (index 8) follows the four strings.
	 */
	private static MessageRecord cursorToRecord(Cursor cursor) {
		Long id = Long.valueOf(cursor.getLong(0));
		int i = cursor.getInt(1);
		int j = cursor.getInt(2);
		int k = cursor.getInt(3);
		int l = cursor.getInt(4);
		int i1 = cursor.getInt(5);
		String str1 = cursor.getString(6);
		Date date1 = new Date(cursor.getLong(7));
		int i2 = cursor.getInt(8);
		String str2 = cursor.getString(9);
		String str3 = cursor.getString(10);
		String str4 = cursor.getString(11);
		int i3 = cursor.getInt(12);
		int i4 = cursor.getInt(13);
		int i5 = cursor.getInt(14);
		int i6 = cursor.getInt(15);
		String str5 = cursor.getString(16);
		String str6 = cursor.getString(17);
		Date date2 = new Date(cursor.getLong(18));
		Date date3 = new Date(cursor.getLong(19));
		String str7 = cursor.getString(20);
		String str8 = cursor.getString(21);
		MessageRecord record = new MessageRecord(id, 
				i, j, k, l, i1, i4, date1, str1, str2, str3, str4, i2, i3, i5, i6, str5, str6, date2, date3, str7, str8);
		return record;
	}

	/**
	 * Inserts a new row, writes the generated id back into the caller's record and returns a copy
	 * with the same id. SQLiteDatabase.insert returns -1 on failure, and that value is stored as
	 * the id as well.
	 */
	private MessageRecord insertRecord(String tableName,
			SQLiteDatabase db, MessageRecord record) {
		ContentValues values = new ContentValues();
		values.put(this.chatTypeColumn,
				Integer.valueOf(record.getChatType()));
		values.put(this.chatIdColumn,
				Long.valueOf(record.getChatId()));
		values.put(this.isMyMessageColumn,
				Integer.valueOf(record.getIsMyMessage()));
		values.put(this.senderIdColumn,
				Long.valueOf(record.getSenderId()));
		values.put(this.typeColumn,
				Integer.valueOf(record.getType()));
		values.put(this.textColumn, record.getText());
		values.put(this.sendTimeColumn,
				Long.valueOf(record.getSendTime().getTime()));
		values.put(this.durationColumn,
				Integer.valueOf(record.getDuration()));
		values.put(this.thumbnailColumn,
				record.getThumbnail());
		values.put(this.previewColumn,
				record.getPreview());
		values.put(this.recordNameColumn,
				record.getRecordName());
		values.put(this.isReadColumn,
				Integer.valueOf(record.getIsRead()));
		values.put(this.statusColumn,
				Integer.valueOf(record.getStatus()));
		values.put(this.showSendTimeColumn,
				Integer.valueOf(record.getShowSendTime()));
		values.put(this.progressColumn,
				Integer.valueOf(record.getProgress()));
		values.put(this.contentIdColumn,
				record.getContentId());
		values.put(this.titleColumn,
				record.getTitle());
		if (record.getCreateTime() != null)
			values.put(this.createTimeColumn,
					Long.valueOf(record.getCreateTime().getTime()));
		else
			values.put(this.createTimeColumn, Integer.valueOf(0));
		if (record.getUpdateTime() != null)
			values.put(this.updateTimeColumn,
					Long.valueOf(record.getUpdateTime().getTime()));
		else
			values.put(this.updateTimeColumn, Integer.valueOf(0));
		values.put(this.contentUrlColumn,
				record.getContentUrl());
		values.put(this.coverUrlColumn,
				record.getCoverUrl());

		// wait while another thread holds the database lock
		while (db.isDbLockedByOtherThreads()) {
			try {
				Thread.sleep(10L);
			} catch (Exception ignored) {
			}
		}
		Long id = Long.valueOf(db.insert(tableName, null, values));
		record.setSqliteId(id);
		return new MessageRecord(id, record);
	}

	/**
	 * Lazily creates the shared instance on first call.
	 */
	public static MessageRecordStore getInstance() {
		if (instance == null)
			instance = new MessageRecordStore();
		return instance;
	}

	/**
	 * Same as the no-argument form; the context is not used.
	 */
	public static MessageRecordStore getInstance(Context context) {
		if (instance == null)
			instance = new MessageRecordStore();
		return instance;
	}

	/**
	 * Maps chat types 1, 2, 4 and 5 to the prefixes mr_group_, mr_friend_, mr_talk_ and
	 * mr_public_, followed by the chat id. For example, type 2 with id 42 gives mr_friend_42,
	 * while any other type, such as 3, yields null.
	 */
	private String getTableName(int chatType, long chatId) {
		String str;
		if (chatType == 1)
			str = "mr_group_" + chatId;
		else if (chatType == 2)
			str = "mr_friend_" + chatId;
		else if (chatType == 4)
			str = "mr_talk_" + chatId;
		else if (chatType == 5)
			str = "mr_public_" + chatId;
		else
			str = null;
		return str;
	}

	/**
	 * Counts rows whose isRead equals 2 in the account's public table. It returns 0 when the table
	 * does not exist or the query throws, since the exception is swallowed.
	 */
	private int getUnreadArticleCountByAccount(SQLiteDatabase db, long accountId) {
		int i = 0;
		String str = getTableName(5, accountId);
		if (isTableExist(db, str)){
			Cursor cursor = null;
			try {
				StringBuilder builder = new StringBuilder();
				builder.append("select count(*) from ");
				builder.append(str);
				builder.append(" where ");
				builder.append(this.isReadColumn);
				builder.append(" = ");
				builder.append("2");

				cursor = db.rawQuery(builder.toString(), null);
				if (cursor != null && cursor.getCount() > 0){
					i = cursor.getInt(0);
				}
			} catch (Exception e) {
			}finally{
				closeCursor(cursor);
			}
		}
		return i;
	}

	/**
	 * Checks sqlite_master for a table with exactly this name, which is placed directly into the
	 * SQL text rather than bound as an argument. A null name becomes the literal text null, so it
	 * reports false unless a table has that name.
	 */
	private boolean isTableExist(SQLiteDatabase db,
			String tableName) {
		boolean exist = false;
		Cursor tableExistCursor = null;
		try {
			StringBuilder isTableExistBuilder = new StringBuilder();
			isTableExistBuilder.append("select count(*) as c from Sqlite_master where type ='table' and name ='");
			isTableExistBuilder.append(tableName).append("' ");
			String sql = isTableExistBuilder.toString();
			tableExistCursor = db.rawQuery(sql, null);
			if (tableExistCursor.moveToNext()) {
				int count = tableExistCursor.getInt(0);
				if (count > 0) {
					exist = true;
				}
			}
		} finally {
			closeCursor(tableExistCursor);
		}
		return exist;
	}

	/**
	 * Inserts when the record has no SQLite id and updates otherwise. The result is a copy, and on
	 * insert the passed record also receives its new id.
	 */
	public final synchronized MessageRecord saveRecord(MessageRecord record) {
		SQLiteDatabase db = getWritableDatabase();
		String tableName = getOrCreateTable(db,
				record.getChatType(), record.getChatId());
		if (record.getSqliteId() != null)
			return updateRecord(tableName, db, record);
		else
			return insertRecord(tableName, db,
					record);
	}

	/**
	 * Returns up to count records after skipping offset rows, using SQLite's LIMIT offset,count
	 * form; for example, offset 20 and count 10 give rows 21 to 30. No ORDER BY is given, so row
	 * order is whatever SQLite returns.
	 */
	public final synchronized ArrayList<MessageRecord> queryRecords(int offset, int count, int chatType,
			long chatId) {
		SQLiteDatabase db = getReadableDatabase();
		String str1 = getOrCreateTable(db, chatType,
				chatId);
		ArrayList<MessageRecord> list = new ArrayList<MessageRecord>();
		Cursor cursor = null;
		
		try{
			String limit = String.valueOf(offset) + ","
					+ String.valueOf(count);
			cursor = db.query(str1, this.columns, null, null,
					null, null, null, limit);
			while (cursor.moveToNext()) {
				MessageRecord record = cursorToRecord(cursor);
				list.add(record);
			}
		}finally{
			closeCursor(cursor);
		}
		
		return list;
	}
	
	/**
	 * Empties one chat's table only if it already exists, so unlike the query methods it never
	 * creates a table. It is not synchronized with the writing methods.
	 */
	public final void clearTableByType(int chatType, long chatId) {
		String tableName = getTableName(chatType, chatId);
		SQLiteDatabase db = getReadableDatabase();
		boolean isTableExist = isTableExist(db, tableName);
		if (isTableExist){
			clearTable(tableName);
		}
	}

	/**
	 * Acts only on the public-type table for this id, deleting the rows whose chatId column equals
	 * that same id.
	 */
	public final void deleteByChatId(long chatId) {
		String str = getTableName(5, chatId);
		SQLiteDatabase db = getReadableDatabase();
		boolean isTableExist = isTableExist(db, str);
		if (isTableExist){
			SQLiteDatabase writableDb = getWritableDatabase();
			StringBuilder builder = new StringBuilder();
			builder.append(this.chatIdColumn);
			builder.append(" = ?");
			writableDb.delete(str, builder.toString(), new String[]{String.valueOf(chatId)});
		}
		
	}

	/**
	 * Deletes one row by SQLite id; for a chat not yet stored, getOrCreateTable first creates an
	 * empty table.
	 */
	public final synchronized void deleteRecord(Long sqliteId, int chatType, long chatId) {
		SQLiteDatabase db = getWritableDatabase();
		String str = getOrCreateTable(db, chatType, chatId);
		db.delete(str, "_id=?", new String[]{String.valueOf(sqliteId)});
	}

	/**
	 * Writes the whole list in one transaction, each record into its own chat's table. If any
	 * record throws, the exception is printed and the transaction ends without being marked
	 * successful, so every write in the batch is rolled back. Inserted records get their new id
	 * set on the passed objects.
	 */
	public final synchronized void saveRecords(List<MessageRecord> records) {
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		try{
			for (int i = 0; i < records.size(); i++){
				MessageRecord record = records.get(i);
				String str = getOrCreateTable(db,
						record.getChatType(), record.getChatId());
				if (record.getSqliteId() != null) {
					updateRecord(str, db, record);
				} else {
					insertRecord(str, db, record);
				}
			}
			db.setTransactionSuccessful();
		}catch(Exception e){
			e.printStackTrace();
		}finally {
			db.endTransaction();
		}
	}

	/**
	 * Empties each table returned by getMessageRecordTableNameList while keeping the tables
	 * themselves; a null list does nothing.
	 */
	public final void clearAllTables() {
		SQLiteDatabase db = getReadableDatabase();
		ArrayList<String> tableNames = getMessageRecordTableNameList(db);
		if (tableNames != null) {
			for (int i = 0; i < tableNames.size(); i++) {
				clearTable(tableNames.get(i));
			}
		}
	}

	/**
	 * Returns the last row, in cursor order, whose showSendTime is 1. It returns null when there
	 * is no such row or the query throws.
	 */
	public MessageRecord getLastShowSendTimeRecord(int chatType, long chatId) {
		SQLiteDatabase db = getWritableDatabase();
		String tableName = getOrCreateTable(db, chatType, chatId);
		Cursor cursor = null;
		try {
			cursor = db.query(tableName, columns, this.showSendTimeColumn+"=?", new String[] { String.valueOf(1) },
					null, null, null);
			if (cursor.moveToLast()) {
				MessageRecord record = cursorToRecord(cursor);
				closeCursor(cursor);
				return record;
			}
		} catch (Exception e) {
			e.printStackTrace();
			closeCursor(cursor);
		}
		return null;
	}

	/**
	 * Counts rows by loading every column of the table and taking the cursor size. A missing table
	 * is created first and counts as 0.
	 */
	public synchronized int getTotalCount(int chatType, long chatId) {
		SQLiteDatabase db = getReadableDatabase();
		String tableName = getOrCreateTable(db, chatType, chatId);
		Cursor cursor = null;
		int i = 0;
		try {
			cursor = db.query(tableName, columns, null, null,
					null, null, null);
			i = cursor.getCount();
		} finally {
			closeCursor(cursor);
		}

		return i;
	}
}
