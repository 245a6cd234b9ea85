/*
 * Back button handler that finishes NewChooseClassActivity, so a waiting caller receives
 * RESULT_CANCELED by default.
 */
package com.ralretec.banbantong.ui;

import android.view.View;

/**
 * Closes the class chooser with no result set.
 */
final class NewChooseClassBackListener implements View.OnClickListener {
	final NewChooseClassActivity activity;

	NewChooseClassBackListener(NewChooseClassActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.finish();
	}
}
