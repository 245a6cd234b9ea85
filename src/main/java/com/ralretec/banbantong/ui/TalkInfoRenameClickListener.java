/*
 * Reads the typed name and hands it, with the dialog, to the activity's renameTalk. The dialog is
 * dismissed before the call, and the text is passed exactly as typed, even when empty.
 */
package com.ralretec.banbantong.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

final class TalkInfoRenameClickListener implements View.OnClickListener {
    final TalkInfoActivity activity;
    private final Dialog dialog;
    private final EditText editText;

    TalkInfoRenameClickListener(TalkInfoActivity activity, Dialog dialog, EditText editText) {
        this.activity = activity;
        this.dialog = dialog;
        this.editText = editText;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        this.dialog.dismiss();
        String newName = this.editText.getText().toString();
        this.activity.renameTalk(this.dialog, newName);
    }
}
