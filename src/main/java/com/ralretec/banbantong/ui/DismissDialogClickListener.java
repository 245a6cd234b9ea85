/*
 * A click on any dialog button dismisses the dialog, whatever the which argument holds.
 */
package com.ralretec.banbantong.ui;

import android.content.DialogInterface;

final class DismissDialogClickListener implements android.content.DialogInterface.OnClickListener {
	final NewCreditsMarketDetailActivity activity;

	DismissDialogClickListener(NewCreditsMarketDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
