/*
 * Defines the per-account SQLite schema that the storage DAOs share: table and column name
 * constants, table creation, and schema upgrades. Concrete DAOs such as FriendDao subclass it, so
 * each DAO instance is its own SQLiteOpenHelper. That helper is bound to the file named after the
 * account id current when the instance was built. Android calls onCreate for a fresh file and
 * onUpgrade when the stored version is below 34. onUpgrade either walks the stepwise migrations or
 * drops the tables and calls onCreate to rebuild them. getMessageRecordTableNameList supplies the
 * dynamically named mr_ tables that the rebuild paths drop, because onCreate does not create them.
 */
package com.ralretec.banbantong.storage.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.renvovan.BanbantongApp;
import com.ralretec.banbantong.storage.db.migration.UpgradeStep23;
import com.ralretec.banbantong.storage.db.migration.UpgradeStep26;
import com.ralretec.banbantong.storage.db.migration.UpgradeStep27;
import com.ralretec.banbantong.storage.db.migration.UpgradeStep28;
import com.ralretec.banbantong.storage.db.migration.UpgradeStep29;
import com.ralretec.banbantong.storage.db.migration.UpgradeStep30;
import com.ralretec.banbantong.storage.db.migration.UpgradeStep31;
import com.ralretec.banbantong.storage.local.AppPreferences;
import com.ralretec.banbantong.storage.local.UserPreferences;

import java.util.ArrayList;

/**
 * 持久化数据
 */
public abstract class AppDatabaseHelper extends SQLiteOpenHelper {
    /**
     * Projection for RecentMessages in the same order as its CREATE statement in onCreate, so
     * readers can use positional indexes; for example, index 7 is time.
     */
    public static final String[] RECENT_MESSAGE_COLUMNS = {"_id", "category", "id", "avatar", "title", "text", "unread", "time", "additionalContent", "additionalType", "contentId"};
    // ApplyMessage
    protected static String APPLY_MESSAGES_TABLE = "ApplyMessages";
    protected static String APPLY_MESSAGE_ID_COLUMN = "id";
    protected static String APPLY_MESSAGE_SUBJECT_COLUMN = "subject";
    protected static String APPLY_MESSAGE_STATUS_COLUMN = "status";
    protected static String APPLY_MESSAGE_CONTENT_COLUMN = "content";
    protected static String APPLY_MESSAGE_CLASS_ID_COLUMN = "class_id";
    protected static String APPLY_MESSAGE_PARENT_ID_COLUMN = "parent_id";
    protected static String APPLY_MESSAGE_STUDENT_ID_COLUMN = "student_id";
    protected static String APPLY_MESSAGE_TIME_COLUMN = "time";
    protected static String APPLY_MESSAGE_IS_READ_COLUMN = "isRead";
    /**
     * Projection for ApplyMessages: _id first, then the columns in the order onCreate declares
     * them.
     */
    protected static String[] APPLY_MESSAGE_COLUMNS = {"_id",
            APPLY_MESSAGE_ID_COLUMN, APPLY_MESSAGE_SUBJECT_COLUMN, APPLY_MESSAGE_STATUS_COLUMN,
            APPLY_MESSAGE_CONTENT_COLUMN, APPLY_MESSAGE_CLASS_ID_COLUMN, APPLY_MESSAGE_PARENT_ID_COLUMN,
            APPLY_MESSAGE_STUDENT_ID_COLUMN, APPLY_MESSAGE_TIME_COLUMN, APPLY_MESSAGE_IS_READ_COLUMN};
    protected static final String FRIENDS_TABLE = "Friends";
    protected static final String FRIEND_ID_COLUMN = "id";
    protected static final String FRIEND_NAME_COLUMN = "name";
    protected static final String FRIEND_AVATAR_COLUMN = "avatar";
    protected static final String FRIEND_TYPE_COLUMN = "type";
    protected static final String FRIEND_NICKNAME_COLUMN = "nickname";
    /**
     * FriendDao.readFriend reads this projection by position (0 is _id through 5 is nickname), so
     * reordering it here changes what each index returns.
     */
    protected static final String[] FRIEND_COLUMNS = {"_id", FRIEND_ID_COLUMN, FRIEND_NAME_COLUMN, FRIEND_AVATAR_COLUMN, FRIEND_TYPE_COLUMN, FRIEND_NICKNAME_COLUMN};

    protected static final String BOARDS_TABLE = "Boards";
    protected static final String BOARD_ID_COLUMN = "id";
    protected static final String BOARD_RELATION_ID_COLUMN = "relationId";
    protected static final String BOARD_TITLE_COLUMN = "title";
    protected static final String BOARD_BODY_COLUMN = "body";
    protected static final String BOARD_TIME_COLUMN = "time";
    protected static final String BOARD_IMAGES_COLUMN = "images";
    protected static final String BOARD_RECORDS_COLUMN = "records";
    protected static final String BOARD_SENDER_NAME_COLUMN = "senderName";
    protected static final String BOARD_SENDER_ID_COLUMN = "senderId";
    protected static final String BOARD_UPDATE_TIME_COLUMN = "updateTime";
    protected static final String BOARD_TYPE_COLUMN = "boardType";
    protected static final String BOARD_IS_READ_COLUMN = "isRead";
    protected static final String BOARD_STATUS_COLUMN = "status";
    protected static final String[] BOARD_COLUMNS = {"_id", BOARD_ID_COLUMN, BOARD_RELATION_ID_COLUMN, BOARD_TITLE_COLUMN,
            BOARD_BODY_COLUMN, BOARD_TIME_COLUMN, BOARD_IMAGES_COLUMN, BOARD_RECORDS_COLUMN, BOARD_SENDER_NAME_COLUMN,
            BOARD_SENDER_ID_COLUMN, BOARD_UPDATE_TIME_COLUMN, BOARD_TYPE_COLUMN, BOARD_IS_READ_COLUMN, BOARD_STATUS_COLUMN};
    // 群信息
    protected static final String GROUP_ID_COLUMN = "group_id";
    protected static final String GROUP_NAME_COLUMN = "group_name";
    protected static final String GROUP_TYPE_COLUMN = "group_type";
    protected static final String GROUP_SIMPLE_NAME_COLUMN = "group_simple_name";
    /**
     * isInterPlatformType is written as a literal here and in onCreate. Databases upgraded from
     * version 33 gain it through the ALTER in onUpgrade, with a default of 0.
     */
    protected static final String[] GROUP_COLUMNS = {"_id", GROUP_ID_COLUMN, GROUP_NAME_COLUMN,
            GROUP_TYPE_COLUMN, GROUP_SIMPLE_NAME_COLUMN, "isInterPlatformType"};

    // 群成员
    protected static final String GROUP_MEMBER_TABLE = "GroupMember";
    protected static final String GROUP_MEMBER_ID_COLUMN = "id";
    protected static final String GROUP_MEMBER_NAME_COLUMN = "name";
    protected static final String GROUP_MEMBER_NICKNAME_COLUMN = "nickname";
    protected static final String GROUP_MEMBER_AVATAR_COLUMN = "avatar";
    protected static final String GROUP_MEMBER_TYPE_COLUMN = "type";
    protected static final String GROUP_MEMBER_GROUP_ID_COLUMN = "groupId";
    protected static final String[] GROUP_MEMBER_COLUMNS = {"_id", GROUP_MEMBER_ID_COLUMN, GROUP_MEMBER_NAME_COLUMN,
            GROUP_MEMBER_NICKNAME_COLUMN, GROUP_MEMBER_AVATAR_COLUMN, GROUP_MEMBER_TYPE_COLUMN, GROUP_MEMBER_GROUP_ID_COLUMN};
    protected static final String TALKS_TABLE = "Talks";
    protected static final String TALK_ID_COLUMN = "talk_id";
    protected static final String TALK_NAME_COLUMN = "talk_name";
    protected static final String TALK_TYPE_COLUMN = "talk_type";
    protected static final String TALK_AVATAR_COLUMN = "talk_avatar";
    protected static final String[] TALK_COLUMNS = {"_id", TALK_ID_COLUMN, TALK_NAME_COLUMN, TALK_TYPE_COLUMN, TALK_AVATAR_COLUMN};
    protected static final String TALK_MEMBER_TABLE = "TalkMember";
    protected static final String TALK_MEMBER_ID_COLUMN = "id";
    protected static final String TALK_MEMBER_NAME_COLUMN = "name";
    protected static final String TALK_MEMBER_ANOTHER_NAME_COLUMN = "anotherName";
    protected static final String TALK_MEMBER_AVATAR_COLUMN = "avatar";
    protected static final String TALK_MEMBER_TYPE_COLUMN = "type";
    protected static final String TALK_MEMBER_TALK_ID_COLUMN = "talkId";
    protected static final String[] TALK_MEMBER_COLUMNS = {"_id", TALK_MEMBER_ID_COLUMN, TALK_MEMBER_NAME_COLUMN,
            TALK_MEMBER_ANOTHER_NAME_COLUMN, TALK_MEMBER_AVATAR_COLUMN, TALK_MEMBER_TYPE_COLUMN, TALK_MEMBER_TALK_ID_COLUMN};

    /**
     * Opens <accountId>.db at schema version 34, so each account gets its own file. The account id
     * is read once here, so an instance keeps using the file of the account that was active when
     * it was built. Raising 34 makes SQLiteOpenHelper call onUpgrade with the new value as
     * newVersion on the next open.
     */
    public AppDatabaseHelper() {
        super(BanbantongApp.getInstance().getApplicationContext(), AppPreferences.getInstance().getAccountId() + ".db", null, 34);
    }

    /**
     * Null-tolerant close for finally blocks, where the cursor is still null if the query itself
     * threw.
     */
    public static void closeCursor(Cursor cursor) {
        if (cursor != null)
            cursor.close();
    }

    /**
     * Returns the names of the mr_ tables. The list is empty when none exist and null if the query
     * throws, so callers must handle both cases.
     */
    protected ArrayList<String> getMessageRecordTableNameList(SQLiteDatabase db) {
        ArrayList<String> ret = new ArrayList<String>();
        Cursor c = null;
        try {
            // In LIKE, _ matches any single character, so the pattern admits any table name made
            // of mr followed by one or more characters.
            c = db.rawQuery("select name from sqlite_master where type=\"table\" and name like \"mr_%\"", null);
            // moveToFirst returns false on an empty result, which skips straight to the final
            // return of the still-empty list.
            if (c.moveToFirst()) {
                ret.add(c.getString(0));
                while (c.moveToNext()) {
                    ret.add(c.getString(0));
                }
                return ret;
            }
        } catch (Exception e) {
            // Discards any names collected before the failure; the callers in onUpgrade treat null
            // as nothing to drop.
            ret = null;
        } finally {
            closeCursor(c);
        }
        return ret;
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL("CREATE TABLE IF NOT EXISTS " +  GROUP_MEMBER_TABLE
                + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, " + GROUP_MEMBER_ID_COLUMN
                + " INTEGER, " + GROUP_MEMBER_NAME_COLUMN
                + " TEXT, " + GROUP_MEMBER_NICKNAME_COLUMN
                + " TEXT, " + GROUP_MEMBER_AVATAR_COLUMN
                + " TEXT, " + GROUP_MEMBER_TYPE_COLUMN
                + " INTEGER, " + GROUP_MEMBER_GROUP_ID_COLUMN
                + " INTEGER );");
        database.execSQL("CREATE TABLE IF NOT EXISTS " + APPLY_MESSAGES_TABLE + " (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                APPLY_MESSAGE_ID_COLUMN + " INTEGER, " +
                APPLY_MESSAGE_SUBJECT_COLUMN + " TEXT, " +
                APPLY_MESSAGE_STATUS_COLUMN + " INTEGER, " +
                APPLY_MESSAGE_CONTENT_COLUMN + " TEXT, " +
                APPLY_MESSAGE_CLASS_ID_COLUMN + " INTEGER, " +
                APPLY_MESSAGE_PARENT_ID_COLUMN + " INTEGER, " +
                APPLY_MESSAGE_STUDENT_ID_COLUMN + " INTEGER, " +
                APPLY_MESSAGE_TIME_COLUMN + " INTEGER, " +
                APPLY_MESSAGE_IS_READ_COLUMN + " INTEGER" +
                ");");
        // These columns must stay in step with RECENT_MESSAGE_COLUMNS, which readers index by
        // position.
        database.execSQL("CREATE TABLE IF NOT EXISTS RecentMessages (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "category INTEGER, " +
                "id INTEGER, " +
                "avatar TEXT, " +
                "title TEXT, " +
                "text TEXT, " +
                "unread INTEGER, " +
                "time INTEGER, " +
                "additionalContent TEXT, " +
                "additionalType INTEGER, " +
                "contentId TEXT" +
                ");");
        // 群
        database.execSQL("CREATE TABLE IF NOT EXISTS Groups (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                GROUP_ID_COLUMN + " INTEGER, " +
                GROUP_NAME_COLUMN + " TEXT, " +
                GROUP_TYPE_COLUMN + " INTEGER, " +
                GROUP_SIMPLE_NAME_COLUMN + " TEXT, " +
                "isInterPlatformType" + " INTEGER " +
                " );");
        database.execSQL("CREATE TABLE IF NOT EXISTS " + FRIENDS_TABLE + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, " + FRIEND_ID_COLUMN + " INTEGER, "
                + FRIEND_NAME_COLUMN + " TEXT, " + FRIEND_AVATAR_COLUMN + " TEXT, " + FRIEND_TYPE_COLUMN + " INTEGER, " + FRIEND_NICKNAME_COLUMN + " TEXT );");
        database.execSQL("CREATE TABLE IF NOT EXISTS " + BOARDS_TABLE + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, " + BOARD_ID_COLUMN + " TEXT, "
                + BOARD_RELATION_ID_COLUMN + " INTEGER, " + BOARD_TITLE_COLUMN + " TEXT, " + BOARD_BODY_COLUMN + " TEXT, "
                + BOARD_TIME_COLUMN + " INTEGER, " + BOARD_IMAGES_COLUMN + " TEXT, " + BOARD_RECORDS_COLUMN + " TEXT, "
                + BOARD_SENDER_NAME_COLUMN + " TEXT, " + BOARD_SENDER_ID_COLUMN + " INTEGER, " + BOARD_UPDATE_TIME_COLUMN + " INTEGER, " + BOARD_TYPE_COLUMN + " INTEGER, "
                + BOARD_IS_READ_COLUMN + " INTEGER, " + BOARD_STATUS_COLUMN + " INTEGER);");

        database.execSQL("CREATE TABLE IF NOT EXISTS "+TALKS_TABLE+" (_id INTEGER PRIMARY KEY AUTOINCREMENT, "+TALK_ID_COLUMN+" INTEGER, "+TALK_NAME_COLUMN+" TEXT, "
                +TALK_TYPE_COLUMN+" INTEGER, "+TALK_AVATAR_COLUMN+" TEXT);");
        database.execSQL("CREATE TABLE IF NOT EXISTS "+TALK_MEMBER_TABLE+" (_id INTEGER PRIMARY KEY AUTOINCREMENT, "+TALK_MEMBER_ID_COLUMN+" INTEGER, "+TALK_MEMBER_NAME_COLUMN+" TEXT, "
                +TALK_MEMBER_ANOTHER_NAME_COLUMN+" TEXT, "+TALK_MEMBER_AVATAR_COLUMN+" TEXT, "+TALK_MEMBER_TYPE_COLUMN+" INTEGER, "+TALK_MEMBER_TALK_ID_COLUMN+" INTEGER );");

        // Accounts appears in neither drop list in onUpgrade, so its rows survive both rebuild
        // paths.
        database.execSQL("CREATE TABLE IF NOT EXISTS Accounts(_id INTEGER PRIMARY KEY AUTOINCREMENT, id INTEGER, name TEXT, type INTEGER, avatar TEXT, briefIntroduction TEXT, signature TEXT, isAttention INTEGER, canTalk INTEGER);");

    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Before 23 no migration is attempted: the listed tables and all mr_ tables are dropped
        // and onCreate recreates the schema, so cached data is lost.
        if(oldVersion < 23){
            database.execSQL("DROP TABLE IF EXISTS Groups");
            database.execSQL("DROP TABLE IF EXISTS board");
            database.execSQL("DROP TABLE IF EXISTS Friends");
            database.execSQL("DROP TABLE IF EXISTS RecentMessages");
            database.execSQL("DROP TABLE IF EXISTS apply_message");
            database.execSQL("DROP TABLE IF EXISTS GroupMember");
            // The mr_ table names are looked up at run time because they vary per database and
            // none of the schema constants name them.
            ArrayList<String> messageRecordTableArray = getMessageRecordTableNameList(database);
            if (null != messageRecordTableArray) {
                for (int i = 0; i < messageRecordTableArray.size(); i++) {
                    database.execSQL("DROP TABLE IF EXISTS " + messageRecordTableArray.get(i));
                }
            }
            onCreate(database);
        }else {
        // A version 23 database jumps straight to 26. Versions 24 and 25 match no block, stay
        // unchanged, and are caught by the oldVersion != newVersion rebuild below.
        if (oldVersion == 23) {
            UpgradeStep23 upgradeStep23 = new UpgradeStep23();
            upgradeStep23.upgrade(database);
            oldVersion = 26;
        }
        if (oldVersion == 26) {
            UpgradeStep26 upgradeStep26 = new UpgradeStep26();
            // Same definitions as in onCreate; IF NOT EXISTS makes these statements harmless if
            // the tables already exist.
            database.execSQL("CREATE TABLE IF NOT EXISTS Talks (_id INTEGER PRIMARY KEY AUTOINCREMENT, talk_id INTEGER, talk_name TEXT, talk_type INTEGER, talk_avatar TEXT);");
            database.execSQL("CREATE TABLE IF NOT EXISTS TalkMember (_id INTEGER PRIMARY KEY AUTOINCREMENT, id INTEGER, name TEXT, anotherName TEXT, avatar TEXT, type INTEGER, talkId INTEGER );");
            oldVersion = 27;
        }
        if (oldVersion == 27) {
            UpgradeStep27 upgradeStep27 = new UpgradeStep27();
            upgradeStep27.upgrade(database);
            oldVersion = 28;
        }
        if (oldVersion == 28) {
            UpgradeStep28 upgradeStep28 = new UpgradeStep28();
            upgradeStep28.upgrade(database);
            oldVersion = 29;
        }
        if (oldVersion == 29) {
            UpgradeStep29 upgradeStep29 = new UpgradeStep29();
            upgradeStep29.upgrade(database);
            oldVersion = 30;
        }
        if (oldVersion == 30) {
            UpgradeStep30 upgradeStep30 = new UpgradeStep30();
            oldVersion = 31;
        }

        if (oldVersion == 31) {
            UpgradeStep31.upgrade(database);
            oldVersion = 32;
        }

        if (oldVersion == 32) {
            database.execSQL("delete from RecentMessages where category = 5 and id = -1 ");
            oldVersion = 33;
        }
        if (oldVersion == 33){
            try{
                // SQLite raises an error when the column already exists. The empty catch lets the
                // step still reach 34 in that case, and existing rows get 0 from the default.
                database.execSQL("alter table Groups add column isInterPlatformType integer default (0)");
            }catch(Exception e){

            }

            oldVersion = 34;
        }

        // Catches any version the chain could not carry to newVersion. For example, oldVersion 25
        // matches no block and 25 != 34, so the listed tables and all mr_ tables are dropped and
        // rebuilt. oldVersion 27 runs steps 27 through 33, ends at 34, and nothing is dropped. If
        // the constructor's 34 is raised without a matching block here, every upgrade ends in this
        // rebuild.
        if (oldVersion != newVersion) {
            database.execSQL("DROP TABLE IF EXISTS Groups");
            database.execSQL("DROP TABLE IF EXISTS board");
            database.execSQL("DROP TABLE IF EXISTS Friends");
            database.execSQL("DROP TABLE IF EXISTS RecentMessages");
            database.execSQL("DROP TABLE IF EXISTS apply_message");
            database.execSQL("DROP TABLE IF EXISTS GroupMember");
            database.execSQL("DROP TABLE IF EXISTS Talks");
            database.execSQL("DROP TABLE IF EXISTS TalkMember");
            ArrayList<String> messageRecordTableArray = getMessageRecordTableNameList(database);
            if (null != messageRecordTableArray) {
                for (int i = 0; i < messageRecordTableArray.size(); i++) {
                    database.execSQL("DROP TABLE IF EXISTS " + messageRecordTableArray.get(i));
                }
            }
            onCreate(database);
        }
        // Runs for every upgrade from version 23 onward, whether or not a rebuild happened, but
        // not on the pre-23 path, which takes the other branch. It flags both lists to be checked
        // again and clears their cached JSON.
        UserPreferences.getInstance().setParentListCheck(true);
        UserPreferences.getInstance().setTeacherListCheck(true);
        UserPreferences.getInstance().setParentListJson("");
        UserPreferences.getInstance().setTeacherListJson("");
    }
    }
}
