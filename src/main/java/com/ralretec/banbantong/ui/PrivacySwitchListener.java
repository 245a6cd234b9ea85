package com.ralretec.banbantong.ui;

import com.ralretec.banbantong.ui.widget.DrawerToggleListener;

final class PrivacySwitchListener implements DrawerToggleListener {
	final PrivacyActivity activity;
	
	PrivacySwitchListener(PrivacyActivity privacyActivity) {
		activity = privacyActivity;
	}

	@Override
	public void onToggle(boolean isOpened) {
		// The change is saved when the screen closes.
		activity.settingsChanged = true;
	}
}
