/*
 * Dialog button handler whose only action is to dismiss the dialog the clicked button belongs to.
 */
package com.ralretec.banbantong.ui.home;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener {
	final MessageListFragment owner;

	DialogDismissListener(MessageListFragment fragment) {
		owner = fragment;
	}

	@Override
	final public void onClick(DialogInterface dialoginterface, int i) {
		dialoginterface.dismiss();
	}
}
