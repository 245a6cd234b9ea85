/*
 * Empties the edit field of a TextEditActivity when the attached view is clicked.
 */
package com.ralretec.banbantong.ui;

import android.view.View;

final class ClearTextListener	implements View.OnClickListener {
	
	final TextEditActivity activity;
	
	ClearTextListener(TextEditActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.editText.setText("");
	}
}
