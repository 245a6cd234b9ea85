/*
 * Watches the moments list. Every scroll event updates the action bar's look from the header
 * position and records whether the list is short. Each idle stop at the last row may trigger
 * loading more moments.
 */
package com.ralretec.banbantong.ui;

import android.view.View;
import android.widget.AbsListView;

import com.umeng.common.a_2;

final class MomentsScrollListener implements android.widget.AbsListView.OnScrollListener {
    final MomentsActivity activity;
    /**
     * This is true while the adapter holds fewer than 15 items, and that disables load-more.
     */
    private boolean listShort;
    private int lastPosition;
    private int lastY;

    MomentsScrollListener(MomentsActivity momentsactivity) {
        activity = momentsactivity;
        listShort = false;
        lastPosition = 0;
        lastY = 0;
    }

    @Override
    public final void onScroll(AbsListView abslistview, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        // Example: header bottom 400, tip height 50 and bar bottom 100 give 250, so the bar stays
        // transparent. Once the header bottom drops below 150, the offset is negative and the bar
        // turns opaque.
        int offset = activity.headerView.getBottom()
                - activity.newsTipContainer.getHeight()
                - activity.actionBar.getBottom();
        if (offset < 0)
            activity.setActionBarOpacity();
        else
            activity.setActionBarTransparent(activity.headerView.getHeight()
                    - activity.headerView.getBottom());
        if (totalItemCount < 15) {
            listShort = true;
        } else {
            listShort = false;
        }
    }

    @Override
    public final void onScrollStateChanged(AbsListView abslistview, int scrollState) {
        // Scroll state 0 is SCROLL_STATE_IDLE, so the checks run only when the list stops.
        if (!listShort && scrollState == 0) {
            if (abslistview.getLastVisiblePosition() == abslistview.getCount() - 1) {
                View view = abslistview
                        .getChildAt(abslistview.getChildCount() - 1);
                int location[] = new int[2];
                view.getLocationOnScreen(location);
                int y = location[1];
                a_2.d((new StringBuilder("x")).append(location[0]).toString(),
                        (new StringBuilder("y")).append(location[1]).toString());
                // Loads more only after the list has come to rest twice at the same bottom position
                if (abslistview.getLastVisiblePosition() != lastPosition
                        && lastY != y) {
                    // First stop example: the stored values are 0 and 0, while the position is 20
                    // and y is 1500. Both differ, so they are recorded and nothing loads.
                    lastPosition = abslistview.getLastVisiblePosition();
                    lastY = y;
                    return;
                }
                // A second stop at position 20 and y 1500 matches and loads more. If only one
                // value matched, neither branch runs.
                if (abslistview.getLastVisiblePosition() == lastPosition
                        && lastY == y) {
                    activity.loadMoments(false);
                }
            }
            // The values are reset after a load, after a mismatch, or when the stop is not at the
            // last row.
            lastPosition = 0;
            lastY = 0;
            return;
        }
    }
}
