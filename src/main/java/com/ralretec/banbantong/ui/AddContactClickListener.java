/*
 * Dialog button handler that opens the add-contact screen; it ignores the dialog and the button
 * index, so it acts the same on any button it is given to.
 */
package com.ralretec.banbantong.ui;

import android.content.DialogInterface;
import android.content.Intent;

/** 增加联系人 */
final class AddContactClickListener implements DialogInterface.OnClickListener {
	final TalkAddCompletedActivity activity;

	AddContactClickListener(TalkAddCompletedActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(activity, TalkAddContactActivity.class);
		activity.startActivity(intent);
	}
}
