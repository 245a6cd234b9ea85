/*
 * Negative-button handler of the delete confirmation dialog; it only dismisses the dialog and
 * never uses the stored owner.
 */
package com.ralretec.banbantong.ui.adapter;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
	final DeleteClickListener owner;

	DismissDialogListener(final DeleteClickListener momentsItemHolder) {
		this.owner = momentsItemHolder;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
