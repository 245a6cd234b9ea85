/*
 * Shows the share panel and hides the comment container. When the activity's activityType is 1,
 * the panel is hidden again at once, so both end up hidden.
 */
package com.ralretec.banbantong.ui;

import android.view.View;

import com.ralretec.banbantong.R;

/**
 * Handles share click event to show share panel.
 * 
 */
final class ShowPanelClickListener implements View.OnClickListener {
	final NewCreditsMarketDetailActivity activity;

	ShowPanelClickListener(NewCreditsMarketDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.findViewById(R.id.share_panel).setVisibility(View.VISIBLE);
		activity.findViewById(R.id.comment_container).setVisibility(View.GONE);
		if (activity.activityType == 1) {
			activity.findViewById(R.id.share_panel).setVisibility(View.GONE);
		}
	}
}
