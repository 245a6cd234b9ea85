/*
 * Closes the school chooser without setting a result, so the caller gets the default cancelled
 * result.
 */
package com.ralretec.banbantong.ui;

import android.view.View;

final class ChooseSchoolBackListener implements View.OnClickListener {
	final NewChooseSchoolActivity activity;

	ChooseSchoolBackListener(NewChooseSchoolActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.finish();
	}
}
