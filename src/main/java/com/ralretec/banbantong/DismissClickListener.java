/*
 * Dialog button handler that only dismisses its dialog; AppException uses it as the Cancel button.
 */
package com.ralretec.banbantong;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
	final AppException exception;

	DismissClickListener(AppException ex) {
		this.exception = ex;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
