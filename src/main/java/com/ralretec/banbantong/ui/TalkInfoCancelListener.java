/*
 * Dismisses the dialog whose button was pressed, whatever the button, and does nothing else to the
 * talk or the activity.
 */
package com.ralretec.banbantong.ui;

import android.content.DialogInterface;

final class TalkInfoCancelListener implements DialogInterface.OnClickListener {
    final TalkInfoActivity activity;

    TalkInfoCancelListener(TalkInfoActivity activity) {
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
