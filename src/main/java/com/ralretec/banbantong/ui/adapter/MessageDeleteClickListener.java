package com.ralretec.banbantong.ui.adapter;

import android.view.View;

import com.ralretec.banbantong.R;
import com.ralretec.banbantong.storage.db.model.MessageRecord;
import com.ralretec.banbantong.ui.widget.ConfirmDialogBuilder;

/**
 * Asks for confirmation before a failed message is sent again; the message and position are kept for the
 * confirm handler.
 */
final class MessageDeleteClickListener implements View.OnClickListener {
    MessageRecord message;
    int position;

    public MessageDeleteClickListener(ChatAdapter owner, MessageRecord message, int position) {
        this.owner = owner;
        this.message = message;
        this.position = position;
    }

    public void onClick(View view) {
        ConfirmDialogBuilder dialog = new ConfirmDialogBuilder(this.owner.activity);
        dialog.setMessage(R.string.message_resend_confirm);
        dialog.setPositiveButton(R.string.dialog_ok, new ConfirmDeleteListener(this));
        dialog.setNegativeButton(R.string.dialog_cancel, new CancelDeleteListener(this));
        // Nothing is changed until the positive button runs ConfirmDeleteListener.
        dialog.create().show();
    }
    final ChatAdapter owner;
}
