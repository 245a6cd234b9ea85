package com.ralretec.banbantong.ui;

import android.view.View;

/**
 * 处理组件点击事件
 * 
 * 
 */
final class SubmitClickListener implements View.OnClickListener {
	final SendBulletinActivity activity;

	SubmitClickListener(SendBulletinActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Plays the recorded voice, or stops it when it is playing.
		SendBulletinActivity.toggleVoicePlay(activity, activity.voiceIcon);
	}
}
