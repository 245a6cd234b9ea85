/*
 * Completion handler for a RequestTask2. The base handling always runs first, and only on success
 * are the activity's pendingIds marked read in BoardDatabase, through the application instance.
 */
package com.ralretec.banbantong.ui;

import com.renvovan.BanbantongApp;
import com.ralretec.banbantong.AppException;
import com.ralretec.banbantong.storage.db.BoardDatabase;
import com.ralretec.banbantong.task.RequestTask2;

final class BlackboardTaskCallback extends RequestTask2 {
    final BlackboardActivity activity;

    BlackboardTaskCallback(BlackboardActivity blackboardActivity) {
        this.activity = blackboardActivity;
    }

    @Override
    protected final void onError(AppException appException) {
        super.onError(appException);
        // Errors leave the ids unread.
    }

    @Override
    protected final void onSuccess(Object obj) {
        super.onSuccess(obj);
        // pendingIds is read when the task succeeds, not when the task was created.
        BoardDatabase.getInstance(BanbantongApp.getInstance()).markAsRead(this.activity.pendingIds);
    }
}
