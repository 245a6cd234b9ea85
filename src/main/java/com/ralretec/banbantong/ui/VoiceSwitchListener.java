/*
 * Saves the voice reminder switch state to user preferences each time it is toggled, without
 * changing any view.
 */
package com.ralretec.banbantong.ui;

import com.ralretec.banbantong.storage.local.UserPreferences;
import com.ralretec.banbantong.ui.widget.DrawerToggleListener;

/**
 * 语音开关状态变更事件
 */
final class VoiceSwitchListener implements DrawerToggleListener {
	
	final RemindActivity activity;
	
	VoiceSwitchListener(RemindActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onToggle(boolean on) {
		UserPreferences.getInstance().setIsVoiceOpen(on);
	}
}
