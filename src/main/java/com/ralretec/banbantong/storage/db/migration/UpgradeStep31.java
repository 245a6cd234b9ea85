/*
 * Rewrites the additional content of the RecentMessages rows whose category is 5 and whose id is
 * not -1, and sets their additionalType to 1. The matching rows are first loaded into InboxMessage
 * objects and the cursor is closed; the updates run only after that.
 */
package com.ralretec.banbantong.storage.db.migration;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralretec.banbantong.storage.db.AppDatabaseHelper;
import com.ralretec.banbantong.storage.db.model.InboxMessage;

import java.util.ArrayList;
import java.util.List;

public final class UpgradeStep31
{
  public static void upgrade(SQLiteDatabase database)
  {
    Cursor cursor = null;
    List<InboxMessage> messages = null;
    try
    {
      // Errors during the query are swallowed; if one happens partway through the loop, the rows
      // loaded before it are still updated.
      cursor = database.query("RecentMessages", new String[] { "_id", "category", "id", "additionalType", "additionalContent" }, "category = 5 and id != -1", null, null, null, null, null);
      if ((cursor != null) && (cursor.getCount() > 0))
      {
        messages = new ArrayList<InboxMessage>();
        cursor.moveToPrevious();
        while (cursor.moveToNext())
        {
          InboxMessage message = new InboxMessage();
          message.setSqliteId(cursor.getLong(0));
          message.setCategory(cursor.getInt(1));
          message.setId(cursor.getLong(2));
          message.setAdditionalType(cursor.getInt(3));
          message.setAdditinalContent(cursor.getString(4));
          messages.add(message);
        }
      }
    }
    catch (Exception e)
    {
    }
    finally
    {
      AppDatabaseHelper.closeCursor(cursor);
    }
    if (messages != null)
    {
      for (InboxMessage message : messages)
      {
        ContentValues values = new ContentValues();
        // A row whose additionalType was -1 gets a fixed literal string. Any other row gets
        // getTitle() of its InboxMessage, which is built only from _id, category, id,
        // additionalType and additionalContent.
        if (message.getAdditionalType() == -1)
          values.put("additionalContent", "我");
        else
          values.put("additionalContent", message.getTitle());
        values.put("additionalType", Integer.valueOf(1));
        // The row is matched by its _id, which is written into the where clause directly as a
        // number.
        database.update("RecentMessages", values, "_id = " + message.getSqliteId(), null);
      }
    }
  }
}
