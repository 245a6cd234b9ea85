/*
 * Deletes the apply message that the detail screen shows once the user confirms, then closes both
 * the screen and the dialog.
 */
package com.ralretec.banbantong.ui;

import android.content.DialogInterface;

import com.ralretec.banbantong.storage.db.ApplyMessageDao;

/**
 * 确认删除操作
 */
final class ApplyDeleteClickListener implements DialogInterface.OnClickListener {
    final ApplyDetailsActivity activity;
    
    ApplyDeleteClickListener(ApplyDetailsActivity detailsActivity) {
    	activity = detailsActivity;
    }

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The id is read from activity.applyMessageId at click time, not when the listener was
		// built.
		ApplyMessageDao.getInstance(activity).deleteApplyMessageById(activity.applyMessageId);
		activity.finish();
		dialog.dismiss();
	}
}
