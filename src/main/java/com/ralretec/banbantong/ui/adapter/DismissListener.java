/*
 * Button handler whose only action is closing the dialog it was clicked in.
 */
package com.ralretec.banbantong.ui.adapter;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener {
    DismissListener(EmptyGroupDialogListener owner) {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    final EmptyGroupDialogListener owner;
}
