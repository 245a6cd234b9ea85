/*
 * Stores account profiles in the Accounts table, where rows are found by the id column rather than
 * the SQLite _id. Saving goes through prepareSave: it checks for an existing row with
 * accountExists, compiles an update or an insert, binds it with bindAccount and wraps it in a
 * PendingStatement. The action on that PendingStatement tells the caller whether to call
 * executeInsert, which records the new _id on the profile, or execute. saveAccounts prepares every
 * statement first and then runs them all in one transaction under the class lock. The single-row
 * readers return an empty AccountProfile instead of null when nothing matches.
 */
package com.ralretec.banbantong.storage.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.ralretec.banbantong.api.model.AccountProfile;

import java.util.ArrayList;
import java.util.List;

public class AccountDao extends AppDatabaseHelper {
    /**
     * Shared instance, created on demand by getInstance or replaced outright by createInstance.
     */
    private static AccountDao instance = null;

    private AccountDao() {
    }

    /**
     * Returns true when at least one row has the given id; a null cursor and a cursor with zero
     * rows both count as absent. The finally block closes the cursor on every path, including the
     * early returns.
     */
    private static boolean accountExists(SQLiteDatabase db, long id) {
        Cursor cursor = null;
        try {
            cursor = db.query("Accounts", null, "id = ? ", new String[]{String.valueOf(id)}, null, null, null, null);
            if (cursor == null) {
                return false;
            }
            if (cursor.getCount() <= 0) {
                return false;
            }
        } finally {
            closeCursor(cursor);
        }
        return true;
    }

    /**
     * Creation runs under the class lock, the same lock saveAccounts holds for its transactions,
     * so two concurrent first calls cannot both construct an instance.
     */
    public static AccountDao getInstance(Context context) {
        synchronized (AccountDao.class) {
            if (instance == null) {
                instance = new AccountDao();
            }
        }
        return instance;
    }

    /**
     * delete returns the number of rows removed, so true means one or more rows with this id were
     * deleted.
     */
    public final boolean deleteAccountById(long id) {
        return getWritableDatabase().delete("Accounts", "id = " + id, null) != 0;
    }

    /**
     * Replaces the shared instance even if one already exists; references returned earlier by
     * getInstance still point at the old object.
     */
    public static void createInstance() {
        instance = new AccountDao();
    }

    // action 1 binds the insert statement, any other value the update statement
    private static void bindAccount(SQLiteStatement statement, AccountProfile account, int action) {
        // The insert binds in the column order of its statement: id first, then name, type,
        // avatar, briefIntroduction, signature, isAttention and canTalk. Null or empty strings are
        // bound as "" because bindString does not accept null.
        if (action == 1) {
            statement.bindLong(1, account.getAccountId());
            if (TextUtils.isEmpty(account.getName())) {
                statement.bindString(2, "");
            } else {
                statement.bindString(2, account.getName());
            }
            // getAccountType returns a boxed number that is unboxed here, so a profile without a
            // type throws before any statement runs.
            statement.bindLong(3, (long) account.getAccountType().intValue());
            if (TextUtils.isEmpty(account.getAvatar())) {
                statement.bindString(4, "");
            } else {
                statement.bindString(4, account.getAvatar());
            }
            if (TextUtils.isEmpty(account.getBriefIntroduction())) {
                statement.bindString(5, "");
            } else {
                statement.bindString(5, account.getBriefIntroduction());
            }
            if (TextUtils.isEmpty(account.getSignature())) {
                statement.bindString(6, "");
            } else {
                statement.bindString(6, account.getSignature());
            }
            statement.bindLong(7, (long) account.getIsAttention());
            statement.bindLong(8, (long) account.getCanTalk());
        } else {
            // The update binds in the order of its set clause and puts the account id last, at
            // index 8, as the argument of the where clause.
            if (TextUtils.isEmpty(account.getName())) {
                statement.bindString(1, "");
            } else {
                statement.bindString(1, account.getName());
            }
            statement.bindLong(2, (long) account.getAccountType().intValue());
            if (TextUtils.isEmpty(account.getAvatar())) {
                statement.bindString(3, "");
            } else {
                statement.bindString(3, account.getAvatar());
            }
            if (TextUtils.isEmpty(account.getBriefIntroduction())) {
                statement.bindString(4, "");
            } else {
                statement.bindString(4, account.getBriefIntroduction());
            }
            if (TextUtils.isEmpty(account.getSignature())) {
                statement.bindString(5, "");
            } else {
                statement.bindString(5, account.getSignature());
            }
            statement.bindLong(6, (long) account.getIsAttention());
            statement.bindLong(7, (long) account.getCanTalk());
            statement.bindLong(8, account.getAccountId());
        }
    }

    public final AccountProfile getAccountById(long id) {
        Cursor cursor = null;
        AccountProfile accountProfile = new AccountProfile();
        try {
            // The order of the projection fixes the cursor indexes read below, so reordering the
            // column array means renumbering every getter. The limit of "1" keeps only the first
            // match.
            cursor = getWritableDatabase().query("Accounts", new String[]{"name", "avatar", "briefIntroduction", "signature", "canTalk", "isAttention", "_id", "type"}, "id = ?", new String[]{String.valueOf(id)}, null, null, null, "1");
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                // The account id is set only when a row is found, so on a miss the caller gets a
                // profile with no fields filled in.
                accountProfile.setAccountId(id);
                accountProfile.setName(cursor.getString(0));
                accountProfile.setAvatar(cursor.getString(1));
                accountProfile.setBriefIntroduction(cursor.getString(2));
                accountProfile.setSignature(cursor.getString(3));
                accountProfile.setCanTalk(cursor.getInt(4));
                accountProfile.setIsAttention(cursor.getInt(5));
                accountProfile.setSqliteId(cursor.getLong(6));
                accountProfile.setAccountType(cursor.getInt(7));
            }
            closeCursor(cursor);
            return accountProfile;
        } catch (Exception e) {
            closeCursor(cursor);
            return accountProfile;
        } catch (Throwable th) {
            closeCursor(cursor);
            throw th;
        }
    }

    /**
     * Works like getAccountById but also filters on type. It copies the requested id and type onto
     * the result instead of reading the type back, which is why its projection stops at _id with
     * seven columns.
     */
    public final AccountProfile getAccount(long id, int type) {
        Cursor cursor = null;
        AccountProfile accountProfile = new AccountProfile();
        try {
            cursor = getWritableDatabase().query("Accounts", new String[]{"name", "avatar", "briefIntroduction", "signature", "canTalk", "isAttention", "_id"}, "id = ? and type = ?", new String[]{String.valueOf(id), String.valueOf(type)}, null, null, null, "1");
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                accountProfile.setAccountId(id);
                accountProfile.setAccountType(type);
                accountProfile.setName(cursor.getString(0));
                accountProfile.setAvatar(cursor.getString(1));
                accountProfile.setBriefIntroduction(cursor.getString(2));
                accountProfile.setSignature(cursor.getString(3));
                accountProfile.setCanTalk(cursor.getInt(4));
                accountProfile.setIsAttention(cursor.getInt(5));
                accountProfile.setSqliteId(cursor.getLong(6));
            }
            closeCursor(cursor);
            return accountProfile;
        } catch (Exception e) {
            closeCursor(cursor);
            return accountProfile;
        } catch (Throwable th) {
            closeCursor(cursor);
            throw th;
        }
    }

    /**
     * Lists only rows of the given type whose isAttention is 1, filling just id, name and avatar.
     * Query errors are swallowed and return whatever was collected so far, which may be an empty
     * list.
     */
    public final List<AccountProfile> getAccountsByType(int type) {
        Cursor cursor = null;
        List<AccountProfile> arrayList = new ArrayList();
        try {
            cursor = getWritableDatabase().query("Accounts", new String[]{"id", "name", "avatar"}, "type = ? and isAttention = ?", new String[]{String.valueOf(type), String.valueOf(1)}, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                // A new cursor starts before the first row, so moveToPrevious leaves it there and
                // the moveToNext loop then visits every row from the first.
                cursor.moveToPrevious();
                while (cursor.moveToNext()) {
                    AccountProfile editAccountProfile = new AccountProfile();
                    editAccountProfile.setAccountId(cursor.getInt(0));
                    editAccountProfile.setName(cursor.getString(1));
                    editAccountProfile.setAvatar(cursor.getString(2));
                    editAccountProfile.setAccountType(type);
                    arrayList.add(editAccountProfile);
                }
            }
        } catch (Exception e) {
        } finally {
            closeCursor(cursor);
        }
        return arrayList;
    }

    /**
     * Removes every account of the given type whatever its isAttention value, and reports no
     * count.
     */
    public final void deleteAccountsByType(int type) {
        getWritableDatabase().delete("Accounts", "type = " + type, null);
    }

    /**
     * The existence check and the compile both use the handle passed in. The returned statement is
     * bound but not executed, so the caller must execute and close it.
     */
    private static PendingStatement prepareSave(SQLiteDatabase db, AccountProfile account) {
        PendingStatement ps = new PendingStatement();
        SQLiteStatement statement;
        if (accountExists(db, account.getAccountId())) {
            statement = db.compileStatement("update Accounts set name = ?,type = ?,avatar = ?,briefIntroduction = ?,signature = ?,isAttention = ?,canTalk = ? where id = ?");
            bindAccount(statement, account, 2);
            ps.statement = statement;
            ps.action = 2;
        } else {
            statement = db.compileStatement("insert into Accounts(id, name, type, avatar, briefIntroduction, signature, isAttention, canTalk) values(?, ?, ?, ?, ?, ?, ?, ?);");
            bindAccount(statement, account, 1);
            ps.statement = statement;
            ps.action = 1;
        }
        return ps;
    }

    /**
     * Runs the prepared statement outside any transaction. For an insert, the row id returned by
     * executeInsert becomes the profile's sqliteId; an update leaves sqliteId unchanged.
     */
    public final void saveAccount(AccountProfile account) {
        PendingStatement ps = prepareSave(getWritableDatabase(), account);
        switch (ps.action) {
            case 1:
                account.setSqliteId(ps.statement.executeInsert());
                return;
            case 2:
            case 3:
                ps.statement.execute();
                return;
            default:
                return;
        }
    }

    public final void saveAccounts(List<AccountProfile> accountList) {
        // Every existence check runs before any statement executes. So if the list holds an
        // unsaved account id twice, both entries are prepared as inserts, and what happens next
        // depends on the table's constraints.
        List<PendingStatement> statements = new ArrayList(accountList.size());
        SQLiteDatabase db = getWritableDatabase();
        for (int i = 0; i < accountList.size(); i++) {
            statements.add(prepareSave(db, accountList.get(i)));
        }
        synchronized (AccountDao.class) {
            db.beginTransaction();
            try {
                // Index i2 of statements matches index i2 of accountList, which lets each insert's
                // row id be written back to the right profile.
                for (int i2 = 0; i2 < statements.size(); i2++) {
                    PendingStatement ps = statements.get(i2);
                    switch (ps.action) {
                        case 1:
                            accountList.get(i2).setSqliteId(ps.statement.executeInsert());
                            break;
                        case 2:
                        case 3:
                            ps.statement.execute();
                            break;
                    }
                    // Each statement is closed once it has run. If a statement throws,
                    // setTransactionSuccessful is skipped, endTransaction rolls back the whole
                    // batch and the exception reaches the caller.
                    ps.statement.close();
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
    }

    /**
     * Uses the readable database, unlike the other readers in this class, which open the writable
     * one.
     */
    public final boolean hasAccount(long id) {
        return accountExists(getReadableDatabase(), id);
    }
}
