/*
 * Click handler that hands the message and position captured at construction to the chat adapter's
 * openImagePreview; the clicked view plays no part.
 */
package com.ralretec.banbantong.ui.adapter;

import android.view.View;

import com.ralretec.banbantong.storage.db.model.MessageRecord;

final class MessageRetryListener implements View.OnClickListener {
    private final MessageRecord message;
    private final int position;

    MessageRetryListener(ChatAdapter owner, MessageRecord message, int position) {
        this.owner = owner;
        this.message = message;
        this.position = position;
    }

    final ChatAdapter owner;

    @Override
    public void onClick(View view) {
        owner.openImagePreview(message, position);
    }
}
