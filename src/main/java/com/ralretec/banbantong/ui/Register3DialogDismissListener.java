/*
 * Dialog button handler for Register3Activity that only dismisses the dialog; neither the activity
 * nor the pressed button index is read.
 */
package com.ralretec.banbantong.ui;

import android.content.DialogInterface;

/**
 * 对话框消失监听器
 */
final class Register3DialogDismissListener implements DialogInterface.OnClickListener {
	final Register3Activity activity;
	
	Register3DialogDismissListener(Register3Activity register3Activity) {
		activity = register3Activity;
	}

	/**
	 * Only closes the dialog and changes no state.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
