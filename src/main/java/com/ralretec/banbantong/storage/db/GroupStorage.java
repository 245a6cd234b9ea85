/*
 * Stores group records in the Groups table of the app database, which it reaches through the
 * AppDatabaseHelper superclass, and reads them back as GroupRecord objects. One shared instance is
 * handed out by getInstance and replaced by resetInstance. Each write takes one of two paths,
 * decided by whether the record already carries a SQLite row id: with an id it updates that row by
 * _id, and without one it inserts a row and returns a copy that holds the new id. upsertAllGroups
 * first looks up each group's row by group id inside one transaction, so stored groups are updated
 * instead of added twice. saveOrUpdateGroup merges only non-empty name fields into the stored row.
 */
package com.ralretec.banbantong.storage.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.ralretec.banbantong.storage.db.model.GroupRecord;

import java.util.ArrayList;
import java.util.List;

public class GroupStorage extends AppDatabaseHelper
{
  private static final String TAG = GroupStorage.class.getSimpleName();
  private static GroupStorage instance = null;

  private GroupStorage()
  {
  }

  /**
   * Reads the columns by position 0 to 5, so the cursor's projection must list row id, group id,
   * name, type, simple name and inter-platform flag in that order.
   */
  private static GroupRecord cursorToGroup(Cursor cursor)
  {
    long sqliteId = cursor.getLong(0);
    int groupId = cursor.getInt(1);
    String name = cursor.getString(2);
    int type = cursor.getInt(3);
    String simpleName = cursor.getString(4);
    int interPlatformType = cursor.getInt(5);
    return new GroupRecord(Long.valueOf(sqliteId), groupId, name, type, simpleName, interPlatformType);
  }

  // Returns the row id of the group, or -1 when it is not stored.
  private long isGroupExists(SQLiteDatabase database, int groupId)
  {
    Cursor cursor = null;
    try {
      // The projection holds only _id, which is why getLong(0) below yields the row id.
      cursor = database.query("Groups", new String[] { "_id" }, GROUP_ID_COLUMN + " =?", new String[] { String.valueOf(groupId) }, null, null, null);
      if ((cursor == null) || (cursor.getCount() <= 0)) {
        return -1L;
      }
      cursor.moveToFirst();
      long l = cursor.getLong(0);
      return l;
    } catch (Exception e) {
      e.printStackTrace();
      return -1L;
    } finally {
      closeCursor(cursor);
    }
  }

  /**
   * The result keeps the input order, and each element is the saved copy. There is no transaction
   * here, so each group is written on its own.
   */
  public final ArrayList<GroupRecord> saveGroups(ArrayList<GroupRecord> groups)
  {
    ArrayList result = new ArrayList();
    for (int i = 0; i < groups.size(); i++)
      result.add(saveGroup(groups.get(i)));
    return result;
  }

  /**
   * The choice rests only on the row id. A record with no row id is inserted even if its group id
   * is already stored.
   */
  private GroupRecord saveGroup(GroupRecord group)
  {
    SQLiteDatabase database = getWritableDatabase();
    if (group.getSqliteId() != null)
      return updateGroup(database, group);
    return insertGroup(database, group);
  }

  private GroupRecord insertGroup(SQLiteDatabase database, GroupRecord group)
  {
    ContentValues values = new ContentValues();
    values.put(GROUP_ID_COLUMN, Integer.valueOf(group.getId()));
    values.put(GROUP_NAME_COLUMN, group.getName());
    values.put(GROUP_TYPE_COLUMN, Integer.valueOf(group.getType()));
    values.put(GROUP_SIMPLE_NAME_COLUMN, group.getSimpleName());
    values.put("isInterPlatformType", Integer.valueOf(group.getIsInterPlatformType()));
    // SQLiteDatabase.insert returns -1 when it fails, and that value becomes the row id of the
    // returned copy.
    Long sqliteId = Long.valueOf(database.insert("Groups", null, values));
    return new GroupRecord(sqliteId, group.getId(), group.getName(), group.getType(), group.getSimpleName(), group.getIsInterPlatformType());
  }

  private GroupRecord updateGroup(SQLiteDatabase database, GroupRecord group)
  {
    ContentValues values = new ContentValues();
    values.put(GROUP_ID_COLUMN, Integer.valueOf(group.getId()));
    values.put(GROUP_NAME_COLUMN, group.getName());
    values.put(GROUP_TYPE_COLUMN, Integer.valueOf(group.getType()));
    values.put(GROUP_SIMPLE_NAME_COLUMN, group.getSimpleName());
    values.put("isInterPlatformType", Integer.valueOf(group.getIsInterPlatformType()));
    // The row is matched by _id, so this write can also change the stored group id.
    database.update("Groups", values, "_id=?", new String[] { group.getSqliteId().toString() });
    // Returns a new object built from the input's values; the input itself is left unchanged.
    return new GroupRecord(group.getSqliteId(), group.getId(), group.getName(), group.getType(), group.getSimpleName(), group.getIsInterPlatformType());
  }

  public final void deleteGroup(int groupId)
  {
    try
    {
      // Removes every row with this group id. Any exception is printed and then dropped.
      getWritableDatabase().delete("Groups", GROUP_ID_COLUMN + " = ?", new String[] { String.valueOf(groupId) });
      return;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Creates the shared instance on the first call; later calls return that same object until
   * resetInstance swaps it.
   */
  public static GroupStorage getInstance(Context context)
  {
    if (instance == null)
      instance = new GroupStorage();
    return instance;
  }

  public final void saveOrUpdateGroup(GroupRecord group)
  {
    // The counter i tracks how many non-empty fields were merged in. For example, with name "A"
    // and an empty simple name, only the stored name changes, i becomes 1, and the row is saved by
    // its row id. Type and inter-platform type from the incoming record are never copied. If both
    // names are empty, nothing is written.
    GroupRecord stored = getGroupById(group.getId());
    int i = 0;
    if (stored != null)
    {
      if (!TextUtils.isEmpty(group.getName()))
      {
        stored.setName(group.getName());
        i++;
      }
      if (!TextUtils.isEmpty(group.getSimpleName()))
      {
        stored.setSimpleName(group.getSimpleName());
        i++;
      }
      if (i != 0)
      {
        saveGroup(stored);
        return;
      }
    }
    else
    {
      // With no stored row, the record is saved as given: it updates by its row id if it has one,
      // and is inserted otherwise.
      saveGroup(group);
      return;
    }
    return;
  }

  /**
   * Callers that kept the earlier instance go on using it.
   */
  public static void resetInstance()
  {
    instance = new GroupStorage();
  }

  /**
   * Synchronized on the instance, so two batches cannot interleave their transactions through this
   * object.
   */
  public final synchronized void upsertAllGroups(List<GroupRecord> groups)
  {
    SQLiteDatabase database = getWritableDatabase();
    database.beginTransaction();
    try
    {
      for (int i = 0; i < groups.size(); i++)
      {
        GroupRecord group = groups.get(i);
        // When a row is found, its id is written into the caller's own record.
        long l = isGroupExists(database, group.getId());
        if (l != -1L)
          group.setSqliteId(Long.valueOf(l));
        // A record that was not found but already holds a row id still takes the update path.
        if (group.getSqliteId() != null)
          updateGroup(database, group);
        else
          insertGroup(database, group);
      }
      // This is reached only if the whole loop succeeds. If any exception is caught first,
      // endTransaction rolls back every write in the batch.
      database.setTransactionSuccessful();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    finally {
      database.endTransaction();
    }
  }

  /**
   * Returns an empty list when the table has no rows. Query errors are not caught here and reach
   * the caller.
   */
  public final ArrayList<GroupRecord> getAllGroups()
  {
    ArrayList result = new ArrayList();
    Cursor cursor = null;
    try {
      cursor = getReadableDatabase().query("Groups", GROUP_COLUMNS, null, null, null, null, null);
      while (cursor.moveToNext())
        result.add(cursorToGroup(cursor));
    }
    finally
    {
      closeCursor(cursor);
    }
    return result;
  }

  public final void deleteAllGroups()
  {
    getWritableDatabase().delete("Groups", null, null);
  }

  /**
   * Returns the first matching row as a GroupRecord, or null if there is none.
   */
  private GroupRecord getGroupById(int groupId)
  {
    Cursor cursor = null;
    try {
      cursor = getReadableDatabase().query("Groups", GROUP_COLUMNS, GROUP_ID_COLUMN + " =?", new String[] { String.valueOf(groupId) }, null, null, null);
      if ((cursor != null) && (cursor.getCount() > 0) && (cursor.moveToFirst()))
      {
        GroupRecord group = cursorToGroup(cursor);
        return group;
      }
    }
    finally {
      closeCursor(cursor);
    }
    return null;
  }

  /**
   * Returns an empty string when the group is not stored.
   */
  public String getNameById(int groupId)
  {
    GroupRecord group = getGroupById(groupId);
    if (group != null)
      return group.getName();
    return "";
  }
  public boolean isInterPlatformGroup(long groupId) {
    Cursor cursor = null;
    try {
      // The limit of " 1 " keeps at most one row.
      cursor = getReadableDatabase().query("Groups", new String[] { "isInterPlatformType" }, GROUP_ID_COLUMN + " = ?", new String[] { String.valueOf(groupId) }, null, null, null, " 1 ");
      if (cursor != null) {
        int i = cursor.getCount();
        if (i > 0) {
          cursor.moveToFirst();
          // Returns true only when the stored flag is exactly 1. A missing group, any other value
          // or a query error all give false.
          if (cursor.getInt(0) == 1) {
            return true;
          }
        }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    } finally {
      closeCursor(cursor);
    }
    return false;
  }
}
