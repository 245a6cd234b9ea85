package com.ralretec.banbantong.ui;

import android.media.MediaPlayer;
import android.widget.ImageView;

/**
 * 语音播放完成后的监听
 * 
 * 
 */
final class VoicePlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
	final SendBulletinActivity activity;
	private final ImageView view;

	VoicePlaybackCompletionListener(SendBulletinActivity activity, ImageView view) {
		this.activity = activity;
		this.view = view;
	}

	/**
	 * Stops the player before resetting the icon, so the icon never shows idle while sound is
	 * still playing.
	 */
	@Override
	public final void onCompletion(MediaPlayer mp) {
		SendBulletinActivity.stopVoicePlayback(activity);
		SendBulletinActivity.resetVoiceIcon(view);
	}
}
