/*
 * Picks male on the first gender screen and closes it at once, handing the choice back through
 * returnGender.
 */
package com.ralretec.banbantong.ui;

import android.view.View;

/**
 * 选择性别点击【男】监听器
 */
final class ChooseGenderMaleSelectListener implements View.OnClickListener {

	final ChooseGenderActivity activity;

	ChooseGenderMaleSelectListener(ChooseGenderActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// The check marks swap only when male was unchecked, but isMale is set and the screen
		// closes on every tap.
		if (activity.maleCheck.getVisibility() == View.INVISIBLE) {
			activity.maleCheck.setVisibility(View.VISIBLE);
			activity.femaleCheck.setVisibility(View.INVISIBLE);
		}
		activity.isMale = true;
		activity.returnGender();
		activity.finish();
	}

}
