/*
 * A long press on the voice play button asks whether to delete the recording; confirming runs
 * VoiceDeleteConfirmListener, cancelling runs VoiceDeleteDismissListener.
 */
package com.ralretec.banbantong.ui;

import android.view.View;

import com.ralretec.banbantong.R;
import com.ralretec.banbantong.ui.widget.ConfirmDialogBuilder;

/**
 * 删除语音
 * 
 * 
 */
final class VoiceDeleteLongClickListener implements View.OnLongClickListener {
	final SendBulletinActivity activity;

	VoiceDeleteLongClickListener(SendBulletinActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onLongClick(View v) {
		ConfirmDialogBuilder feedDialog = new ConfirmDialogBuilder(activity);
		feedDialog.setMessage("是否删除语音？");
		feedDialog.setPositiveButton(R.string.ok, new VoiceDeleteConfirmListener(this));
		feedDialog.setNegativeButton(R.string.cancel, new VoiceDeleteDismissListener(this));
		feedDialog.create().show();
		// Returning false leaves the long press unconsumed, so the view may still treat it as a
		// click.
		return false;
	}
}
