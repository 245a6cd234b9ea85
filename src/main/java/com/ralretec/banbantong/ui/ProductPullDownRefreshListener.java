/*
 * Refresh listener whose pull reloads credit logs through
 * NewCreditsMarketActivity.loadMoreCreditLogs. Its last argument is 5, while ExchangeTask passes
 * 10 for the same reload.
 */
package com.ralretec.banbantong.ui;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pull-to-refresh calls loadMoreCreditLogs from offset 0 with mode 1, so the list is replaced.
 */
final class ProductPullDownRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

	final NewCreditsMarketActivity activity;
	
	ProductPullDownRefreshListener(NewCreditsMarketActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onRefresh(PullToRefreshBase<ListView> refreshView) {
		NewCreditsMarketActivity.loadMoreCreditLogs(activity, activity.context, 1, 0, 5);
	}

}
