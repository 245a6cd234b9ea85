/*
 * Handles the done control on the first gender screen: returnGender is called before finish, so
 * anything it records happens while the screen is still open.
 */
package com.ralretec.banbantong.ui;

import android.view.View;

/**
 * 选择性别点击【完成】监听器
 */
final class ChooseGenderDoneListener implements View.OnClickListener {

	final ChooseGenderActivity activity;

	ChooseGenderDoneListener(ChooseGenderActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.returnGender();
		activity.finish();
	}

}
