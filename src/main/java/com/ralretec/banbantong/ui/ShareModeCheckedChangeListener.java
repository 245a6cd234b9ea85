/*
 * Switches between the product, activity and credit log lists when a button in the radio group is
 * checked. Exactly one of the three becomes visible and the other two are set to GONE. A checked
 * id that matches none of the three buttons changes nothing, so the previous visibility stays.
 */
package com.ralretec.banbantong.ui;

import android.view.View;
import android.widget.RadioGroup;

import com.ralretec.banbantong.R;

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
			activity.exchangeTypeListView.setVisibility(View.VISIBLE);
			activity.activityListView.setVisibility(View.GONE);
			activity.creditLogListView.setVisibility(View.GONE);
		} else if (R.id.radioActivity == checkedId) {
			activity.exchangeTypeListView.setVisibility(View.GONE);
			activity.activityListView.setVisibility(View.VISIBLE);
			activity.creditLogListView.setVisibility(View.GONE);
		} else if (R.id.radioCreditRecord == checkedId) {
			activity.exchangeTypeListView.setVisibility(View.GONE);
			activity.activityListView.setVisibility(View.GONE);
			activity.creditLogListView.setVisibility(View.VISIBLE);
		}
	}

}
