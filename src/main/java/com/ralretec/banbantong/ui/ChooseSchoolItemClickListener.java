/*
 * Returns the tapped school to the screen that opened the chooser, passing its name and id as the
 * extras "schoolName" and "schoolId" with RESULT_OK, then closes.
 */
package com.ralretec.banbantong.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ralretec.banbantong.api.model.School;

/**
 * 选择学校选项条目点击监听器
 */
final class ChooseSchoolItemClickListener implements AdapterView.OnItemClickListener {

	final ChooseSchoolActivity activity;

	ChooseSchoolItemClickListener(ChooseSchoolActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> adapterView, View view,
			int position, long id) {
		// Reads the item by position from schoolAdapter, so the adapter stored on the activity
		// must be the one currently set on the list.
		School school = (School) activity.schoolAdapter.getItem(position);
		Intent intent = new Intent();
		intent.putExtra("schoolName", school.getSchoolName());
		intent.putExtra("schoolId", school.getSchoolId());
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}

}
