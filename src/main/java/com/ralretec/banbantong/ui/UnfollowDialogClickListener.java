package com.ralretec.banbantong.ui;

import android.content.DialogInterface;

import com.ralretec.banbantong.api.request.AccountApi2;

final class UnfollowDialogClickListener
        implements DialogInterface.OnClickListener {
    final OpenPlatformAccountInfoActivity activity;

    UnfollowDialogClickListener(OpenPlatformAccountInfoActivity paramOpenPlatformAccountInfoActivity) {
        this.activity = paramOpenPlatformAccountInfoActivity;
    }

    public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
        paramDialogInterface.dismiss();
        AccountApi2.submitUpdate(this.activity, this.activity.account.getAccountId(), new UnfollowCallback(this.activity));
    }
}
