/*
 * Loads more credit log entries when scrolling stops near the end of the list. It passes the
 * credit log adapter's count as the offset, along with a fixed 5.
 */
package com.ralretec.banbantong.ui;

import android.widget.AbsListView;

final class CreditsMarketScrollListener implements AbsListView.OnScrollListener {
	final NewCreditsMarketActivity activity;

	CreditsMarketScrollListener(NewCreditsMarketActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// last visible position plus a margin of three items, so the next page loads early
		activity.itemLastVisible = (3 + (firstVisibleItem + visibleItemCount - 1));
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		// scrollState 0 is idle. With first visible item 4 and 6 visible rows, the marker is 3 + 9
		// = 12, which is at least a count of 12, so loading starts.
		if ((scrollState == 0) && (activity.itemLastVisible >= view.getCount())) {
			NewCreditsMarketActivity.loadMoreCreditLogs(activity, activity.context, 2, activity.creditLogAdapter.getCount(), 5);
		}
	}
}
