package com.ralretec.banbantong.ui;

import android.content.DialogInterface;

import com.ralretec.banbantong.api.model.ScoreType;

/**
 * Dialog button handler that closes the dialog and then starts an exchange for the ScoreType fixed
 * when the listener was built.
 */
final class CreditsMarketExchangeListener implements DialogInterface.OnClickListener {
	final NewCreditsMarketActivity activity;
	private final ScoreType item;

	CreditsMarketExchangeListener(NewCreditsMarketActivity activity, ScoreType scoreType) {
		this.activity = activity;
		this.item = scoreType;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int paramInt) {
		// The dialog is dismissed before the exchange starts, so it is already gone when the
		// exchange request begins.
		dialogInterface.dismiss();
		NewCreditsMarketActivity.exchange(activity, activity.context, item);
	}
}
