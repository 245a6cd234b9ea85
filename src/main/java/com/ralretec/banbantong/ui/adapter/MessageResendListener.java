/*
 * Click handler that calls the chat adapter's openImagePreview with the message and position fixed
 * at construction; the clicked view is not consulted.
 */
package com.ralretec.banbantong.ui.adapter;

import android.view.View;

import com.ralretec.banbantong.storage.db.model.MessageRecord;

final class MessageResendListener implements View.OnClickListener {
    private final MessageRecord message;
    private final int position;

    MessageResendListener(ChatAdapter owner, MessageRecord message, int position) {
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
