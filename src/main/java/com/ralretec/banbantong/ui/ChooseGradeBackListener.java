/*
 * Closes the grade chooser without setting a result, so the caller gets the default cancelled
 * result.
 */
package com.ralretec.banbantong.ui;

import android.view.View;

final class ChooseGradeBackListener implements View.OnClickListener {
	final NewChooseGradeActivity activity;

	ChooseGradeBackListener(NewChooseGradeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		this.activity.finish();
	}
}
