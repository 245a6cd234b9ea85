package com.ralretec.banbantong.ui;

import android.widget.ExpandableListView;

final class ParentGroupCollapseListener
        implements ExpandableListView.OnGroupCollapseListener
{
    final ParentActivity activity;

    ParentGroupCollapseListener(ParentActivity paramParentActivity)
    {
        this.activity = paramParentActivity;
    }

    public final void onGroupCollapse(int paramInt)
    {
        this.activity.listView.expandGroup(paramInt);
    }
}
