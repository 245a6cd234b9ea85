/*
 * Cancel handler for the logout confirmation dialog: it only dismisses the dialog, so the user
 * stays logged in.
 */
package com.ralretec.banbantong.ui;

import android.content.DialogInterface;

/**
 * 取消操作
 * 
 * 
 */
final class CancelDialogListener implements DialogInterface.OnClickListener {
	final LogoutClickListener owner;
	
	CancelDialogListener(LogoutClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
