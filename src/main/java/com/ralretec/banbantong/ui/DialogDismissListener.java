/*
 * Dialog button listener that only dismisses the dialog it is attached to, whichever button was
 * pressed.
 */
package com.ralretec.banbantong.ui;

import android.content.DialogInterface;

final class DialogDismissListener
        implements DialogInterface.OnClickListener {
    final OpenPlatformAccountInfoActivity activity;

    DialogDismissListener(OpenPlatformAccountInfoActivity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialogInterface, int paramInt) {
        dialogInterface.dismiss();
    }
}
