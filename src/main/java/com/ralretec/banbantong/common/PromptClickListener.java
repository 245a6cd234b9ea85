/*
 * Button handler for showPromptDialog: dismisses the dialog, then hands the parsed or default
 * status to the callback.
 */
package com.ralretec.banbantong.common;

import android.content.DialogInterface;

import com.ralretec.banbantong.api.model.PromptStatus;

final class PromptClickListener implements DialogInterface.OnClickListener {
	private final PromptCallback callback;
	private final PromptStatus result;

	PromptClickListener(PromptCallback callback, PromptStatus result) {
		this.callback = callback;
		this.result = result;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// A null callback only closes the dialog.
		if (callback != null) {
			callback.onResult(result);
		}
	}
}
