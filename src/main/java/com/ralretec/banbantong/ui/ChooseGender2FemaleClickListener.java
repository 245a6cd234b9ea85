/*
 * Selects female on the second gender screen: it swaps the check marks, sets isMale to false and
 * starts the save.
 */
package com.ralretec.banbantong.ui;

import android.view.View;

/**
 * 选择性别（2）点击【女】监听器
 */
final class ChooseGender2FemaleClickListener implements View.OnClickListener {

	final ChooseGenderActivity2 activity;

	ChooseGender2FemaleClickListener(ChooseGenderActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Acts only when female is not already checked, so a repeated tap sends no second save
		// request.
		if (activity.femaleCheck.getVisibility() == View.INVISIBLE) {
			activity.femaleCheck.setVisibility(View.VISIBLE);
			activity.maleCheck.setVisibility(View.INVISIBLE);
			activity.isMale = false;
			activity.saveGender();
		}
	}

}
