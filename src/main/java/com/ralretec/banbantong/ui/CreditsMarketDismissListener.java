package com.ralretec.banbantong.ui;

import android.content.DialogInterface;

/**
 * Dialog button handler that only dismisses the dialog, whichever button was pressed; the stored
 * activity reference is not used.
 */
final class CreditsMarketDismissListener implements DialogInterface.OnClickListener {
	final NewCreditsMarketActivity activity;

	CreditsMarketDismissListener(NewCreditsMarketActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int paramInt) {
		dialogInterface.dismiss();
	}
}
