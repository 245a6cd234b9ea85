/*
 * Closes the TextEditActivity when the attached view is clicked; no edit is submitted.
 */
package com.ralretec.banbantong.ui;

import android.view.View;

final class TextEditBackListener implements View.OnClickListener	{
	
	final TextEditActivity activity;
	
	TextEditBackListener(TextEditActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
