package com.ralretec.banbantong.ui;

import android.app.Activity;
import android.content.DialogInterface;

final class FinishOnClickListener implements DialogInterface.OnClickListener {
    private final Activity activity;

    FinishOnClickListener(Activity paramActivity) {
        this.activity = paramActivity;
    }

    public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
        this.activity.finish();
    }
}
