/*
 * Click handler that calls the chat adapter's openImagePreview with the message and list position
 * captured when the listener was built, whatever view was clicked.
 */
package com.ralretec.banbantong.ui.adapter;

import android.view.View;

import com.ralretec.banbantong.storage.db.model.MessageRecord;

final class MessageDeleteListener implements View.OnClickListener {
    private final MessageRecord message;
    private final int position;

    MessageDeleteListener(ChatAdapter owner, MessageRecord message, int position) {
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
