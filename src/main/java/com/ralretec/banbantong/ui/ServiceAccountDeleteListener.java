/*
 * Deletes one service-account message. It removes the row from the adapter's in-memory list and
 * redraws, then deletes the stored record by its SQLite id.
 */
package com.ralretec.banbantong.ui;

import com.ralretec.banbantong.storage.db.RecentMessageStore;
import com.ralretec.banbantong.storage.db.model.InboxMessage;
import com.ralretec.banbantong.ui.adapter.MessageActionListener;

final class ServiceAccountDeleteListener implements MessageActionListener {
    final OpServiceAccountListActivity activity;

    ServiceAccountDeleteListener(OpServiceAccountListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemDelete(int position, InboxMessage inboxMessage) {
        // The id is read before the removal, and the database delete runs even if the list removal
        // throws.
        final long id = inboxMessage.getSqliteId();
        try {
            activity.adapter.messages.remove(position);
            activity.adapter.notifyDataSetChanged();
        } catch (Exception e) {
            // the list may be missing or no longer hold this position
        }
        RecentMessageStore.getInstance(activity).deleteBySqliteId(id);
    }
}
