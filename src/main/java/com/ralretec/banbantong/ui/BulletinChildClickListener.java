/*
 * Opens BulletinActivity for the bulletin whose row was tapped in BulletinListActivity's
 * expandable list, using request code 1.
 */
package com.ralretec.banbantong.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

final class BulletinChildClickListener implements ExpandableListView.OnChildClickListener {

	final BulletinListActivity activity;

	BulletinChildClickListener(BulletinListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
			long id) {
		if (activity.boardAdapter != null) {
			int pos = activity.boardAdapter.getBoardIndex(groupPosition, childPosition);
			// -1 means the group and child map to no board, so the click returns false and is left
			// to the list's default handling.
			if (pos != -1) {
				Intent intent = new Intent(activity, BulletinActivity.class);
				intent.putExtra("curBoardPos", pos);
				activity.startActivityForResult(intent, 1);
				return true;
			}
		}

		return false;
	}
}
