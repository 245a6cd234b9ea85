/*
 * Closes the second gender screen without saving, by finishing the activity whatever gender is
 * currently checked.
 */
package com.ralretec.banbantong.ui;

import android.view.View;

/**
 * 选择性别（2）点击【关闭】监听器
 */
final class ChooseGender2CloseListener implements View.OnClickListener {

	final ChooseGenderActivity2 activity;

	ChooseGender2CloseListener(ChooseGenderActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}

}
