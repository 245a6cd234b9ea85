/*
 * Maintains the last-updated label of the grid's pull-to-refresh header. When a pull begins, it
 * shows the time stored in UserPreferences. When the view resets after a refresh, it stores the
 * current time. Both branches use the same preference key, so the label shows when the previous
 * refresh ended.
 */
package com.ralretec.banbantong.ui;

import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ralretec.banbantong.common.DateUtil;
import com.ralretec.banbantong.storage.local.UserPreferences;

final class RefreshModeListener implements PullToRefreshBase.OnPullEventListener<GridView> {
    final OpenPlatformAccountGridActivity activity;

    RefreshModeListener(OpenPlatformAccountGridActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullEvent(PullToRefreshBase.State mode) {
        switch (mode) {
            case PULL_TO_REFRESH:
            	DateUtil.setLastUpdatedLabel(activity.pullToRefreshView.getLoadingLayoutProxy(), 
                		UserPreferences.getInstance().getLastUpdateTime("OpenPlatformAccountGridActivity.LAST_REFRESH_TIME"));
                break;
            case RESET:
                UserPreferences.getInstance().setLastUpdateTime(
                        "OpenPlatformAccountGridActivity.LAST_REFRESH_TIME", 
                        System.currentTimeMillis());
                break;
            default:
                break;
        }
    }
}
