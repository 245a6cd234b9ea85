/*
 * Migrates the database to a schema that stores times as epoch milliseconds instead of text.
 * upgrade first rebuilds RecentMessages, then rebuilds apply_message as ApplyMessages, then board
 * as Boards, and finally every message record table, in that order. Each rebuild renames the old
 * table to a temporary name, creates the new table, and copies every row across, parsing its text
 * date through DateUtil.parseDate. It then drops the temporary table, which frees that name for
 * the next rebuild. Later upgrade steps also use getMessageRecordTableNameList to find the message
 * record tables.
 */
package com.ralretec.banbantong.storage.db.migration;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralretec.banbantong.common.DateUtil;
import com.ralretec.banbantong.storage.db.AppDatabaseHelper;

import java.util.ArrayList;
import java.util.Date;

public final class UpgradeStep23
{
  /**
   * Closes the cursor only if one was opened, since the query may throw before the cursor is
   * assigned.
   */
  private static void closeCursor(Cursor cursor)
  {
    if (cursor != null)
      cursor.close();
  }

  /**
   * Lists the names of the tables in sqlite_master that match the pattern mr_%. It returns an
   * empty list when no table matches and null when the query throws, so callers must check for
   * null.
   */
  public static ArrayList<String> getMessageRecordTableNameList(SQLiteDatabase database)
  {
    ArrayList<String> tableNames = new ArrayList<String>();
    Cursor cursor = null;
    try
    {
      cursor = database.rawQuery("select name from sqlite_master where type=\"table\" and name like \"mr_%\"", null);
      // moveToFirst both tests for a first row and moves onto it, so the first name is read before
      // the loop advances.
      if (cursor.moveToFirst())
      {
        tableNames.add(cursor.getString(0));
        while (cursor.moveToNext())
          tableNames.add(cursor.getString(0));
        return tableNames;
      }
    }
    catch (Exception e)
    {
      tableNames = null;
    }
    finally
    {
      AppDatabaseHelper.closeCursor(cursor);
    }
    return tableNames;
  }

  public static void upgrade(SQLiteDatabase database)
  {
    // Renaming first frees the name RecentMessages for the new table, in which time is an INTEGER
    // column.
    database.execSQL("ALTER TABLE RecentMessages RENAME TO " + "_temp_recent" + ";");
    database.execSQL("CREATE TABLE IF NOT EXISTS RecentMessages (_id INTEGER PRIMARY KEY AUTOINCREMENT, category INTEGER, id INTEGER, avatar TEXT, title TEXT, text TEXT, unread INTEGER, time INTEGER, additionalContent TEXT, additionalType INTEGER, contentId TEXT);");
    Cursor cursor = null;
    try
    {
      // Old columns are read by position: 1 to 6 hold category through unread, 7 holds the time
      // text, and 8 to 10 hold the additional fields. Column 0, the old row id, is skipped, so
      // each copied row gets a new _id.
      cursor = database.query("_temp_recent", null, null, null, null, null, null);
      while (cursor.moveToNext())
      {
        int category = cursor.getInt(1);
        int id = cursor.getInt(2);
        String avatar = cursor.getString(3);
        String title = cursor.getString(4);
        String text = cursor.getString(5);
        int unread = cursor.getInt(6);
        String additionalContent = cursor.getString(8);
        int additionalType = cursor.getInt(9);
        String contentId = cursor.getString(10);
        // When the stored text does not parse, the row's time becomes the moment of the migration
        // rather than zero.
        Date date = DateUtil.parseDate(cursor.getString(7));
        if (date == null)
          date = new Date();
        long time = date.getTime();
        ContentValues values = new ContentValues();
        values.put("category", Integer.valueOf(category));
        values.put("id", Integer.valueOf(id));
        values.put("avatar", avatar);
        values.put("title", title);
        values.put("text", text);
        values.put("unread", Integer.valueOf(unread));
        values.put("time", Long.valueOf(time));
        values.put("additionalContent", additionalContent);
        values.put("additionalType", Integer.valueOf(additionalType));
        values.put("contentId", contentId);
        database.insert("RecentMessages", null, values);
      }
    }
    finally
    {
      closeCursor(cursor);
    }
    database.execSQL("DROP TABLE " + "_temp_recent" + ";");
    // These steps run only after the RecentMessages copy finishes; an exception thrown earlier
    // propagates and none of them runs.
    upgradeApplyMessages(database);
    upgradeBoards(database);
    upgradeMessageRecordTables(database);
  }

  /**
   * Rebuilds apply_message under the new name ApplyMessages with the same fields. Old column 6
   * holds the time text and column 7 holds isRead; a time that does not parse becomes the current
   * time.
   */
  private static void upgradeApplyMessages(SQLiteDatabase database)
  {
    database.execSQL("ALTER TABLE apply_message RENAME TO " + "_temp_apply" + ";");
    database.execSQL("CREATE TABLE IF NOT EXISTS ApplyMessages (_id INTEGER PRIMARY KEY AUTOINCREMENT, id INTEGER, title TEXT, text TEXT, status INTEGER, content TEXT, time INTEGER, isRead INTEGER);");
    Cursor cursor = null;
    try
    {
      cursor = database.query("_temp_apply", null, null, null, null, null, null);
      while (cursor.moveToNext())
      {
        int id = cursor.getInt(1);
        String title = cursor.getString(2);
        String text = cursor.getString(3);
        int status = cursor.getInt(4);
        String content = cursor.getString(5);
        int isRead = cursor.getInt(7);
        Date date = DateUtil.parseDate(cursor.getString(6));
        if (date == null)
          date = new Date();
        long time = date.getTime();
        ContentValues values = new ContentValues();
        values.put("id", Integer.valueOf(id));
        values.put("title", title);
        values.put("text", text);
        values.put("status", Integer.valueOf(status));
        values.put("content", content);
        values.put("time", Long.valueOf(time));
        values.put("isRead", Integer.valueOf(isRead));
        database.insert("ApplyMessages", null, values);
      }
    }
    finally
    {
      closeCursor(cursor);
    }
    database.execSQL("DROP TABLE " + "_temp_apply" + ";");
  }

  /**
   * Rebuilds board as Boards with the same fields; id stays a TEXT column.
   */
  private static void upgradeBoards(SQLiteDatabase database)
  {
    database.execSQL("ALTER TABLE board RENAME TO " + "_temp_board" + ";");
    database.execSQL("CREATE TABLE IF NOT EXISTS Boards(_id INTEGER PRIMARY KEY AUTOINCREMENT, id TEXT, relationId INTEGER, title TEXT, body TEXT, time INTEGER, images TEXT, records TEXT, senderName TEXT, senderId INTEGER, updateTime INTEGER, isRead INTEGER, status INTEGER);");
    Cursor cursor = null;
    try
    {
      cursor = database.query("_temp_board", null, null, null, null, null, null);
      while (cursor.moveToNext())
      {
        String id = cursor.getString(1);
        int relationId = cursor.getInt(2);
        String title = cursor.getString(3);
        String body = cursor.getString(4);
        String images = cursor.getString(6);
        String records = cursor.getString(7);
        String senderName = cursor.getString(8);
        int senderId = cursor.getInt(9);
        int isRead = cursor.getInt(11);
        int status = cursor.getInt(12);
        // Unlike the other tables, a board date or update date that does not parse is stored as 0,
        // not as the current time.
        Date date = DateUtil.parseDate(cursor.getString(5));
        long time = date != null ? date.getTime() : 0L;
        Date updateDate = DateUtil.parseDate(cursor.getString(10));
        long updateTime = 0L;
        if (updateDate != null)
          updateTime = updateDate.getTime();
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("relationId", Integer.valueOf(relationId));
        values.put("title", title);
        values.put("body", body);
        values.put("time", Long.valueOf(time));
        values.put("images", images);
        values.put("records", records);
        values.put("senderName", senderName);
        values.put("senderId", Integer.valueOf(senderId));
        values.put("updateTime", Long.valueOf(updateTime));
        values.put("isRead", Integer.valueOf(isRead));
        values.put("status", Integer.valueOf(status));
        database.insert("Boards", null, values);
      }
    }
    finally
    {
      closeCursor(cursor);
    }
    database.execSQL("DROP TABLE " + "_temp_board" + ";");
  }

  /**
   * Rebuilds each mr_ table in place. It adds chatType and chatId taken from the table name, a
   * showSendTime flag, and a progress column set to 0. It does nothing if the table list is null.
   */
  private static void upgradeMessageRecordTables(SQLiteDatabase database)
  {
    ArrayList<String> tableNames = getMessageRecordTableNameList(database);
    if (tableNames == null)
      return;
    for (int i = 0; i < tableNames.size(); i++)
    {
      String tableName = tableNames.get(i);
      // Both values stay -1 when the name cannot be read. For example, mr_talk_12 gives chatType 4
      // and chatId 12, and mr_x_5 leaves chatType at -1 but sets chatId to 5. mr_group_ab sets
      // chatType to 1, then fails on the number, so chatId stays -1.
      int chatType = -1;
      int chatId = -1;
      // table names have the form mr_<kind>_<chat id>
      try
      {
        String[] parts = tableName.split("_");
        if ((parts != null) && (parts.length > 0))
        {
          if (parts[1].equals("group"))
            chatType = 1;
          else if (parts[1].equals("friend"))
            chatType = 2;
          else if (parts[1].equals("talk"))
            chatType = 4;
          chatId = Integer.valueOf(parts[2]).intValue();
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      // The old table is renamed to _temp_message and rebuilt under its own name; every copied row
      // gets the same chatType and chatId.
      database.execSQL("ALTER TABLE " + tableName + " RENAME TO _temp_message;");
      database.execSQL("CREATE TABLE IF NOT EXISTS " + tableName + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, chatType INTEGER, chatId INTEGER, isMyMessage INTEGER, senderId INTEGER, type INTEGER, text TEXT, sendTime INTEGER, duration INTEGER, thumbnail TEXT, preview TEXT, isRead INTEGER, status INTEGER, showSendTime INTEGER, progress INTEGER);");
      Cursor cursor = null;
      try
      {
        cursor = database.query("_temp_message", null, null, null, null, null, null);
        Date previousDate = null;
        while (cursor.moveToNext())
        {
          // The old layout has no chat columns, so its fields start at position 1: isMyMessage,
          // senderId, type, text and the send time text, then duration through status at positions
          // 6 to 10.
          int isMyMessage = cursor.getInt(1);
          int senderId = cursor.getInt(2);
          int type = cursor.getInt(3);
          String text = cursor.getString(4);
          Date sendDate = DateUtil.parseDate(cursor.getString(5));
          long sendTime = 0L;
          if (sendDate != null)
            sendTime = sendDate.getTime();
          int duration = cursor.getInt(6);
          String thumbnail = cursor.getString(7);
          String preview = cursor.getString(8);
          int isRead = cursor.getInt(9);
          int status = cursor.getInt(10);
          // 1 for the first message or one sent three or more minutes after the previous one, else 2
          int showSendTime = previousDate == null ? 1 : ((sendTime - previousDate.getTime()) / 1000L / 60L >= 3L ? 1 : 2);
          ContentValues values = new ContentValues();
          values.put("chatType", Integer.valueOf(chatType));
          values.put("chatId", Integer.valueOf(chatId));
          values.put("isMyMessage", Integer.valueOf(isMyMessage));
          values.put("senderId", Integer.valueOf(senderId));
          values.put("type", Integer.valueOf(type));
          values.put("text", text);
          values.put("sendTime", Long.valueOf(sendTime));
          values.put("duration", Integer.valueOf(duration));
          values.put("thumbnail", thumbnail);
          values.put("preview", preview);
          values.put("isRead", Integer.valueOf(isRead));
          values.put("status", Integer.valueOf(status));
          values.put("showSendTime", Integer.valueOf(showSendTime));
          values.put("progress", Integer.valueOf(0));
          database.insert(tableName, null, values);
          // previousDate takes the new date even when it is null, so the message after one whose
          // date did not parse is treated as a first message again and gets 1.
          previousDate = sendDate;
        }
      }
      finally
      {
        closeCursor(cursor);
      }
      // Dropping _temp_message at the end of each pass frees that name for the next table.
      database.execSQL("DROP TABLE " + "_temp_message" + ";");
    }
  }
}
