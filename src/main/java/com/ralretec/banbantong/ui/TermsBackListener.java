/*
 * Closes the TermsActivity when the attached view is clicked.
 */
package com.ralretec.banbantong.ui;

import android.view.View;

final class TermsBackListener implements View.OnClickListener {
	
	final TermsActivity activity;
	
	TermsBackListener(TermsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		this.activity.finish();
	}

}
