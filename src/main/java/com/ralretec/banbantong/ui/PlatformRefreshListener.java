/*
 * Starts a reload of the followed accounts through
 * OpenPlatformAccountGridActivity.refreshAttentedAccounts each time the user pulls the grid to
 * refresh.
 */
package com.ralretec.banbantong.ui;

import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class PlatformRefreshListener implements PullToRefreshBase.OnRefreshListener<GridView> {
    final OpenPlatformAccountGridActivity activity;

    PlatformRefreshListener(OpenPlatformAccountGridActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<GridView> refreshView) {
        OpenPlatformAccountGridActivity.refreshAttentedAccounts(activity);
    }
}
