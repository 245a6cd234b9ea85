/*
 * Dialog button handler that opens the system APN settings screen through the context it was built
 * with; AppException uses it as the positive button of its type-4 dialog.
 */
package com.ralretec.banbantong;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

final class ApnSettingsClickListener implements DialogInterface.OnClickListener {
	final AppException exception;
	private final Context context;

	ApnSettingsClickListener(AppException ex, Context context) {
		this.exception = ex;
		this.context = context;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		context.startActivity(new Intent(
				"android.settings.APN_SETTINGS"));
	}
}
