/*
 * Confirm button of the unfollow dialog. It dismisses the dialog first, then submits the update
 * for the current account id, and UnfollowCallback handles the reply.
 */
package com.ralretec.banbantong.ui;

import android.content.DialogInterface;

import com.ralretec.banbantong.api.request.AccountApi2;

final class UnfollowDialogClickListener
        implements DialogInterface.OnClickListener {
    final OpenPlatformAccountInfoActivity activity;

    UnfollowDialogClickListener(OpenPlatformAccountInfoActivity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialogInterface, int paramInt) {
        dialogInterface.dismiss();
        AccountApi2.submitUpdate(this.activity, this.activity.account.getAccountId(), new UnfollowCallback(this.activity));
    }
}
