/*
 * Dismisses the dialog captured at construction when the bound view is tapped, so a button inside
 * a custom dialog can close it.
 */
package com.ralretec.banbantong.ui;

import android.app.Dialog;
import android.view.View;

final class TalkInfoDismissClickListener implements View.OnClickListener {
    final TalkInfoActivity activity;
    private final Dialog dialog;

    TalkInfoDismissClickListener(TalkInfoActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        this.dialog.dismiss();
    }
}
