/*
 * Keeps the "last updated" label of the fragment's pull-to-refresh view. When the view goes back
 * to RESET, the current time is stored under the refresh key; when a new pull starts, that stored
 * time is shown through DateUtil.
 */
package com.ralretec.banbantong.ui.home;

import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ralretec.banbantong.common.DateUtil;
import com.ralretec.banbantong.storage.local.UserPreferences;

final class PullRefreshStateListener implements PullToRefreshBase.OnPullEventListener<ScrollView> {
	
	final MessageListFragment fragment;

	PullRefreshStateListener(MessageListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onPullEvent(PullToRefreshBase.State state) {
		switch (state) {
		default:
			break;
		case RESET:
			// Saved at RESET, so the label shows the time the last pull ended, not when it began.
			UserPreferences.getInstance().setLastUpdateTime("NewMessageFragment.LAST_REFRESH_TIME", System.currentTimeMillis());
			break;
		case PULL_TO_REFRESH:
			DateUtil.setLastUpdatedLabel(this.fragment.scrollRefreshView.getLoadingLayoutProxy(),
                    UserPreferences.getInstance().getLastUpdateTime("NewMessageFragment.LAST_REFRESH_TIME"));
		}
	}
}
