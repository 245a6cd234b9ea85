/*
 * Handles a tap in the class list by returning that class's name, id and head teacher name to the
 * calling screen, then closing the chooser.
 */
package com.ralretec.banbantong.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ralretec.banbantong.api.model.ClassSummary;

final class ChooseClassItemClickListener implements AdapterView.OnItemClickListener {
	final NewChooseClassActivity activity;

	ChooseClassItemClickListener(NewChooseClassActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ClassSummary classSummary = this.activity.adapter.getItem(position);
		Intent intent = new Intent();
		intent.putExtra("className", classSummary.getClassName());
		intent.putExtra("classId", classSummary.getId());
		intent.putExtra("headTeacherName", classSummary.getHeadTeacherName());
		// -1 equals Activity.RESULT_OK, so the caller's onActivityResult receives a successful
		// pick with these extras.
		activity.setResult(-1, intent);
		activity.finish();
	}
}
