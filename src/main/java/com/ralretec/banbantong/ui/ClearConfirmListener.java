/*
 * Handles the confirm button of a clear dialog for CacheClearActivity by dismissing the dialog
 * first and then calling startClearing with the stored action.
 */
package com.ralretec.banbantong.ui;

import android.content.DialogInterface;

final class ClearConfirmListener implements DialogInterface.OnClickListener {

	final CacheClearActivity activity;
	private final int action;

	ClearConfirmListener(CacheClearActivity context, int action) {
		this.activity = context;
		this.action = action;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		CacheClearActivity.startClearing(activity,action);
	}

}
