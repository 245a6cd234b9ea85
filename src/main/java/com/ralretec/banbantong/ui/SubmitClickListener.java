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
		// Passes the voice icon so submitting can reset it if playback is running.
		SendBulletinActivity.handleSubmit(activity, activity.voiceIcon);
	}
}
