/*
 * Closes the school chooser; this listener sets no result before finishing, so it returns no
 * school name or id.
 */
package com.ralretec.banbantong.ui;

import android.view.View;

/**
 * 选择学校点击【关闭】监听器
 */
final class ChooseSchoolCloseListener implements View.OnClickListener {

	final ChooseSchoolActivity activity;

	ChooseSchoolCloseListener(ChooseSchoolActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}

}
