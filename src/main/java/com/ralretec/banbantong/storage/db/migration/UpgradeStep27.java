/*
 * Rebuilds ApplyMessages with a new set of columns, then adds a boardType column to Boards and a
 * recordName column to every message record table. The ApplyMessages copy reads the old title,
 * text and content columns, and parseIds splits the old content into a parent id and a student id.
 * The list of record tables comes from UpgradeStep23.getMessageRecordTableNameList.
 */
package com.ralretec.banbantong.storage.db.migration;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.ralretec.banbantong.storage.db.AppDatabaseHelper;

import java.util.ArrayList;
import java.util.Iterator;

public final class UpgradeStep27
{
  public static void upgrade(SQLiteDatabase database)
  {
    Cursor cursor = null;
    try
    {
      database.execSQL("alter table ApplyMessages rename to " + "tmp_apply_message");
      database.execSQL("create table if not exists ApplyMessages( _id integer primary key autoincrement, id integer, subject text, status integer, content text, class_id integer, parent_id integer, student_id integer, time integer, isRead integer);");
      cursor = database.query("tmp_apply_message", new String[] { "id", "title", "text", "status", "content", "time", "isRead" }, null, null, null, null, null);
      if (cursor != null)
      {
        // On a fresh cursor this leaves the position before the first row, so the loop still
        // starts at the first row.
        cursor.moveToPrevious();
        while (cursor.moveToNext())
        {
          int id = cursor.getInt(0);
          String title = cursor.getString(1);
          String text = cursor.getString(2);
          int status = cursor.getInt(3);
          String content = cursor.getString(4);
          // The time is read directly as a long, since UpgradeStep23 already stored it as epoch
          // milliseconds.
          long time = cursor.getLong(5);
          int isRead = cursor.getInt(6);
          ContentValues values = new ContentValues();
          values.put("id", Integer.valueOf(id));
          // The old title becomes subject and the old text becomes content; class_id is never
          // written, so it stays null.
          values.put("subject", title);
          values.put("status", Integer.valueOf(status));
          values.put("content", text);
          // When the old content does not yield two ids, parent_id and student_id are left null.
          int[] ids = parseIds(content);
          if ((ids != null) && (ids.length == 2))
          {
            values.put("parent_id", Integer.valueOf(ids[0]));
            values.put("student_id", Integer.valueOf(ids[1]));
          }
          values.put("time", Long.valueOf(time));
          values.put("isRead", Integer.valueOf(isRead));
          database.insert("ApplyMessages", null, values);
        }
      }
      database.execSQL("drop table " + "tmp_apply_message" + ";");
    }
    finally
    {
      AppDatabaseHelper.closeCursor(cursor);
    }
    database.execSQL("alter table Boards add column boardType integer;");
    addRecordNameColumn(database);
  }

  /**
   * Returns at once when the table list is null, and adds nothing when the list is empty.
   */
  private static void addRecordNameColumn(SQLiteDatabase database)
  {
    ArrayList<String> tableNames = UpgradeStep23.getMessageRecordTableNameList(database);
    if (tableNames == null)
      return;
    Iterator iterator = tableNames.iterator();
    while (iterator.hasNext())
      database.execSQL("alter table " + (String)iterator.next() + " add column recordName text;");
  }

  // parses "parentId,studentId"
  private static int[] parseIds(String text)
  {
    // For "12,34" this returns {12, 34}, and for "1,2,3" the third part is ignored. A null or
    // empty text, a text with a single part, or a part that is not a number gives null.
    if (!TextUtils.isEmpty(text))
    {
      try
      {
        String[] parts = text.split(",");
        int[] ids = new int[2];
        ids[0] = Integer.parseInt(parts[0]);
        ids[1] = Integer.parseInt(parts[1]);
        return ids;
      }
      catch (Exception e)
      {
      }
    }
    return null;
  }
}
