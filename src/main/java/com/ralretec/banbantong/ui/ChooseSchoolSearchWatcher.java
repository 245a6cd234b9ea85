/*
 * Filters the school list as the user types, passing the whole current search text to
 * filterSchools on every change.
 */
package com.ralretec.banbantong.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 选择学校输入框输入监听器
 */
final class ChooseSchoolSearchWatcher implements TextWatcher {

	final ChooseSchoolActivity activity;

	ChooseSchoolSearchWatcher(ChooseSchoolActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(Editable s) {
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	/**
	 * Only this hook acts; the other two TextWatcher methods are empty, so each text change
	 * filters exactly once.
	 */
	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
		activity.filterSchools(s.toString());
	}

}
