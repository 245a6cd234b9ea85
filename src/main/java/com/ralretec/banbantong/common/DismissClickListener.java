/*
 * Dialog button handler that only dismisses its dialog.
 */
package com.ralretec.banbantong.common;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
