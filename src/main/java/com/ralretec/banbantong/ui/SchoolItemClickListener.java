package com.ralretec.banbantong.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ralretec.banbantong.api.model.School;

/**
 * Handles a tap in the school list by returning the school's name and id with RESULT_OK (-1) and
 * closing the chooser. This completes the request that AreaItemClickListener started.
 */
final class SchoolItemClickListener implements AdapterView.OnItemClickListener {
	final NewChooseSchoolActivity activity;

	SchoolItemClickListener(NewChooseSchoolActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		School school = (School) this.activity.adapter.getItem(position);
		Intent intent = new Intent();
		intent.putExtra("schoolName", school.getSchoolName());
		intent.putExtra("schoolId", school.getSchoolId());
		activity.setResult(-1, intent);
		activity.finish();
	}
}
