/*
 * Pairs a compiled, bound statement with whether it inserts or updates.
 */
package com.ralretec.banbantong.storage.db;

import android.database.sqlite.SQLiteStatement;

final class PendingStatement {
    // 1 = insert, 2 = update
    public int action;
    public SQLiteStatement statement;
}
