/*
 * Forwards a delete tap on one message row to the adapter's deleteListener. It passes the position
 * and message captured when the listener was built, and does nothing if no delete listener is set.
 */
package com.ralretec.banbantong.ui;

import android.view.View;

import com.ralretec.banbantong.storage.db.model.InboxMessage;

final class MessageDeleteClickListener implements View.OnClickListener {
    final MessageAdapter adapter;
    private final int position;
    private final InboxMessage inboxMessage;

    MessageDeleteClickListener(MessageAdapter adapter, int position, InboxMessage inboxMessage) {
        this.adapter = adapter;
        this.position = position;
        this.inboxMessage = inboxMessage;
    }

    @Override
    public void onClick(View v) {
        // The listener is read at click time, so one registered after binding still receives the
        // tap.
        if (adapter.deleteListener != null) {
            adapter.deleteListener.onItemDelete(position, inboxMessage);
        }
    }
}
