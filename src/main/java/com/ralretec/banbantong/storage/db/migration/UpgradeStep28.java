/*
 * Creates the Accounts table if it does not exist, then adds six text columns to every message
 * record table inside one transaction.
 */
package com.ralretec.banbantong.storage.db.migration;

import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public final class UpgradeStep28
{
  public static void upgrade(SQLiteDatabase database)
  {
    // This statement runs before the transaction begins, so it stays in place even if a later
    // column addition fails.
    database.execSQL("CREATE TABLE IF NOT EXISTS Accounts(_id INTEGER PRIMARY KEY AUTOINCREMENT, id INTEGER, name TEXT, type INTEGER, avatar TEXT, briefIntroduction TEXT, signature TEXT, isAttention INTEGER, canTalk INTEGER);");
    database.beginTransaction();
    try
    {
      ArrayList<String> tableNames = UpgradeStep23.getMessageRecordTableNameList(database);
      if (tableNames != null)
      {
        for (String tableName : tableNames)
        {
          database.execSQL("alter table " + tableName + " add column contentId text;");
          database.execSQL("alter table " + tableName + " add column title text;");
          database.execSQL("alter table " + tableName + " add column createTime text;");
          database.execSQL("alter table " + tableName + " add column updateTime text;");
          database.execSQL("alter table " + tableName + " add column contentUrl text;");
          database.execSQL("alter table " + tableName + " add column converUrl text;");
        }
      }
      // If any alter statement throws, this line is skipped and the exception is swallowed, so
      // endTransaction does not commit the added columns.
      database.setTransactionSuccessful();
    }
    catch (Exception e)
    {
      return;
    }
    finally
    {
      database.endTransaction();
    }
  }
}
