/*
 * Picks female on the first gender screen and closes it at once, handing the choice back through
 * returnGender.
 */
package com.ralretec.banbantong.ui;

import android.view.View;

/**
 * 选择性别点击【女】监听器
 */
final class ChooseGenderFemaleSelectListener implements View.OnClickListener {

	final ChooseGenderActivity activity;

	ChooseGenderFemaleSelectListener(ChooseGenderActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// The check marks swap only when female was unchecked, but isMale is set and the screen
		// closes on every tap.
		if (activity.femaleCheck.getVisibility() == View.INVISIBLE) {
			activity.femaleCheck.setVisibility(View.VISIBLE);
			activity.maleCheck.setVisibility(View.INVISIBLE);
		}
		activity.isMale = false;
		activity.returnGender();
		activity.finish();
	}

}
