package com.ralretec.banbantong.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ralretec.banbantong.api.model.AreaInfo;

/**
 * Opens the school chooser for the tapped area.
 */
final class AreaItemClickListener implements AdapterView.OnItemClickListener {
	final NewChooseAreaActiivty activity;

	AreaItemClickListener(NewChooseAreaActiivty activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
		// Taps that arrive before the areas have loaded are ignored.
		if (this.activity.adapter != null) {
			AreaInfo localAreaInfo = this.activity.adapter.getItem(paramInt);
			if (localAreaInfo != null) {
				Intent localIntent = new Intent(activity, NewChooseSchoolActivity.class);
				localIntent.putExtra("areaId", localAreaInfo.getAreaId());
				// Request code 1; the school chooser's result comes back to this activity.
				activity.startActivityForResult(localIntent, 1);
			}
		}
	}
}
