/*
 * Dispatches clicks on the send-bulletin screen. The right action sends, back finishes, the at
 * action opens receiver selection, and the voice section starts image picking. Other ids are
 * ignored.
 */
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
        switch(view.getId()) {
		case R.id.right_action_button:
			SendBulletinActivity.send(activity);
			break;
		case R.id.back_button:
			activity.finish();
			break;
		case R.id.at_action:
			SendBulletinActivity.selectReceivers(activity);
			break;
		case R.id.voice_section:
			SendBulletinActivity.pickImage(activity, view);
            break;
		}
	}
}
