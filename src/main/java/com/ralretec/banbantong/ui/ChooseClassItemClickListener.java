package com.ralretec.banbantong.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ralretec.banbantong.api.model.ClassSummary;

/**
 * Returns the tapped class to the caller as the activity result.
 */
final class ChooseClassItemClickListener implements AdapterView.OnItemClickListener {
	final NewChooseClassActivity activity;

	ChooseClassItemClickListener(NewChooseClassActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
		ClassSummary localClassSummary = this.activity.adapter.getItem(paramInt);
		Intent localIntent = new Intent();
		localIntent.putExtra("className", localClassSummary.getClassName());
		localIntent.putExtra("classId", localClassSummary.getId());
		localIntent.putExtra("headTeacherName", localClassSummary.getHeadTeacherName());
		// -1 is Activity.RESULT_OK, which the caller needs in order to accept the extras.
		activity.setResult(-1, localIntent);
		activity.finish();
	}
}
