/*
 * Pull-to-refresh handler that reloads market activities from offset 0. It passes 1 as the first
 * argument, where the scroll listener passes 2.
 */
package com.ralretec.banbantong.ui;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class CreditsMarketRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
	final NewCreditsMarketActivity activity;

	CreditsMarketRefreshListener(NewCreditsMarketActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
		NewCreditsMarketActivity.loadMoreActivities(activity, activity.context, 1, 0);
	}
}
