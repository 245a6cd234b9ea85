/*
 * Re-expands any group in BulletinListActivity's board list as soon as it collapses, so tapping a
 * group header never folds its bulletins away.
 */
package com.ralretec.banbantong.ui;

import android.widget.ExpandableListView;

final class GroupCollapseListener implements ExpandableListView.OnGroupCollapseListener {

	final BulletinListActivity activity;

	GroupCollapseListener(BulletinListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onGroupCollapse(int groupPosition) {
		activity.boardListView.expandGroup(groupPosition);
	}

}
