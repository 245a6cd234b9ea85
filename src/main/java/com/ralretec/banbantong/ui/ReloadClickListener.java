package com.ralretec.banbantong.ui;

import android.view.View;

/**
 * 刷新当前页面
 * 
 */
final class ReloadClickListener implements View.OnClickListener {
	/**
	 * Reloads the current page on click.
	 */
	final NewCreditsMarketDetailActivity activity;

	ReloadClickListener(NewCreditsMarketDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.reloadPage();
	}
}
