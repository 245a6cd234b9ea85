/*
 * Dialog button listener that finishes the activity passed at construction, whatever button index
 * it receives.
 */
package com.ralretec.banbantong.ui;

import android.app.Activity;
import android.content.DialogInterface;

final class FinishOnClickListener implements DialogInterface.OnClickListener {
    private final Activity activity;

    FinishOnClickListener(Activity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialogInterface, int paramInt) {
        this.activity.finish();
    }
}
