/*
 * Runs each time a group of the teacher picker's expandable list opens, looping over every group
 * index and collapsing the other groups.
 */
package com.ralretec.banbantong.ui;

import android.widget.ExpandableListView;

final class TalkAddTeacherGroupExpandListener implements ExpandableListView.OnGroupExpandListener {
    final TalkAddTeacherActivity activity;

    TalkAddTeacherGroupExpandListener(TalkAddTeacherActivity activity) {
        this.activity = activity;
    }

    @Override // android.widget.ExpandableListView.OnGroupExpandListener
    public final void onGroupExpand(int id) {
        // collapse every other group so only the expanded one stays open
        for (int i = 0; i < this.activity.adapter.getGroupCount(); i++) {
            // The check is made on the opened group id, so while it is expanded each index other
            // than id is collapsed.
            if (id != i && this.activity.expandableList.isGroupExpanded(id)) {
                this.activity.expandableList.collapseGroup(i);
            }
        }
    }
}
