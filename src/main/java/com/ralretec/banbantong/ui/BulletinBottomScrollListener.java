/*
 * Triggers loading of the next bulletin page from the pull-to-refresh scroll view.
 */
package com.ralretec.banbantong.ui;

import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

final class BulletinBottomScrollListener implements PullToRefreshScrollView.OnScrollViewListener {
	
	final BulletinListActivity activity;

	BulletinBottomScrollListener(BulletinListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onScrollChanged(ScrollView refreshView) {
		int count = refreshView.getChildCount();
		if (count > 0) {
			// load the next page once the last child is scrolled fully into view
			int lastChildBottom = refreshView.getChildAt(count - 1).getBottom();
			// Zero means the last child's bottom edge lines up with the bottom of the visible
			// area: for example, bottom 1800, height 1000 and scrollY 800 load, while one pixel
			// short does not.
			if (lastChildBottom - (refreshView.getHeight() + refreshView.getScrollY()) == 0) {
				BulletinListActivity.loadMoreBulletins(activity);
			}
		}
	}

}
