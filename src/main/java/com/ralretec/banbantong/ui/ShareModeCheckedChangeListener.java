package com.ralretec.banbantong.ui;

import android.view.View;
import android.widget.RadioGroup;

import com.ralretec.banbantong.R;

/**
 * Shows only the list that matches the checked radio button; any other id leaves visibility
 * unchanged.
 */
final class ShareModeCheckedChangeListener implements
		RadioGroup.OnCheckedChangeListener {

	final NewCreditsMarketActivity activity;
	
	ShareModeCheckedChangeListener(final NewCreditsMarketActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(final RadioGroup group, int checkedId) {
		if (R.id.radioProduct == checkedId) {
			activity.productListView.setVisibility(View.VISIBLE);
			activity.activityListView.setVisibility(View.GONE);
			activity.recordListView.setVisibility(View.GONE);
		} else if (R.id.radioActivity == checkedId) {
			activity.productListView.setVisibility(View.GONE);
			activity.activityListView.setVisibility(View.VISIBLE);
			activity.recordListView.setVisibility(View.GONE);
		} else if (R.id.radioCreditRecord == checkedId) {
			activity.productListView.setVisibility(View.GONE);
			activity.activityListView.setVisibility(View.GONE);
			activity.recordListView.setVisibility(View.VISIBLE);
		}
	}

}
