/*
 * Updates the remaining-character counter and the send button state of the moment editor after
 * every text edit.
 */
package com.ralretec.banbantong.ui;

import android.text.Editable;
import android.text.TextWatcher;

final class ContentTextWatcher implements TextWatcher {
	final WriteMomentActivity activity;

	ContentTextWatcher(WriteMomentActivity activity) {
		this.activity = activity;
	}

	public final void afterTextChanged(Editable editable) {
		// The counter shows 200 minus the current length, so 15 typed characters show 185.
		this.activity.placeholderView.setText(String.valueOf(200 - editable.length()));
		this.activity.updateSendButtonState();
	}

	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	public final void onTextChanged(CharSequence s, int start, int before, int count) {

	}
}
