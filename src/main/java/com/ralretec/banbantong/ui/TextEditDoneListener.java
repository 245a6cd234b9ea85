package com.ralretec.banbantong.ui;

import android.view.View;

final class TextEditDoneListener	implements View.OnClickListener {
	
	final TextEditActivity activity;
	
	TextEditDoneListener(TextEditActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// An unchanged text closes the screen; any change is checked and submitted.
		if (activity.content.equals(activity.editText.getText().toString())) {
			activity.finish();
		} else {
			TextEditActivity.submitEdit(activity);
		}
	}
}
