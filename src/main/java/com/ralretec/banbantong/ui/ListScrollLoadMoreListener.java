/*
 * Starts loading the next page of exchange types once scrolling stops near the end of the list.
 * onScroll stores a look-ahead position on the activity, and onScrollStateChanged compares it with
 * the adapter count.
 */
package com.ralretec.banbantong.ui;

import android.widget.AbsListView;

final class ListScrollLoadMoreListener implements AbsListView.OnScrollListener {

	final NewCreditsMarketActivity activity;
	
	ListScrollLoadMoreListener(final NewCreditsMarketActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// last visible position plus three, so loading starts before the end is reached
		activity.lastVisibleItem = firstVisibleItem + visibleItemCount - 1
				+ 3;
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		// Example: with first visible 10 and 6 visible, the stored value is 10+6-1+3 = 18. With 18
		// items loaded, 18 >= 18 requests more with mode 2 from offset 18, which appends.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& activity.lastVisibleItem >= activity.exchangeTypeAdapter.getCount()) {
			NewCreditsMarketActivity.loadMoreExchangeTypes(activity, activity.context, 2, activity.exchangeTypeAdapter.getCount());
		}
	}

}
