/*
 * Handles a tap in the grade list. It records the grade's name on the activity and opens the class
 * chooser with that grade's classes, using request code 1 so the picked class comes back as a
 * result.
 */
package com.ralretec.banbantong.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ralretec.banbantong.api.model.Grade;

import java.util.ArrayList;

final class GradeItemClickListener implements AdapterView.OnItemClickListener {
	final NewChooseGradeActivity activity;

	GradeItemClickListener(NewChooseGradeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (this.activity.adapter != null) {
			Grade localGrade = this.activity.adapter.getItem(position);
			if (localGrade != null) {
				this.activity.gradeName = localGrade.getGradeName();
				Intent intent = new Intent(activity, NewChooseClassActivity.class);
				// The ArrayList cast selects the Serializable putExtra overload and throws if the
				// grade holds a different List type.
				intent.putExtra("classList", (ArrayList) localGrade.getClassesList());
				activity.startActivityForResult(intent, 1);
			}
		}
	}
}
