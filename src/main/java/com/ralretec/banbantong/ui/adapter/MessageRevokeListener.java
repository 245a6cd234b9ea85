/*
 * Click handler that passes its captured row holder and message to the chat adapter's
 * markImageSendFailed; the clicked view itself is ignored.
 */
package com.ralretec.banbantong.ui.adapter;

import android.view.View;

import com.ralretec.banbantong.storage.db.model.MessageRecord;

final class MessageRevokeListener implements View.OnClickListener {
    private final MessageViewHolder holder;
    private final MessageRecord message;

    MessageRevokeListener(ChatAdapter owner, MessageViewHolder holder, MessageRecord message) {
        this.owner = owner;
        this.holder = holder;
        this.message = message;
    }

    final ChatAdapter owner;

    @Override
    public void onClick(View view) {
        owner.markImageSendFailed(holder, message);
    }
}
