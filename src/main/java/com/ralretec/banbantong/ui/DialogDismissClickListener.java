/*
 * Dismisses the dialog when any of its buttons or items is clicked, whatever the which value is.
 */
package com.ralretec.banbantong.ui;

import android.content.DialogInterface;

final class DialogDismissClickListener implements
		DialogInterface.OnClickListener {

	DialogDismissClickListener() {

	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
