package com.ralretec.banbantong.ui;

import android.view.View;

import com.ralretec.banbantong.R;

/**
 * 发送公告界面点击事件
 */
final class SendBulletinClickListener implements View.OnClickListener {

	final SendBulletinActivity activity;

	SendBulletinClickListener(SendBulletinActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
        // Each button maps to one action on the activity, and unknown ids do nothing.
        switch(view.getId()) {
		case R.id.right_btn:
			SendBulletinActivity.sendBulletin(activity);
			break;
		case R.id.left_btn:
			activity.finish();
			break;
		case R.id.start_recording_btn:
			SendBulletinActivity.onVoiceButtonClick(activity, view);
			break;
		case R.id.stop_recording_btn:
			// The stop button releases the recorder.
			activity.releaseRecorder();
            break;
		}
	}
}
