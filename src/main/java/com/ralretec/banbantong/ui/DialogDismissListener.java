package com.ralretec.banbantong.ui;

import android.content.DialogInterface;

final class DialogDismissListener
        implements DialogInterface.OnClickListener {
    final OpenPlatformAccountInfoActivity activity;

    DialogDismissListener(OpenPlatformAccountInfoActivity paramOpenPlatformAccountInfoActivity) {
        this.activity = paramOpenPlatformAccountInfoActivity;
    }

    public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
        paramDialogInterface.dismiss();
    }
}
