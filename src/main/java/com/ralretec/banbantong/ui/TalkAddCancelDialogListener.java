/*
 * Cancel handler for a dialog in TalkAddCompletedActivity; it dismisses the dialog and leaves the
 * activity and its data untouched.
 */
package com.ralretec.banbantong.ui;

import android.content.DialogInterface;

/** 取消操作 */
final class TalkAddCancelDialogListener implements DialogInterface.OnClickListener {
	final TalkAddCompletedActivity activity;

	TalkAddCancelDialogListener(TalkAddCompletedActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Only closes the dialog.
		dialog.dismiss();
	}
}
