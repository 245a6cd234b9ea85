/*
 * Forwards a row click to the message adapter's listener as a delete request for the captured
 * position and message. When no listener is set, the click does nothing.
 */
package com.ralretec.banbantong.ui.adapter;

import android.view.View;

import com.ralretec.banbantong.storage.db.model.InboxMessage;

final class MessageItemClickListener implements View.OnClickListener {

    private final int position;

    private final InboxMessage message;
    
    final MessageListAdapter adapter;

    MessageItemClickListener(MessageListAdapter adapter, int position, InboxMessage message) {
    	this.adapter = adapter;
        this.position = position;
        this.message = message;
    }

    public void onClick(View view) {
        if (adapter.listener != null) {
            adapter.listener.onItemDelete(position, message);
        }
    }

}
