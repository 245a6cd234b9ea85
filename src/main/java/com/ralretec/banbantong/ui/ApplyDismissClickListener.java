/*
 * Handles a dialog button press by closing the dialog, whichever button was pressed, and leaves
 * the list activity unchanged.
 */
package com.ralretec.banbantong.ui;

import android.content.DialogInterface;

final class ApplyDismissClickListener
    implements android.content.DialogInterface.OnClickListener
{
    final ApplyListActivity activity;

    ApplyDismissClickListener(ApplyListActivity activity)
    {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialogInterface, int paramInt)
    {
        dialogInterface.dismiss();
    }
}
