package com.ralretec.banbantong.ui;

import android.view.View;

/**
 * 参与活动：先弹出确认对话框
 * 
 */
final class ReloadClickListener implements View.OnClickListener {
	/**
	 * The page's exchange button asks to confirm joining the activity.
	 */
	final NewCreditsMarketDetailActivity activity;

	ReloadClickListener(NewCreditsMarketDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.showConfirmDialog();
	}
}
