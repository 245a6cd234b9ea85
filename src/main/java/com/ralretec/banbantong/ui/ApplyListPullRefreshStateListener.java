/*
 * Keeps the pull-to-refresh header's "last updated" label in step with a stored timestamp for the
 * apply list. The time is saved when the list returns to rest, and read back into the label when a
 * new pull begins.
 */
package com.ralretec.banbantong.ui;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ralretec.banbantong.common.DateUtil;
import com.ralretec.banbantong.storage.local.UserPreferences;

final class ApplyListPullRefreshStateListener implements PullToRefreshBase.OnPullEventListener<ListView> {
    final ApplyListActivity activity;

    ApplyListPullRefreshStateListener(ApplyListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPullEvent(PullToRefreshBase.State state) {
        switch (state) {
            case RESET:
                // The same preference key is written here and read in the PULL_TO_REFRESH branch.
                // Renaming only one of them leaves the label without a matching stored time.
                UserPreferences.getInstance().setLastUpdateTime("ApplyListActivity.LAST_REFRESH_TIME", System.currentTimeMillis());
                return;
            case PULL_TO_REFRESH:
                DateUtil.setLastUpdatedLabel(this.activity.pullRefreshList.getLoadingLayoutProxy(), UserPreferences.getInstance().getLastUpdateTime("ApplyListActivity.LAST_REFRESH_TIME"));
                return;
            default:
                return;
        }
    }
}
