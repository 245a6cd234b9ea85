/*
 * Positive-button handler that sets the owner's message status to 4, then, if the chat adapter has
 * a resend listener, passes it that message and position. The status changes even when no listener
 * is set.
 */
package com.ralretec.banbantong.ui.adapter;

import android.content.DialogInterface;

final class ConfirmDeleteListener implements DialogInterface.OnClickListener {
    ConfirmDeleteListener(MessageDeleteClickListener owner) {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.owner.message.setStatus(4);
        if(this.owner.owner.resendListener != null) {
            this.owner.owner.resendListener.onItemAction(this.owner.message, this.owner.position);
        }
    }

    final MessageDeleteClickListener owner;
}
