/*
 * Dialog button handler owned by a VoiceDeleteLongClickListener; onClick dismisses the dialog and
 * reads neither the owner nor which button was pressed.
 */
package com.ralretec.banbantong.ui;

import android.content.DialogInterface;

/**
 * 取消删除
 * 
 * 
 */
final class VoiceDeleteDismissListener implements DialogInterface.OnClickListener {
	final VoiceDeleteLongClickListener owner;

	VoiceDeleteDismissListener(VoiceDeleteLongClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Only closes the dialog; the voice clip is left as it is.
		dialog.dismiss();
	}
}
