/*
 * Finishes the privacy screen, saving first only if PrivacySwitchListener has set settingsChanged.
 */
package com.ralretec.banbantong.ui;

import android.view.View;

/**
 * 关闭隐私设置视图事件监听器
 */
final class PrivacyCloseListener implements android.view.View.OnClickListener {
	final PrivacyActivity activity;
	
	PrivacyCloseListener(PrivacyActivity privacyActivity) {
		activity = privacyActivity;
	}

	@Override
	public void onClick(View view) {
		if (activity.settingsChanged)
			activity.savePrivacy();
		activity.finish();
	}
}
