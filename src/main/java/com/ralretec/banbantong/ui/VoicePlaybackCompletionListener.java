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
	 * Clears the playing flag before resetting the icon, so the next tap starts playback again.
	 */
	@Override
	public final void onCompletion(MediaPlayer mp) {
		SendBulletinActivity.resetPlaying(activity);
		SendBulletinActivity.resetVoiceIcon(view);
	}
}
