/*
 * Dialog button handler whose only action is dismissing the dialog, leaving the owning listener's
 * message untouched.
 */
package com.ralretec.banbantong.ui.adapter;

import android.content.DialogInterface;

final class CancelDeleteListener implements DialogInterface.OnClickListener {
    CancelDeleteListener(MessageDeleteClickListener owner) {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    final MessageDeleteClickListener owner;
}
