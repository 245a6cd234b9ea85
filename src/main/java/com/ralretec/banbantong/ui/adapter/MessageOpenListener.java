/*
 * Click handler that passes the image row holder and message captured at construction to the chat
 * adapter's markRecordSendFailed, whatever view was clicked.
 */
package com.ralretec.banbantong.ui.adapter;

import android.view.View;

import com.ralretec.banbantong.storage.db.model.MessageRecord;

final class MessageOpenListener implements View.OnClickListener {
    MessageOpenListener(ChatAdapter owner, ImageMessageViewHolder holder, MessageRecord message) {
        this.owner = owner;
        this.holder = holder;
        this.message = message;
    }

    public void onClick(View view) {
        this.owner.markRecordSendFailed(this.holder, this.message);
    }
    final ChatAdapter owner;
    private final MessageRecord message;
    private final ImageMessageViewHolder holder;
}
