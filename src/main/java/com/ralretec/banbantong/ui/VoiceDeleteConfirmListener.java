/*
 * When voice deletion is confirmed, drops the first stored voice path, resets the voice-added
 * state, hides the play button and deletes the recording file.
 */
package com.ralretec.banbantong.ui;

import android.content.DialogInterface;
import android.view.View;

import com.ralretec.banbantong.common.FileUtils;

/**
 * 确认删除
 * 
 * 
 */
final class VoiceDeleteConfirmListener implements DialogInterface.OnClickListener {
	final VoiceDeleteLongClickListener owner;

	VoiceDeleteConfirmListener(VoiceDeleteLongClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Only index 0 is removed, since only one voice may be attached; a path must be stored.
		owner.activity.voicePaths.remove(0);
		SendBulletinActivity.resetVoiceAdded(owner.activity);
		owner.activity.recordButton.setVisibility(View.GONE);
		FileUtils.deleteFile(owner.activity.recordFilePath);
	}
}
