/*
 * Dialog button handler that closes the dialog and does nothing more, so choosing it clears
 * nothing.
 */
package com.ralretec.banbantong.ui;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {

	final CacheClearActivity activity;
	
	DismissDialogListener(CacheClearActivity activity){
	    this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
