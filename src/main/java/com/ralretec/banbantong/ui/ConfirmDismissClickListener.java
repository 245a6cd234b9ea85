package com.ralretec.banbantong.ui;

import android.content.DialogInterface;

/**
 * Closes the dialog and passes the current id to the activity.
 * 
 */
final class ConfirmDismissClickListener implements DialogInterface.OnClickListener {
	/**
	 * Dismisses the dialog first, then hands the current shareId to the activity.
	 */
	final NewCreditsMarketDetailActivity activity;

	ConfirmDismissClickListener(NewCreditsMarketDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.joinCreditActivity(activity.context, activity.shareId);
	}
}
