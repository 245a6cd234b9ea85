/*
 * Keeps every group of ParentActivity's list expanded by re-expanding any group as soon as it
 * collapses.
 */
package com.ralretec.banbantong.ui;

import android.widget.ExpandableListView;

final class ParentGroupCollapseListener
        implements ExpandableListView.OnGroupCollapseListener
{
    final ParentActivity activity;

    ParentGroupCollapseListener(ParentActivity activity)
    {
        this.activity = activity;
    }

    public final void onGroupCollapse(int paramInt)
    {
        this.activity.listView.expandGroup(paramInt);
    }
}
