/*
 * Keeps ParentActivity's pinned group header in step with scrolling. It converts the first visible
 * flat position into group and child indexes and passes them to updateGroupHeader.
 */
package com.ralretec.banbantong.ui;

import android.widget.AbsListView;
import android.widget.ExpandableListView;

final class ParentScrollListener implements AbsListView.OnScrollListener {
    final ParentActivity activity;

    ParentScrollListener(ParentActivity activity) {
        this.activity = activity;
    }

    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Skips the update until the list exists and has laid out at least one row.
        if ((this.activity.listView == null) || (this.activity.listView.getChildCount() <= 0))
            return;
        long l = this.activity.listView.getExpandableListPosition(firstVisibleItem);
        int i = ExpandableListView.getPackedPositionGroup(l);
        // When the first visible row is a group header, the packed child index is -1.
        int j = ExpandableListView.getPackedPositionChild(l);
        this.activity.listView.updateGroupHeader(i, j);
    }

    public final void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
