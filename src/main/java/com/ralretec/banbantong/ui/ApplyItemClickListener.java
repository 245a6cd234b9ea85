package com.ralretec.banbantong.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * Opens the detail for the tapped application.
 */
final class ApplyItemClickListener implements AdapterView.OnItemClickListener {
	
	final ApplyListActivity activity;
	
	ApplyItemClickListener(ApplyListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// the list has a header row, so positions are shifted by one
		ApplyListActivity.onApplyItemClick(activity, activity.adapter.getItem(position - 1));
	}
}
