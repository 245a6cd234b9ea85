/*
 * Closes the area chooser when its back control is clicked and returns to the previous screen.
 */
package com.ralretec.banbantong.ui;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
	final NewChooseAreaActiivty activity;

	BackClickListener(NewChooseAreaActiivty activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.finish();
	}
}
