/*
 * Keeps the chat activity's scroll state in step with the message list. onScroll flags whether the
 * last row is on screen and turns pull-to-refresh on or off. onScrollStateChanged acts once
 * scrolling stops: it starts a refresh when the list rests at its top, then saves the at-bottom
 * flag and the scroll offsets for the activity to reuse.
 */
package com.ralretec.banbantong.ui;

import android.view.View;
import android.widget.AbsListView;

final class ChatScrollListener implements AbsListView.OnScrollListener {
    final ChatBaseActivity activity;

    ChatScrollListener(ChatBaseActivity chatBaseActivity) {
        this.activity = chatBaseActivity;
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Example: first visible 10 plus 5 visible equals 15 total, so the last row is showing and
        // loadingHistory becomes true; with 20 total it becomes false.
        if (visibleItemCount + firstVisibleItem == totalItemCount) {
            this.activity.loadingHistory = true;
        } else {
            this.activity.loadingHistory = false;
        }
        // When isNeedStartThread is true, refresh is allowed only once totalMessageCount is
        // nonzero; otherwise refresh is always allowed. Both branches skip the call when there is
        // no pull-down view.
        if (this.activity.isNeedStartThread()) {
            if (this.activity.pullDownView != null) {
                if (this.activity.totalMessageCount != 0) {
                    this.activity.pullDownView.setAllowRefersh(true);
                } else {
                    this.activity.pullDownView.setAllowRefersh(false);
                }
            }
        } else if (this.activity.pullDownView != null) {
            this.activity.pullDownView.setAllowRefersh(true);
        }
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        // 0 is AbsListView.SCROLL_STATE_IDLE, so this block runs only after the list has come to
        // rest.
        if (scrollState == 0) {
            View v = this.activity.messageListView.getChildAt(this.activity.messageListView.getFirstVisiblePosition());
            // A refresh starts only when that row's top edge sits at 0 and no load is running,
            // which keeps a second refresh from starting over one in progress.
            if (v != null && v.getTop() == 0 && !this.activity.pullDownView.isLoadingData()) {
                this.activity.pullDownView.setIsNeedStartThread(this.activity.isNeedStartThread());
                this.activity.pullDownView.refresh();
            }
            // Remember whether the list rests on its last item and its scroll offsets
            this.activity.scrollToBottom = this.activity.messageListView.getLastVisiblePosition() == this.activity.messageListView.getCount() + -1;
            this.activity.savedScrollX = this.activity.messageListView.getScrollX();
            this.activity.savedScrollY = this.activity.messageListView.getScrollY();
        }
    }
}
