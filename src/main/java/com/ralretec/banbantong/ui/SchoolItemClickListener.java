package com.ralretec.banbantong.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ralretec.banbantong.api.model.School;

/**
 * Returns the tapped school to the caller as the activity result.
 */
final class SchoolItemClickListener implements AdapterView.OnItemClickListener {
	final NewChooseSchoolActivity activity;

	SchoolItemClickListener(NewChooseSchoolActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
		School localSchool = (School) this.activity.adapter.getItem(paramInt);
		Intent localIntent = new Intent();
		localIntent.putExtra("schoolName", localSchool.getSchoolName());
		localIntent.putExtra("schoolId", localSchool.getSchoolId());
		// -1 is Activity.RESULT_OK.
		activity.setResult(-1, localIntent);
		activity.finish();
	}
}
