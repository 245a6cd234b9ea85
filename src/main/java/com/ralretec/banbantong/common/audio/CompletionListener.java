/*
 * Ends the playback state when a clip finishes: it clears AudioPlayer.playing so that the next tap
 * on the same view plays again, and restores the static icon in the style captured when playback
 * began.
 */
package com.ralretec.banbantong.common.audio;

import android.media.MediaPlayer;
import android.widget.ImageView;

final class CompletionListener implements
		android.media.MediaPlayer.OnCompletionListener {
	private final boolean isSender;
	private final ImageView view;
	final AudioPlayer owner;

	CompletionListener(AudioPlayer audioplayer,ImageView imageView, boolean isMe) {
		this.owner = audioplayer;
		this.view = imageView;
		this.isSender = isMe;
	}

	public final void onCompletion(MediaPlayer mediaplayer) {
		owner.playing = false;
		AudioPlayer.resetIcon(view, isSender);
	}
}
