package com.ralretec.banbantong.ui;

import android.media.MediaRecorder;

/** 录音过程中发生异常 */
final class VoiceRecordErrorListener implements MediaRecorder.OnErrorListener {
	final VoiceRecordTouchListener touchListener;

	VoiceRecordErrorListener(VoiceRecordTouchListener listener) {
		touchListener = listener;
	}

	@Override
	public final void onError(MediaRecorder mr, int what, int extra) {
		// A recorder in an error state may throw on stop; it is released all the same.
		touchListener.activity.stopRecorder();
	}
}
