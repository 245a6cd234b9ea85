/*
 * Selects male on the second gender screen: it swaps the check marks, sets isMale to true and
 * starts the save.
 */
package com.ralretec.banbantong.ui;

import android.view.View;

/**
 * 选择性别（2）点击【男】监听器
 */
final class ChooseGender2MaleClickListener implements View.OnClickListener {

	final ChooseGenderActivity2 activity;

	ChooseGender2MaleClickListener(ChooseGenderActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Acts only when male is not already checked, so tapping it again sends no second save
		// request.
		if (activity.maleCheck.getVisibility() == View.INVISIBLE) {
			activity.maleCheck.setVisibility(View.VISIBLE);
			activity.femaleCheck.setVisibility(View.INVISIBLE);
			activity.isMale = true;
			activity.saveGender();
		}
	}

}
