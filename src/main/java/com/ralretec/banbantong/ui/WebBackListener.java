/*
 * Closes the WebActivity when the attached view is clicked.
 */
package com.ralretec.banbantong.ui;

import android.view.View;

final class WebBackListener implements View.OnClickListener {
	final WebActivity activity;

	WebBackListener(WebActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();

	}

}
