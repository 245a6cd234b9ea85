package com.ralretec.banbantong.ui;

import android.view.View;

final class TextEditDoneListener	implements View.OnClickListener {
	
	final TextEditActivity activity;
	
	TextEditDoneListener(TextEditActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// An unchanged text closes the screen; any change asks whether to save first.
		if (activity.originalText.equals(activity.inputView.getText().toString())) {
			activity.finish();
		} else {
			activity.showSaveDialog();
		}
	}
}
