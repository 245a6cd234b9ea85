/*
 * Settings click handler that opens the cache-clearing screen; the clicked view is not checked, so
 * any view it is set on opens that screen.
 */
package com.ralretec.banbantong.ui;

import android.content.Intent;
import android.view.View;

/**
 * 
 * 缓存清理
 * 
 */
final class CacheClearClickListener implements View.OnClickListener {
	final SettingActivity activity;

	CacheClearClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.startActivity(new Intent(activity, CacheClearActivity.class));
	}
}
