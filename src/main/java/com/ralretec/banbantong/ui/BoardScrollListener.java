/*
 * Keeps the pinned group header of BulletinListActivity's board list in step with scrolling by
 * reporting the group and child of the first visible row.
 */
package com.ralretec.banbantong.ui;

import android.widget.AbsListView;
import android.widget.ExpandableListView;

final class BoardScrollListener implements AbsListView.OnScrollListener {

	final BulletinListActivity activity;

	BoardScrollListener(BulletinListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (activity.boardListView != null && activity.boardListView.getChildCount() > 0) {
			// The flat row index becomes a packed group/child position, and for a group header row
			// the child part is -1.
			long pos = activity.boardListView.getExpandableListPosition(firstVisibleItem);
			int id = ExpandableListView.getPackedPositionGroup(pos);
			int index = ExpandableListView.getPackedPositionChild(pos);
			activity.boardListView.updateGroupHeader(id, index);
		}
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
	}

}
