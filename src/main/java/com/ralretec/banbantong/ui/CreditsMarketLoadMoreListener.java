/*
 * Loads the next page of market activities when scrolling stops near the end of the list. It
 * passes the adapter's current count as the offset.
 */
package com.ralretec.banbantong.ui;

import android.widget.AbsListView;

final class CreditsMarketLoadMoreListener implements AbsListView.OnScrollListener {
	final NewCreditsMarketActivity activity;

	CreditsMarketLoadMoreListener(NewCreditsMarketActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// last visible position plus a margin of three items, so the next page loads early
		activity.activityLastVisible = (3 + (firstVisibleItem + visibleItemCount - 1));
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		// scrollState 0 is SCROLL_STATE_IDLE. With first visible item 10 and 8 visible rows, the
		// marker is 3 + 17 = 20, so a list of 20 rows loads more.
		if ((scrollState == 0) && (activity.activityLastVisible >= view.getCount())) {
			NewCreditsMarketActivity.loadMoreActivities(activity, activity.context, 2, activity.activityAdapter.getCount());
		}
	}
}
