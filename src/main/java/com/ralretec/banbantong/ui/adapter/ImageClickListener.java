/*
 * Forwards a click to the adapter's recordMessageListener as onImageClick, with the captured
 * message and the holder's image view read at click time. With no listener set, the click does
 * nothing.
 */
package com.ralretec.banbantong.ui.adapter;

import android.view.View;

import com.ralretec.banbantong.storage.db.model.MessageRecord;

final class ImageClickListener implements View.OnClickListener {
    private final MessageRecord message;
    private final ImageMessageViewHolder holder;

    ImageClickListener(ChatAdapter owner, MessageRecord message, ImageMessageViewHolder holder) {
        this.owner = owner;
        this.message = message;
        this.holder = holder;
    }

    final ChatAdapter owner;

    @Override
    public void onClick(View view) {
        if (owner.recordMessageListener != null) {
            owner.recordMessageListener.onImageClick(message, holder.imageView);
        }
    }
}
