/*
 * On a MediaRecorder error, stops and frees the recorder through AudioRecorder; the popup and the
 * flags are not changed here.
 */
package com.ralretec.banbantong.common.audio;

import android.media.MediaRecorder;

final class RecorderErrorListener implements MediaRecorder.OnErrorListener {
	final AudioRecorder owner;

	RecorderErrorListener(AudioRecorder audioRecorder) {
		this.owner = audioRecorder;
	}

	@Override
	public final void onError(MediaRecorder mediaRecorder, int i, int j) {
		owner.stopRecorder();
	}
}
