/*
 * Re-enables pull-down refresh on every scroll. When scrolling stops with the list at its top, it
 * starts a refresh.
 */
package com.ralretec.banbantong.ui;

import android.view.View;
import android.widget.AbsListView;

final class HistoryScrollListener implements AbsListView.OnScrollListener{
    final OpenPlatformHistoryActivity activity;

    HistoryScrollListener(OpenPlatformHistoryActivity activity) {
        this.activity = activity;
    }

    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.activity.pullDownView.setAllowRefersh(true);
    }

    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        // The loop returns on its first pass, so it acts as an if: any scroll state other than
        // idle (0) ends here.
        while (scrollState != 0) {
            return;
        }
        // A refresh starts only when that child's top edge is at 0 and no load is already running,
        // so refreshes do not overlap.
        View localView = this.activity.listView.getChildAt(this.activity.listView.getFirstVisiblePosition());
        if ((localView != null) && (localView.getTop() == 0) && (!this.activity.pullDownView.isLoadingData())) {
            this.activity.pullDownView.refresh();
        }
    }
}
