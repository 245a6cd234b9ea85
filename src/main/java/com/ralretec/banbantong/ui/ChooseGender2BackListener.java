/*
 * Handles the back control on the second gender screen by saving the gender if it changed, or else
 * just closing the screen.
 */
package com.ralretec.banbantong.ui;

import android.view.View;

/**
 * 选择性别（2）点击【返回】监听器
 */
final class ChooseGender2BackListener implements View.OnClickListener {

	final ChooseGenderActivity2 activity;

	ChooseGender2BackListener(ChooseGenderActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Comparing with initialIsMale means no save request is sent when the user is back on the
		// gender the screen opened with.
		if (activity.initialIsMale != activity.isMale) {
			activity.saveGender();
		} else {
			activity.finish();
		}
	}

}
