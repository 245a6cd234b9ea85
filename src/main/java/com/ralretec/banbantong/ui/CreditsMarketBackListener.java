package com.ralretec.banbantong.ui;

import android.view.View;

/**
 * Closes the credits market screen when its back control is clicked and returns to the previous
 * screen.
 */
final class CreditsMarketBackListener implements View.OnClickListener {
	final NewCreditsMarketActivity activity;

	CreditsMarketBackListener(NewCreditsMarketActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		this.activity.finish();
	}
}
