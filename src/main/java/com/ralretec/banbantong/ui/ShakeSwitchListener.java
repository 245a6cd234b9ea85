/*
 * Saves the vibration reminder switch state to user preferences each time it is toggled, without
 * changing any view.
 */
package com.ralretec.banbantong.ui;

import com.ralretec.banbantong.storage.local.UserPreferences;
import com.ralretec.banbantong.ui.widget.DrawerToggleListener;

/**
 * 震动开关状态切换监听器
 */
final class ShakeSwitchListener implements DrawerToggleListener {

	final RemindActivity activity;

	ShakeSwitchListener(RemindActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onToggle(boolean isOn) {
		// 震动提醒
		UserPreferences.getInstance().setIsShakeOpen(isOn);
	}
}
