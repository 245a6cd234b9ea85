/*
 * Adds a coverUrl text column to every message record table inside a single transaction. If any
 * alter statement throws, the exception is swallowed and the transaction ends without being
 * committed.
 */
package com.ralretec.banbantong.storage.db.migration;

import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Iterator;

public final class UpgradeStep29
{
  public static void upgrade(SQLiteDatabase database)
  {
    database.beginTransaction();
    try
    {
      ArrayList<String> tableNames = UpgradeStep23.getMessageRecordTableNameList(database);
      if (tableNames != null)
      {
        Iterator iterator = tableNames.iterator();
        while (iterator.hasNext())
        {
          String tableName = (String)iterator.next();
          database.execSQL("alter table " + tableName + " add column coverUrl text;");
        }
      }
      database.setTransactionSuccessful();
    }
    catch (Exception e)
    {
    }
    finally
    {
      database.endTransaction();
    }
  }
}
