/*
 * A click on any view this listener is attached to finishes the activity.
 */
package com.ralretec.banbantong.ui;

import android.view.View;

/**
 * Activity close listener
 *
 */
final class FinishClickListener implements View.OnClickListener {
	final NewCreditsMarketDetailActivity activity;

	FinishClickListener(NewCreditsMarketDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
