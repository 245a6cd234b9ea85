/*
 * Click listener that hides the activity's share dialog overlay by setting it to GONE, which takes
 * it out of the layout as well.
 */
package com.ralretec.banbantong.ui;

import android.view.View;

import com.ralretec.banbantong.R;

final class DismissOverlayClickListener implements View.OnClickListener {

	final NewCreditsMarketActivity activity;
	
	DismissOverlayClickListener(NewCreditsMarketActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(final View view) {
		activity.findViewById(R.id.share_dialog_overlay).setVisibility(
				View.GONE);
	}

}
