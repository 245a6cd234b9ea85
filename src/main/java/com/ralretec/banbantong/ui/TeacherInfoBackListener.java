/*
 * Closes the TeacherInfoActivity when the attached view is clicked.
 */
package com.ralretec.banbantong.ui;

import android.view.View;

final class TeacherInfoBackListener implements View.OnClickListener  {
	
	final TeacherInfoActivity activity;
	
	TeacherInfoBackListener(TeacherInfoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
