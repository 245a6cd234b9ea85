package com.ralretec.banbantong.ui;

import android.content.DialogInterface;

/** 取消操作 */
final class CancelDialogListener2 implements DialogInterface.OnClickListener {
	final TalkAddCompletedActivity activity;

	CancelDialogListener2(TalkAddCompletedActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Only closes the dialog.
		dialog.dismiss();
	}
}
