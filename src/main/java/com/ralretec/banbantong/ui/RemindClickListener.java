/*
 * Settings click handler that opens the message reminder settings screen for any view it is
 * attached to.
 */
package com.ralretec.banbantong.ui;

import android.content.Intent;
import android.view.View;

/** 消息提醒设置 */
final class RemindClickListener implements View.OnClickListener {
	final SettingActivity activity;

	RemindClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.startActivity(new Intent(activity, RemindActivity.class));
	}
}
