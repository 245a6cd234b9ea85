package com.ralretec.banbantong.ui;

import android.widget.AbsListView;
import android.widget.ExpandableListView;

final class ParentScrollListener implements AbsListView.OnScrollListener {
    final ParentActivity activity;

    ParentScrollListener(ParentActivity paramParentActivity) {
        this.activity = paramParentActivity;
    }

    public final void onScroll(AbsListView paramAbsListView, int paramInt1, int paramInt2, int paramInt3) {
        if ((this.activity.listView == null) || (this.activity.listView.getChildCount() <= 0))
            return;
        long l = this.activity.listView.getExpandableListPosition(paramInt1);
        int i = ExpandableListView.getPackedPositionGroup(l);
        int j = ExpandableListView.getPackedPositionChild(l);
        this.activity.listView.updateGroupHeader(i, j);
    }

    public final void onScrollStateChanged(AbsListView paramAbsListView, int paramInt) {
    }
}
