/*
 * Reads and writes group member rows through the database helper it extends, converting them to
 * and from MemberRecord. getInstance creates one shared object on first use. saveMembers writes
 * each record separately: a record with a row id updates that row, and any other is inserted and
 * returned with its new id. Reads filter by group id and member type, name updates match on member
 * id, and deletes clear every member of one group.
 */
package com.ralretec.banbantong.storage.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renvovan.BanbantongApp;
import com.ralretec.banbantong.storage.db.model.MemberRecord;

import java.util.ArrayList;

/**
 * Member rows live in GROUP_MEMBER_TABLE and are keyed for lookup by member id, group id and type.
 */
public class MemberStorage extends AppDatabaseHelper
{
  private static final String TAG = MemberStorage.class.getSimpleName();
  private static MemberStorage instance = null;


  public MemberStorage()
  {
    BanbantongApp.getInstance().getApplicationContext();
  }

  public static MemberStorage getInstance()
  {
    if (instance == null)
      instance = new MemberStorage();
    return instance;
  }

  /**
   * Changes the name in every row with this member id, across all groups. Returns the number of
   * rows changed, which is 0 when none match.
   */
  public final int updateMemberName(int memberId, String name)
  {
    SQLiteDatabase database = getWritableDatabase();
    ContentValues values = new ContentValues();
    values.put("name", name);
    String id = String.valueOf(memberId);
    return database.update(GROUP_MEMBER_TABLE, values, GROUP_MEMBER_ID_COLUMN + "=?", new String[] { id });
  }

  /**
   * Returns null rather than an empty list when no row matches, so callers must check for null.
   */
  public final ArrayList<MemberRecord> getMembers(long groupId, int type)
  {
    Cursor cursor = null;
    try {
      cursor = getReadableDatabase().query(GROUP_MEMBER_TABLE, GROUP_MEMBER_COLUMNS, GROUP_MEMBER_GROUP_ID_COLUMN + "=? AND " + GROUP_MEMBER_TYPE_COLUMN + "=?", new String[] { String.valueOf(groupId), String.valueOf(type) }, null, null, null);
      if ((cursor != null) && (cursor.getCount() > 0)) {
        ArrayList members = new ArrayList();
        while (cursor.moveToNext())
        {
          // Positions 0 to 6 assume that GROUP_MEMBER_COLUMNS lists row id, member id, name,
          // nickname, avatar, type and group id in that order.
          long sqliteId = cursor.getLong(0);
          int memberId = cursor.getInt(1);
          String name = cursor.getString(2);
          String nickname = cursor.getString(3);
          String avatar = cursor.getString(4);
          int memberType = cursor.getInt(5);
          int memberGroupId = cursor.getInt(6);
          members.add(new MemberRecord(Long.valueOf(sqliteId), memberId, name, nickname, avatar, memberType, memberGroupId));
        }
        ArrayList result = members;
        return result;
      }
    }finally {
      closeCursor(cursor);
    }
    return null;
  }

  /**
   * The result keeps the input order and holds new objects; the input records are not changed.
   * There is no transaction across the loop.
   */
  public final ArrayList<MemberRecord> saveMembers(ArrayList<MemberRecord> members)
  {
    ArrayList result = new ArrayList();
    for (int i = 0; i < members.size(); i++)
    {
      MemberRecord member = members.get(i);
      if (member.getSqliteId() != null)
      {
        SQLiteDatabase database = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(GROUP_MEMBER_ID_COLUMN, Integer.valueOf(member.getId()));
        values.put(GROUP_MEMBER_NAME_COLUMN, member.getName());
        values.put(GROUP_MEMBER_NICKNAME_COLUMN, member.getNickname());
        values.put(GROUP_MEMBER_AVATAR_COLUMN, member.getAvatar());
        values.put(GROUP_MEMBER_TYPE_COLUMN, Integer.valueOf(member.getType()));
        values.put(GROUP_MEMBER_GROUP_ID_COLUMN, Integer.valueOf(member.getGroupId()));
        // The row is matched by _id, so the member id and group id columns can be overwritten as
        // well.
        database.update(GROUP_MEMBER_TABLE, values, "_id=?", new String[] { member.getSqliteId().toString() });
        Long sqliteId = member.getSqliteId();
        int memberId = member.getId();
        String name = member.getName();
        String nickname = member.getNickname();
        String avatar = member.getAvatar();
        int type = member.getType();
        int groupId = member.getGroupId();
        result.add(new MemberRecord(sqliteId, memberId, name, nickname, avatar, type, groupId));
      }else {
        SQLiteDatabase database = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(GROUP_MEMBER_ID_COLUMN, Integer.valueOf(member.getId()));
        values.put(GROUP_MEMBER_NAME_COLUMN, member.getName());
        values.put(GROUP_MEMBER_NICKNAME_COLUMN, member.getNickname());
        values.put(GROUP_MEMBER_AVATAR_COLUMN, member.getAvatar());
        values.put(GROUP_MEMBER_TYPE_COLUMN, Integer.valueOf(member.getType()));
        values.put(GROUP_MEMBER_GROUP_ID_COLUMN, Integer.valueOf(member.getGroupId()));
        // The new row id is returned here, or -1 if the insert fails, and it is stored in the
        // returned record.
        Long sqliteId = Long.valueOf(database.insert(GROUP_MEMBER_TABLE, null, values));
        int memberId = member.getId();
        String name = member.getName();
        String nickname = member.getNickname();
        String avatar = member.getAvatar();
        int type = member.getType();
        int groupId = member.getGroupId();
        result.add(new MemberRecord(sqliteId, memberId, name, nickname, avatar, type, groupId));
      }
    }
    return result;
  }

  /**
   * Deletes the group's members of every type. Errors are not caught and reach the caller.
   */
  public final void deleteByGroupId(int groupId)
  {
    getWritableDatabase().delete(GROUP_MEMBER_TABLE, GROUP_MEMBER_GROUP_ID_COLUMN + " = ?", new String[] { String.valueOf(groupId) });
  }
}
