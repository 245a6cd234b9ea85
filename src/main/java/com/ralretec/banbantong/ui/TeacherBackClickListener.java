/*
 * Closes the TeacherActivity when the attached view is clicked.
 */
package com.ralretec.banbantong.ui;

import android.view.View;

final class TeacherBackClickListener implements View.OnClickListener {

	final TeacherActivity activity;

	TeacherBackClickListener(TeacherActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}


}
