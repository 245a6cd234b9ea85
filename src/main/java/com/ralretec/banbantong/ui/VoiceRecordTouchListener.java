/*
 * Drives press-to-record for bulletins. A press checks the SD card and the one-voice limit, then
 * starts the recorder, shows the popup and posts the timer task. Moving outside the touch area
 * switches the popup to cancel mode, and lifting the finger while recording ends it, marking it
 * for discard if the finger was outside. VoiceRecordTimer reads these flags to stop or discard.
 */
package com.ralretec.banbantong.ui;

import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import com.ralretec.banbantong.R;
import com.ralretec.banbantong.common.AppUtils;
import com.ralretec.banbantong.common.DeviceUtils;
import com.ralretec.banbantong.common.ToastUtil;

/** 录音长按监听 */
final class VoiceRecordTouchListener implements View.OnTouchListener {
	final SendBulletinActivity activity;

	VoiceRecordTouchListener(SendBulletinActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			AppUtils.hideKeyboard(activity);
			if (!DeviceUtils.isSdAvailable()) {
				ToastUtil.show(activity, "请插入sd卡！");
				// Returning false on a down event means the rest of this gesture is not sent to
				// this listener.
				return false;
			}
			if (activity.voiceAdded) {
				AppUtils.showMessageDialog(activity, "只能发送1条语音，请先“长按”播放按钮删除语音后再录音。");
				return false;
			}
			v.setSelected(true);
			activity.popupIconView.setImageResource(R.drawable.voice_icon_up);
			activity.voiceTimeView.setText(R.string.bulletin_voice_hold_on);
			activity.popupHintView.setText("手指上滑，取消录音");
			activity.popupHintView.setBackgroundDrawable(null);
			SendBulletinActivity.resetRecordTime(activity);
			try {
				// The recorder is prepared before it starts, and the start time and flags are set
				// only after start succeeds.
				SendBulletinActivity.prepareRecorder(activity);
				activity.recordPopup.update();
				activity.recordPopup.showAtLocation(activity.touchArea, Gravity.CENTER, 0, 0);
				activity.recorder.prepare();
				activity.recorder.setOnErrorListener(new VoiceRecordErrorListener(this));
				activity.recorder.start();
				// The timer's 60-second limit counts from this moment.
				activity.startTime = System.currentTimeMillis();
				activity.handler.post(activity.timerTask);
				activity.voiceSaved = false;
				activity.recording = true;
				activity.recordTime = 0;
				// Consuming the down event keeps the move and up events of this gesture coming
				// here.
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				activity.releaseRecorder();
			}
		}
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			int[] location = new int[2];
			activity.touchArea.getLocationOnScreen(location);
			int width = activity.touchArea.getWidth();
			int height = activity.touchArea.getHeight();
			float rawX = event.getRawX();
			float rawY = event.getRawY();
			// Bounds are strict: for an area at x 100 that is 200 wide, only a raw x strictly
			// between 100 and 300 counts as inside.
			if (rawX > location[0] && rawX < width + location[0] && rawY > location[1] && rawY < (location[1] + height)) {
				activity.firstVoice = true;
				activity.popupIconView.setImageResource(R.drawable.voice_icon_up);
				activity.popupHintView.setText("手指上滑，取消录音");
				activity.popupHintView.setBackgroundDrawable(null);
			} else {
				activity.firstVoice = false;
				activity.popupIconView.setImageResource(R.drawable.voice_icon_up_);
				activity.popupHintView.setText("松开手指，取消录音");
				activity.popupHintView.setBackgroundResource(R.drawable.button_cancel);
			}
		}
		// Ignored when no recording is active, such as after the timer has already stopped it at
		// 60 seconds.
		if (event.getAction() == MotionEvent.ACTION_UP && activity.recording) {
			// firstVoice is false when the finger left the area, so voiceSaved marks the take for
			// the timer to discard.
			if (!activity.firstVoice) {
				activity.voiceSaved = true;
			}
			v.setSelected(false);
			// Clearing this flag makes the timer stop the recorder on its next pass.
			activity.recording = false;
			activity.voiceTimeView.setText(R.string.bulletin_voice_holdon);
		}
		return false;
	}
}
