/*
 * Cancelling the dialog, for example with the back key, only dismisses it.
 */
package com.ralretec.banbantong.ui;

import android.content.DialogInterface;

final class DismissCancelListener implements DialogInterface.OnCancelListener {
	final NewCreditsMarketDetailActivity activity;

	DismissCancelListener(NewCreditsMarketDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		dialog.dismiss();
	}
}
