/*
 * Settings click handler that opens the privacy settings screen for any view it is attached to.
 */
package com.ralretec.banbantong.ui;

import android.content.Intent;
import android.view.View;

/**
 * 隐私设置监听
 * 
 * 
 */
final class PrivacyClickListener implements View.OnClickListener {
	final SettingActivity activity;

	PrivacyClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.startActivity(new Intent(activity, PrivacyActivity.class));
	}
}
