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
		// Stop is called before release so the recorder is ended before its resources are freed.
		try {
			touchListener.activity.recorder.stop();
		} catch (RuntimeException e) {
			// The recorder may be in an error state; release below still runs.
		}
		touchListener.activity.releaseRecorder();
	}
}
