/*
 * Runs each time a group of the parent picker's expandable list opens, walking every group index
 * and collapsing the other groups.
 */
package com.ralretec.banbantong.ui;

import android.widget.ExpandableListView;

final class TalkAddParentGroupExpandListener implements ExpandableListView.OnGroupExpandListener {
    final TalkAddParentActivity activity;

    TalkAddParentGroupExpandListener(TalkAddParentActivity activity) {
        this.activity = activity;
    }

    @Override // android.widget.ExpandableListView.OnGroupExpandListener
    public final void onGroupExpand(int id) {
        // collapse every other group so only the expanded one stays open
        for (int i = 0; i < this.activity.adapter.getGroupCount(); i++) {
            // The test is on the newly opened group id, so while it is expanded every index except
            // id is collapsed on each call.
            if (id != i && this.activity.expandableList.isGroupExpanded(id)) {
                this.activity.expandableList.collapseGroup(i);
            }
        }
    }
}
