/*
 * Polls every 200 ms while recording, updating the shown time about once a second and stopping at
 * 60 seconds. A set voiceSaved flag cancels the take and deletes its file; a cleared recording
 * flag just stops it.
 */
package com.ralretec.banbantong.ui;

import com.renvovan.BanbantongApp;
import com.ralretec.banbantong.R;
import com.ralretec.banbantong.common.FileUtils;

/** 录音时间监听，1分钟后主动停止录音 */
final class VoiceRecordTimer implements Runnable {
	final SendBulletinActivity activity;

	VoiceRecordTimer(SendBulletinActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// voiceSaved is set when the finger is lifted outside the touch area, so this take is
		// cancelled and its file removed.
		if (activity.voiceSaved) {
			SendBulletinActivity.cancelRecord(activity);
			activity.handler.removeCallbacks(this);
			FileUtils.deleteFile(BanbantongApp.getInstance().getBulletinDir() + activity.recordFileName);
			return;
		}
		long durationTime = System.currentTimeMillis() - activity.startTime;
		// For example, a start time 60000 ms ago stops the recorder and disables the touch area.
		if (durationTime >= 60000L) { // 录音时间达到最长时限
			activity.handler.removeCallbacks(this);
			SendBulletinActivity.stopRecord(activity);
			activity.voiceTimeView.setText(R.string.bulletin_voice_holdon);
			activity.touchArea.setBackgroundResource(R.drawable.button_disable);
			activity.recording = false;
			return;
		}
		if (!activity.recording) { // 取消录音
			activity.handler.removeCallbacks(this);
			SendBulletinActivity.stopRecord(activity);
			return;
		}
		// recordTime holds the last shown elapsed time; at 2150 ms with 1030 shown, the gap of
		// 1120 triggers an update.
		if (durationTime - activity.recordTime >= 1000L) {
			activity.recordTime = durationTime;
			SendBulletinActivity.updateRecordTime(activity);
		}
		// Reposted on each pass that goes on; every exit branch above removes pending copies
		// first.
		activity.handler.postDelayed(this, 200L);
	}
}
