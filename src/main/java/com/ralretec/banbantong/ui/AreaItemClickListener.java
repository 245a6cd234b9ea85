/*
 * Handles taps in the area list by opening the school chooser for the tapped area's id, with
 * request code 1 so the picked school comes back as a result.
 */
package com.ralretec.banbantong.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ralretec.banbantong.api.model.AreaInfo;

final class AreaItemClickListener implements AdapterView.OnItemClickListener {
	final NewChooseAreaActiivty activity;

	AreaItemClickListener(NewChooseAreaActiivty activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Taps made before the adapter exists, or on a null item, are ignored.
		if (this.activity.adapter != null) {
			AreaInfo areaInfo = this.activity.adapter.getItem(position);
			if (areaInfo != null) {
				Intent intent = new Intent(activity, NewChooseSchoolActivity.class);
				intent.putExtra("areaId", areaInfo.getAreaId());
				activity.startActivityForResult(intent, 1);
			}
		}
	}
}
