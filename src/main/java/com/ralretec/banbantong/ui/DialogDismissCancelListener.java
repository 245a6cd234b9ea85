/*
 * Dismisses a dialog when it is cancelled, for example by the back key.
 */
package com.ralretec.banbantong.ui;

import android.content.DialogInterface;

final class DialogDismissCancelListener implements
		DialogInterface.OnCancelListener {

	DialogDismissCancelListener() {

	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		dialog.dismiss();
	}

}
