/*
 * Settings click handler that opens the change-password screen for any view it is attached to.
 */
package com.ralretec.banbantong.ui;

import android.content.Intent;
import android.view.View;

/**
 * 修改密码监听
 * 
 * 
 */
final class ModifyPasswordClickListener implements View.OnClickListener {
	final SettingActivity activity;

	ModifyPasswordClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.startActivity(new Intent(activity, ModifyPasswordActivity.class));
	}
}
