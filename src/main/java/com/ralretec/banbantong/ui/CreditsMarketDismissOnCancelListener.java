package com.ralretec.banbantong.ui;

import android.content.DialogInterface;

/**
 * Dialog cancel handler that dismisses the cancelled dialog and does nothing else; the stored
 * activity reference is not used.
 */
final class CreditsMarketDismissOnCancelListener implements DialogInterface.OnCancelListener {
	final NewCreditsMarketActivity activity;

	CreditsMarketDismissOnCancelListener(NewCreditsMarketActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		dialog.dismiss();
	}
}
