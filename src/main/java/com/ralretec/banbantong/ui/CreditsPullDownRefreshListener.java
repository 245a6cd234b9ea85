/*
 * Pull-to-refresh listener that reloads exchange types from offset 0 with mode 1.
 * ListScrollLoadMoreListener makes the same call with mode 2 and the current count.
 */
package com.ralretec.banbantong.ui;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class CreditsPullDownRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

	final NewCreditsMarketActivity activity;
	
	CreditsPullDownRefreshListener(NewCreditsMarketActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onRefresh(PullToRefreshBase<ListView> refreshView) {
		NewCreditsMarketActivity.loadMoreExchangeTypes(activity, activity.context, 1, 0);
	}

}
