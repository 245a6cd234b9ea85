/*
 * Hides the share overlay, sets shareTo to 0, then starts sharing through activity.shareTo. With a
 * value other than 1, ShareTask's success path shows a toast instead of sharing to classes.
 */
package com.ralretec.banbantong.ui;

import android.view.View;

import com.ralretec.banbantong.R;

final class ShareToSelfClickListener implements View.OnClickListener {
	
	final NewCreditsMarketActivity activity;

	ShareToSelfClickListener(NewCreditsMarketActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(final View view) {
		activity.findViewById(R.id.share_dialog_overlay).setVisibility(
				View.GONE);
		activity.shareTo = 0;
		// shareTo must be set on shareInfo before it is shared.
		activity.shareInfo.setShareTo(activity.shareTo);
		activity.shareTo(activity.context, activity.shareInfo);
	}

}
