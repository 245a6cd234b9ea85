/*
 * Keeps talk contacts in one shared table, where each row has a SQLite _id and a separate talk id
 * column. Single writes go through saveTalk, which updates by _id when the contact carries one and
 * inserts otherwise. The batch methods syncTalkItems and upsertTalks look rows up by talk id with
 * isTalkExists inside one transaction. Reads rebuild ChatContact objects from the positional
 * columns of TALK_COLUMNS, and one instance is held in a static field.
 */
package com.ralretec.banbantong.storage.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.ralretec.banbantong.api.model.UserBrief;
import com.ralretec.banbantong.storage.db.model.ChatContact;

import java.util.ArrayList;
import java.util.List;

public final class TalkStore extends AppDatabaseHelper {
	private static TalkStore instance = null;

	private TalkStore() {
	}

	/**
	 * Lazily creates the shared instance; the context is not used.
	 */
	public static TalkStore getInstance(Context context) {
		if (instance == null){
			instance = new TalkStore();
		}
		return instance;
	}

	/**
	 * Looks up by the talk id column, not _id, and reads positions 0 to 4 as _id, talk id, name,
	 * type and avatar. Returns null when no row matches.
	 */
	public final ChatContact getTalkById(int talkId) {
		Cursor cursor = null;
		try {
			SQLiteDatabase db = getReadableDatabase();
			StringBuilder builder = new StringBuilder();
			builder.append(TALK_ID_COLUMN);
			builder.append(" =?");
			cursor = db.query(TALKS_TABLE,
					TALK_COLUMNS, builder.toString(),new String[]{String.valueOf(talkId)},
					null, null, null);
			if (cursor != null && cursor.getCount() > 0
					&& cursor.moveToFirst()) {
				Long id = Long.valueOf(cursor.getLong(0));
				int talkid = cursor.getInt(1);
				String str1 = cursor.getString(2);
				int i = cursor.getInt(3);
				String str2 = cursor.getString(4);
				return new ChatContact(id, talkid, str1, i, str2);
			}
			return null;
		} finally {
			closeCursor(cursor);
		}
	}

	/**
	 * Returns the _id of the first row with this talk id, or -1 when none exists or the query
	 * throws.
	 */
	private long isTalkExists(SQLiteDatabase db, int talkId) {
		Cursor cursor = null;
		try {
			StringBuilder builder = new StringBuilder();
			builder.append("select ");
			builder.append("_id from ");
			builder.append(TALKS_TABLE);
			builder.append(" where ");
			builder.append(TALK_ID_COLUMN);
			builder.append(" = ");
			builder.append(talkId);
			builder.trimToSize();
			String sql = builder.toString();
			cursor = db.rawQuery(sql, null);
			if (cursor != null && cursor.getCount() > 0){
				cursor.moveToFirst();
				return cursor.getLong(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeCursor(cursor);
		}
		return -1L;
	}
	
	/**
	 * Chooses insert or update only by the SQLite id, so a contact without one is inserted even if
	 * its talk id is already stored.
	 */
	public final ChatContact saveTalk(ChatContact contact) {
		SQLiteDatabase db = getWritableDatabase();
		if (contact.getSqliteId() != null)
			return updateTalk(db,contact);
		else
			return insertTalk(db,contact);
	}
	
	/**
	 * Saves each contact separately, without a transaction, and returns the saved copies in input
	 * order.
	 */
	public final ArrayList<ChatContact> saveTalkList(ArrayList<ChatContact> talks) {
		ArrayList<ChatContact> list = new ArrayList<ChatContact>();
		for (ChatContact chatContact : talks) {
			list.add(saveTalk(chatContact));
		}
		return list;
	}

	/**
	 * Overwrites talk id, name, type and avatar on the row with the contact's _id, so the contact
	 * must carry a non-null SQLite id.
	 */
	private ChatContact updateTalk(SQLiteDatabase db,ChatContact contact) {
		ContentValues values = new ContentValues();
		values.put(TALK_ID_COLUMN, Integer.valueOf(contact.getId()));
		values.put(TALK_NAME_COLUMN, contact.getName());
		values.put(TALK_TYPE_COLUMN, Integer.valueOf(contact.getType()));
		values.put(TALK_AVATAR_COLUMN, contact.getAvatar());

		db.update(TALKS_TABLE, values,
				"_id=?",new String[]{contact.getSqliteId().toString()});
		return new ChatContact(contact.getSqliteId(),contact.getId(), 
				contact.getName(),contact.getType(), contact.getAvatar());
	}

	/**
	 * Replaces the shared instance with a fresh one.
	 */
	public static void init() {
		instance = new TalkStore();
	}
	
	/**
	 * Returns a copy carrying the id from SQLiteDatabase.insert, which is -1 if the insert failed;
	 * the passed contact itself is not changed.
	 */
	private ChatContact insertTalk(SQLiteDatabase db, ChatContact contact) { 
		ContentValues contentvalues = new ContentValues();
		contentvalues.put(TALK_ID_COLUMN, Integer.valueOf(contact.getId()));
		contentvalues.put(TALK_NAME_COLUMN, contact.getName());
		contentvalues.put(TALK_TYPE_COLUMN, Integer.valueOf(contact.getType()));
		contentvalues.put(TALK_AVATAR_COLUMN, contact.getAvatar());

		Long id = Long.valueOf(db.insert(TALKS_TABLE, null, contentvalues));
		return new ChatContact(id,contact.getId(), contact.getName(),
				contact.getType(),contact.getAvatar());
	}

	/**
	 * Renames every row whose talk id matches; nothing changes if the id is unknown.
	 */
	public final void updateTalkName(int talkId, String name) {
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(TALK_NAME_COLUMN, name);
		StringBuilder builder = new StringBuilder();
		builder.append(TALK_ID_COLUMN);
		builder.append("=?");
		db.update(TALKS_TABLE, values,
				builder.toString(), new String[]{String.valueOf(talkId)});
	}

	/**
	 * Deletes by talk id; any exception is printed and not rethrown.
	 */
	public final void deleteTalk(long talkId) {
		try {
			SQLiteDatabase db = getWritableDatabase();
			StringBuilder builder = new StringBuilder();
			builder.append(TALK_ID_COLUMN);
			builder.append(" = ?");
			db.delete(TALKS_TABLE, builder.toString(), new String[]{String.valueOf(talkId)});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Inserts or updates one row per item, matched by talk id, in a single transaction, and never
	 * writes the type column. Any exception is printed and the whole batch is rolled back.
	 */
	public final void syncTalkItems(List<UserBrief> items) {
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		try {
			for (UserBrief item : items) {
				ContentValues values = new ContentValues();
				values.put(TALK_ID_COLUMN, Integer.valueOf(item.getId()));
				values.put(TALK_NAME_COLUMN, item.getName());
				values.put(TALK_AVATAR_COLUMN, item.getAvatar());
				if (isTalkExists(db, item.getId()) == -1L) {
					db.insert(TALKS_TABLE, null,
							values);
				}else {
					db.update(TALKS_TABLE, values, 
							TALK_ID_COLUMN+" = ?", new String[]{String.valueOf(item.getId())});
				}
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			db.endTransaction();
		}
	}

	public final ArrayList<ChatContact> getAllTalks() {
		ArrayList<ChatContact> list = new ArrayList<ChatContact>();
		Cursor cursor = null;
		try{
			SQLiteDatabase db = getReadableDatabase();
			cursor = db.query(TALKS_TABLE,
					TALK_COLUMNS, null, null, null, null, null);
			while (cursor.moveToNext()) {
				Long id = Long.valueOf(cursor.getLong(0));
				int talkid = cursor.getInt(1);
				String name = cursor.getString(2);
				int type = cursor.getInt(3);
				String avatar = cursor.getString(4);
				ChatContact chatContact = new ChatContact(id,talkid,name,type,avatar);
				list.add(chatContact);
			}
			return list;
		}finally{
			closeCursor(cursor);
		}
	}

	/**
	 * For a known talk id, copies only a non-empty name or avatar onto the stored contact and
	 * saves only if at least one was copied. For example, an empty name with a set avatar gives j
	 * equal to 1 and one update. An unknown id saves the whole contact, which is inserted when it
	 * has no SQLite id.
	 */
	public final void upsertTalk(ChatContact contact) {
		ChatContact chatContact = getTalkById(contact.getId());
		if (chatContact != null){
			int j;
			j = 0;
			if (!TextUtils.isEmpty(contact.getName())){
				chatContact.setName(contact.getName());
				j = j + 1;
			}
			if (!TextUtils.isEmpty(contact.getAvatar())){
				chatContact.setAvatar(contact.getAvatar());
				j = j + 1;
			}
			if (j != 0) {
				saveTalk(chatContact);
			}
		}else{
			saveTalk(contact);
		}
	}

	/**
	 * Matches each contact by talk id inside one transaction and writes the found _id into the
	 * passed contact before updating. An exception rolls back the whole batch.
	 */
	public final synchronized void upsertTalks(List<ChatContact> talks) {
		SQLiteDatabase sqLiteDatabase = getWritableDatabase();
		sqLiteDatabase.beginTransaction();
		try{
			for (int i = 0; i < talks.size(); i++) {
				ChatContact contact = talks.get(i);
				long talkExists = isTalkExists(sqLiteDatabase, contact.getId());
				if (talkExists == -1L) {
					insertTalk(sqLiteDatabase, contact);
				} else {
					contact.setSqliteId(talkExists);
					updateTalk(sqLiteDatabase, contact);
				}
			}
			sqLiteDatabase.setTransactionSuccessful();
		}catch(Exception e){
			e.printStackTrace();
		}finally {
			sqLiteDatabase.endTransaction();
		}
	}

	/**
	 * Removes every row but keeps the table.
	 */
	public final void clearTalks() {
		SQLiteDatabase db = getWritableDatabase();
		db.delete(TALKS_TABLE, null, null);
	}

	/**
	 * Returns an empty string rather than null for an unknown talk id.
	 */
	public final String getNameById(int talkId) {
		ChatContact contact = getTalkById(talkId);
		String str;
		if (contact != null)
			str = contact.getName();
		else
			str = "";
		return str;
	}
}
