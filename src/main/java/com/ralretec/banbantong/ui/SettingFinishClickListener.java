/*
 * Click handler tied to SettingActivity that finishes it on any click, whichever view was tapped.
 */
package com.ralretec.banbantong.ui;

import android.view.View;

/**
 * 处理组件点击事件
 * 
 * 
 */
final class SettingFinishClickListener implements View.OnClickListener {
	final SettingActivity activity;

	SettingFinishClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Closes the settings screen.
		activity.finish();
	}
}
