/*
 * Share-to-self button on the detail page: it hides the comment box, shows the share panel except
 * for activity type 1, records target 0 in the share model and joins at once.
 */
package com.ralretec.banbantong.ui;

import android.view.View;

import com.ralretec.banbantong.R;

/**
 * Shares to self, with pendingCount set to 0.
 */
final class DetailShareToSelfClickListener implements View.OnClickListener {
	final NewCreditsMarketDetailActivity activity;

	DetailShareToSelfClickListener(NewCreditsMarketDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.findViewById(R.id.comment_container).setVisibility(View.GONE);
		activity.findViewById(R.id.share_panel).setVisibility(View.VISIBLE);
		// Activity type 1 hides the share panel right after it is shown.
		if (activity.activityType == 1) {
			activity.findViewById(R.id.share_panel).setVisibility(View.GONE);
		}
		// The count must be set before setShareTo, which copies the value into the share model.
		activity.pendingCount = 0;
		activity.shareModel.setShareTo(activity.pendingCount);
		// Unlike the class share, this path never looks at pendingItems or relationIds.
		activity.joinActivity(activity.context, activity.shareModel);
	}
}
