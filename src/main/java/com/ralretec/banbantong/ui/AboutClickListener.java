/*
 * Handles a tap on the settings screen's about item: it stores that the item has been seen, hides
 * the item's badge and opens the about screen.
 */
package com.ralretec.banbantong.ui;

import android.content.Intent;
import android.view.View;

import com.ralretec.banbantong.storage.local.AppPreferences;

/**
 * “关于”页面
 * 
 * 
 */
final class AboutClickListener implements View.OnClickListener {
	final SettingActivity activity;
	
	AboutClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		AppPreferences.getInstance().setSettingAboutItemShown(true);
		activity.aboutBadge.setVisibility(View.INVISIBLE);
		activity.startActivity(new Intent(activity, AboutActivity.class));
	}
}
