/*
 * Reads and writes rows of the talk member table, turning each row into a ChatContact and back.
 * One shared instance serves all calls and uses the database handles inherited from
 * AppDatabaseHelper; getInstance or init creates it on first use. Both queries build their results
 * through fromCursor. saveAll inserts a contact or updates its row, depending on whether it
 * already has a SQLite row id. The two delete methods remove rows either by talk id alone or by
 * talk id and member id together.
 */
package com.ralretec.banbantong.storage.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralretec.banbantong.api.model.ChatContact;

import java.util.ArrayList;

public final class TalkMemberDao extends AppDatabaseHelper
{
	/**
	 * Shared instance; it stays null until getInstance or init first runs.
	 */
	private static TalkMemberDao instance = null;

	private TalkMemberDao()
	{
	}

	/**
	 * Columns are read by position, so TALK_MEMBER_COLUMNS must list the row id, member id, name,
	 * another name, avatar, type and talk id in exactly this order. The cursor must already be
	 * positioned on a row.
	 */
	private static ChatContact fromCursor(Cursor cursor)
	{
		long sqliteId = cursor.getLong(0);
		int id = cursor.getInt(1);
		String name = cursor.getString(2);
		String anotherName = cursor.getString(3);
		String avatar = cursor.getString(4);
		int type = cursor.getInt(5);
		int talkId = cursor.getInt(6);
		return new ChatContact(Long.valueOf(sqliteId), id, name, anotherName, avatar, type, talkId);
	}

	/**
	 * Creates the shared instance on the first call and returns that same instance on every later
	 * call; the context argument is not used.
	 */
	public static TalkMemberDao getInstance(Context context)
	{
		if (instance == null)
			instance = new TalkMemberDao();
		return instance;
	}

	/**
	 * Does the same lazy creation as getInstance, for callers that only need the instance to
	 * exist.
	 */
	public static void init()
	{
		if (instance == null)
			instance = new TalkMemberDao();
	}

	/**
	 * Returns every member row of the given talk, or null rather than an empty list when no row
	 * matches. The finally block closes the cursor on both paths, including the early return.
	 */
	public final ArrayList<ChatContact> queryByTalkId(int talkId)
	{
		Cursor cursor = null;
		try
		{
			SQLiteDatabase database = getReadableDatabase();
			String[] columns = TALK_MEMBER_COLUMNS;
			StringBuilder selection = new StringBuilder(String.valueOf(TALK_MEMBER_TALK_ID_COLUMN)).append("=?");
			String[] selectionArgs = { String.valueOf(talkId) };
			cursor = database.query(TALK_MEMBER_TABLE, columns, selection.toString(), selectionArgs, null, null, null);
			if ((cursor != null) && (cursor.getCount() > 0))
			{
				ArrayList<ChatContact> list = new ArrayList<ChatContact>();
				while (cursor.moveToNext())
					list.add(fromCursor(cursor));
				return list;
			}
		}
		finally
		{
			closeCursor(cursor);
		}
		return null;
	}

	/**
	 * Works like queryByTalkId but also filters on type; both values are passed as bound string
	 * arguments, and null is returned when nothing matches.
	 */
	public final ArrayList<ChatContact> queryByTalkIdAndType(int talkId, int type)
	{
		Cursor cursor = null;
		try
		{
			SQLiteDatabase database = getReadableDatabase();
			String[] columns = TALK_MEMBER_COLUMNS;
			StringBuilder selection = new StringBuilder(String.valueOf(TALK_MEMBER_TALK_ID_COLUMN)).append("=? AND ").append(TALK_MEMBER_TYPE_COLUMN).append("=?");
			String[] selectionArgs = { String.valueOf(talkId), String.valueOf(type) };
			cursor = database.query(TALK_MEMBER_TABLE, columns, selection.toString(), selectionArgs, null, null, null);
			if ((cursor != null) && (cursor.getCount() > 0))
			{
				ArrayList<ChatContact> list = new ArrayList<ChatContact>();
				while (cursor.moveToNext())
					list.add(fromCursor(cursor));
				return list;
			}
		}
		finally
		{
			closeCursor(cursor);
		}
		return null;
	}

	/**
	 * Writes each contact in list order and returns new ChatContact objects, each carrying the row
	 * id it is stored under; the input contacts are left unchanged. Each write runs on its own,
	 * with no transaction around the loop.
	 */
	public final ArrayList<ChatContact> saveAll(ArrayList<ChatContact> contacts)
	{
		ArrayList<ChatContact> savedList = new ArrayList<ChatContact>();
		for (int i = 0; i < contacts.size(); i++)
		{
			ChatContact contact = contacts.get(i);
			SQLiteDatabase database = getWritableDatabase();
			ChatContact savedContact;
			// A contact that has a row id is rewritten in place: all six data columns are
			// overwritten on the row whose _id equals that id. If no such row exists, nothing is
			// written, yet the contact is still returned with its old id.
			if (contact.getSqliteId() != null)
			{
				ContentValues updateValues = new ContentValues();
				updateValues.put(TALK_MEMBER_ID_COLUMN, Integer.valueOf(contact.getId()));
				updateValues.put(TALK_MEMBER_NAME_COLUMN, contact.getName());
				updateValues.put(TALK_MEMBER_ANOTHER_NAME_COLUMN, contact.getAnotherName());
				updateValues.put(TALK_MEMBER_AVATAR_COLUMN, contact.getAvatar());
				updateValues.put(TALK_MEMBER_TYPE_COLUMN, Integer.valueOf(contact.getType()));
				updateValues.put(TALK_MEMBER_TALK_ID_COLUMN, Integer.valueOf(contact.getTalkId()));
				String table = TALK_MEMBER_TABLE;
				String[] whereArgs = new String[1];
				whereArgs[0] = contact.getSqliteId().toString();
				database.update(table, updateValues, "_id=?", whereArgs);
				savedContact = new ChatContact(contact.getSqliteId(), contact.getId(), contact.getName(), contact.getAnotherName(), contact.getAvatar(), contact.getType(), contact.getTalkId());
			}
			else
			{
				ContentValues insertValues = new ContentValues();
				insertValues.put(TALK_MEMBER_ID_COLUMN, Integer.valueOf(contact.getId()));
				insertValues.put(TALK_MEMBER_NAME_COLUMN, contact.getName());
				insertValues.put(TALK_MEMBER_ANOTHER_NAME_COLUMN, contact.getAnotherName());
				insertValues.put(TALK_MEMBER_AVATAR_COLUMN, contact.getAvatar());
				insertValues.put(TALK_MEMBER_TYPE_COLUMN, Integer.valueOf(contact.getType()));
				insertValues.put(TALK_MEMBER_TALK_ID_COLUMN, Integer.valueOf(contact.getTalkId()));
				// SQLiteDatabase.insert returns the new row id, or -1 if the insert fails, and
				// that value becomes the returned contact's row id.
				Long rowId = Long.valueOf(database.insert(TALK_MEMBER_TABLE, null, insertValues));
				savedContact = new ChatContact(rowId, contact.getId(), contact.getName(), contact.getAnotherName(), contact.getAvatar(), contact.getType(), contact.getTalkId());
			}
			savedList.add(savedContact);
		}
		return savedList;
	}

	/**
	 * Removes the rows where both the talk id and the member id match. The talk id here is a long
	 * and is bound as its decimal string.
	 */
	public final void deleteByTalkIdAndId(long talkId, int id)
	{
		SQLiteDatabase database = getWritableDatabase();
		String table = TALK_MEMBER_TABLE;
		StringBuilder whereClause = new StringBuilder(String.valueOf(TALK_MEMBER_TALK_ID_COLUMN)).append("=? AND ").append(TALK_MEMBER_ID_COLUMN).append("=?");
		String[] whereArgs = { String.valueOf(talkId), String.valueOf(id) };
		database.delete(table, whereClause.toString(), whereArgs);
	}

	/**
	 * Removes every member row belonging to one talk.
	 */
	public final void deleteByTalkId(int talkId)
	{
		SQLiteDatabase database = getWritableDatabase();
		String table = TALK_MEMBER_TABLE;
		StringBuilder whereClause = new StringBuilder(String.valueOf(TALK_MEMBER_TALK_ID_COLUMN)).append(" = ?");
		String[] whereArgs = { String.valueOf(talkId) };
		database.delete(table, whereClause.toString(), whereArgs);
	}
}
