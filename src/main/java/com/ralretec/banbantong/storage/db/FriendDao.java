/*
 * Stores friend contacts in the Friends table of the current account's database and maps rows to
 * ContactRecord objects. Callers reach a single shared instance through getInstance. Single writes
 * go through saveFriend, which updates by _id when the record carries a sqliteId and inserts
 * otherwise. saveFriends makes that same choice for a whole list inside one transaction, first
 * looking up each friend's _id by its friend id. Reads use FRIEND_COLUMNS with readFriend, and
 * both depend on the same column order.
 */
package com.ralretec.banbantong.storage.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralretec.banbantong.storage.db.model.ContactRecord;

import java.util.ArrayList;
import java.util.List;

public class FriendDao extends AppDatabaseHelper {

    private static final String TAG = FriendDao.class.getSimpleName();

    private static FriendDao sInstance = null;

    private FriendDao() {
    }

    /**
     * Replaces the shared instance unconditionally. Because the superclass constructor reads the
     * account id, this rebinds the DAO to the current account's database file.
     */
    public static void createInstance() {
        sInstance = new FriendDao();
    }

    /**
     * Returns the existing instance if there is one; otherwise it creates one bound to the account
     * that is current now.
     */
    public static FriendDao getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new FriendDao();
        }
        return sInstance;
    }

    /**
     * Returns the _id of the first row with this friend id, or -1 when there is none or the query
     * throws. It runs on the caller's database, so it joins the transaction in saveFriends.
     */
    private long isFriendExists(SQLiteDatabase database, int friendId) {
        Cursor cursor = null;
        try {
            cursor = database.query(FRIENDS_TABLE, new String[]{"_id"}, FRIEND_ID_COLUMN + " =?", new String[]{String.valueOf(friendId)}, null, null, null);
            if (cursor == null || cursor.getCount() <= 0) {
                return -1;
            }
            cursor.moveToFirst();
            return cursor.getLong(0);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }
        return -1;
    }

    /**
     * Writes the value into the name column of every row with this friend id and returns how many
     * rows changed, which is 0 when no row matches.
     */
    public final int updateFriendName(int id, String nickname) {
        SQLiteDatabase database = getWritableDatabase();
        ContentValues content = new ContentValues();
        content.put(FRIEND_NAME_COLUMN, nickname);
        String[] where = {String.valueOf(id)};
        return database.update(FRIENDS_TABLE, content, FRIEND_ID_COLUMN + "=?", where);
    }

    /**
     * Returns the first row whose id matches, or null when there is none; any further duplicate
     * rows are ignored.
     */
    public final ContactRecord getFriend(long friendId) {
        Cursor cursor = null;
        try {
            SQLiteDatabase database = getReadableDatabase();
            cursor = database.query(FRIENDS_TABLE, FRIEND_COLUMNS, FRIEND_ID_COLUMN + " =?",
                    new String[]{String.valueOf(friendId)}, null, null, null);
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                return readFriend(cursor);
            }
            return null;
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * Indexes follow FRIEND_COLUMNS: 0 _id, 1 id, 2 name, 3 avatar, 4 type, 5 nickname.
     */
    private static ContactRecord readFriend(Cursor cursor) {
        Long sqliteId = cursor.getLong(0);
        int id = cursor.getInt(1);
        String name = cursor.getString(2);
        String avatar = cursor.getString(3);
        int type = cursor.getInt(4);
        String nickname = cursor.getString(5);
        return new ContactRecord(sqliteId, id, name, avatar, type, nickname);
    }

    /**
     * Only avatar, name and type are copied onto a stored row, so its stored nickname is kept. The
     * stored record carries a sqliteId, so saveFriend updates it rather than inserting a new row.
     */
    public final void upsertFriend(ContactRecord friend) {
        ContactRecord exists = getFriend(friend.getId());
        if (exists != null) {
            exists.setAvatar(friend.getAvatar());
            exists.setName(friend.getName());
            exists.setType(friend.getType());
            saveFriend(exists);
        } else {
            saveFriend(friend);
        }
    }

    /**
     * A non-null sqliteId means the row already exists and is updated by _id; otherwise a new row
     * is inserted.
     */
    private ContactRecord saveFriend(ContactRecord friend) {
        SQLiteDatabase database = getWritableDatabase();
        ContactRecord newObj;
        if (friend.getSqliteId() != null) {
            newObj = updateFriend(database, friend);
        } else {
            newObj = insertFriend(database, friend);
        }
        return newObj;
    }

    private ContactRecord updateFriend(SQLiteDatabase database, ContactRecord friend) {
        String message = "Update friendinfo with id of " + friend.getId();
        ContentValues values = new ContentValues();
        values.put(FRIEND_ID_COLUMN, friend.getId());
        values.put(FRIEND_NAME_COLUMN, friend.getName());
        values.put(FRIEND_AVATAR_COLUMN, friend.getAvatar());
        values.put(FRIEND_TYPE_COLUMN, friend.getType());
        values.put(FRIEND_NICKNAME_COLUMN, friend.getNickname());

        String[] where = {friend.getSqliteId().toString()};
        database.update(FRIENDS_TABLE, values, "_id=?", where);
        return new ContactRecord(friend.getSqliteId(), friend.getId(), friend.getName(), friend.getAvatar(), friend.getType(), friend.getNickname());
    }

    private ContactRecord insertFriend(SQLiteDatabase database, ContactRecord friend) {
        ContentValues values = new ContentValues();
        values.put(FRIEND_ID_COLUMN, friend.getId());
        values.put(FRIEND_NAME_COLUMN, friend.getName());
        values.put(FRIEND_AVATAR_COLUMN, friend.getAvatar());
        values.put(FRIEND_TYPE_COLUMN, friend.getType());
        values.put(FRIEND_NICKNAME_COLUMN, friend.getNickname());

        // insert returns -1 if the row could not be written, and that value then becomes the
        // sqliteId of the returned record.
        Long newId = database.insert(FRIENDS_TABLE, null, values);
        return new ContactRecord(newId, friend.getId(), friend.getName(), friend.getAvatar(), friend.getType(), friend.getNickname());
    }

    /**
     * All rows are written in one transaction and committed together. An exception stops the loop,
     * skips setTransactionSuccessful and rolls back every row; it is only printed, not rethrown.
     * Records in the input list gain the _id of their matching rows.
     */
    public final synchronized void saveFriends(List<ContactRecord> friends) {
        SQLiteDatabase db = getWritableDatabase();
        // save
        db.beginTransaction();
        try {
            for (int i = 0; i < friends.size(); i++) {
                ContactRecord friend = friends.get(i);

                long existsId = isFriendExists(db, friend.getId());
                if (existsId != -1) {
                    friend.setSqliteId(existsId);
                }

                ContactRecord newObj = null;
                if (friend.getSqliteId() != null) {
                    newObj = updateFriend(db, friend);
                } else {
                    newObj = insertFriend(db, friend);
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    public final ArrayList<ContactRecord> getAllFriends() {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getReadableDatabase();
            cursor = db.query(FRIENDS_TABLE, FRIEND_COLUMNS, null, null, null, null, null);
            ArrayList<ContactRecord> contactRecordArrayList = new ArrayList<ContactRecord>();
            // moveToNext starts before the first row and visits every row in turn, so an empty
            // table yields an empty list.
            while (cursor.moveToNext()) {
                ContactRecord friend = readFriend(cursor);
                contactRecordArrayList.add(friend);
            }
            String message = "Found " + contactRecordArrayList.size() + " friends";
            return contactRecordArrayList;
        } finally {
            closeCursor(cursor);
        }
    }

}
