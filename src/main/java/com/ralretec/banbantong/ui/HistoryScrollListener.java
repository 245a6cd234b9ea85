package com.ralretec.banbantong.ui;

import android.view.View;
import android.widget.AbsListView;

final class HistoryScrollListener implements AbsListView.OnScrollListener{
    final OpenPlatformHistoryActivity activity;

    HistoryScrollListener(OpenPlatformHistoryActivity paramOpenPlatformHistoryActivity) {
        this.activity = paramOpenPlatformHistoryActivity;
    }

    public final void onScroll(AbsListView paramAbsListView, int paramInt1, int paramInt2, int paramInt3) {
        this.activity.pullDownView.setAllowRefersh(true);
    }

    public final void onScrollStateChanged(AbsListView paramAbsListView, int paramInt) {
        while (paramInt != 0) {
            return;
        }
        View localView = this.activity.listView.getChildAt(this.activity.listView.getFirstVisiblePosition());
        if ((localView != null) && (localView.getTop() == 0) && (!this.activity.pullDownView.isLoadingData())) {
            this.activity.pullDownView.refresh();
        }
    }
}
