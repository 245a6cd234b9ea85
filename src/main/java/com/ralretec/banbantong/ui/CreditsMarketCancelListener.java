package com.ralretec.banbantong.ui;

import android.content.DialogInterface;

/**
 * Dialog cancel handler for the credits market that only dismisses the cancelled dialog; the
 * stored activity is not used here.
 */
final class CreditsMarketCancelListener implements DialogInterface.OnCancelListener {
	final NewCreditsMarketActivity activity;

	CreditsMarketCancelListener(NewCreditsMarketActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		dialog.dismiss();
	}
}
