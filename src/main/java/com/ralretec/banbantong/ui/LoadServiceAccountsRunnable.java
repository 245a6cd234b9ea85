/*
 * Reads the stored service-account messages and hands them to the activity's handler. On success
 * it sends what 1 with the list; on any failure it sends what 2. A null query result becomes an
 * empty list, so a what 1 message never carries null.
 */
package com.ralretec.banbantong.ui;

import com.ralretec.banbantong.storage.db.RecentMessageStore;
import com.ralretec.banbantong.storage.db.model.InboxMessage;

import java.util.ArrayList;
import java.util.List;

final class LoadServiceAccountsRunnable implements Runnable {
    final OpServiceAccountListActivity activity;

    LoadServiceAccountsRunnable(OpServiceAccountListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
                final RecentMessageStore recentStore = RecentMessageStore
                        .getInstance(activity);
            List<InboxMessage> messages = recentStore.queryOpServiceMessages();
            if (messages == null) {
                messages = new ArrayList<InboxMessage>();
            }
            activity.handler.obtainMessage(1, messages).sendToTarget();
        } catch (Throwable e) {
            // Catching Throwable means even errors end in a message, so the handler always gets a
            // chance to dismiss its loading dialog.
            activity.handler.sendEmptyMessage(2);
        }
    }
}
