/*
 * Turns a finished pull gesture on the apply list into a reload by calling the activity's
 * getApplyMessage. It holds no state beyond the activity reference.
 */
package com.ralretec.banbantong.ui;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class ApplyListRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final ApplyListActivity activity;

    ApplyListRefreshListener(ApplyListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh(PullToRefreshBase<ListView> refreshView) {
        this.activity.getApplyMessage();
    }
}
