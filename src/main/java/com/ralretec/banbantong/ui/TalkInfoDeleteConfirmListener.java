/*
 * Confirms the quit dialog. It dismisses the dialog first, then asks the activity to leave the
 * talk through quitTalk.
 */
package com.ralretec.banbantong.ui;

import android.content.DialogInterface;

final class TalkInfoDeleteConfirmListener implements DialogInterface.OnClickListener {
    final TalkInfoActivity activity;

    TalkInfoDeleteConfirmListener(TalkInfoActivity activity) {
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.activity.quitTalk();
    }
}
