package com.ralretec.banbantong.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Refilters the school list on every text change by passing the whole current search text to the
 * activity's static filterSchools. The before-change and after-change hooks do nothing.
 */
final class SchoolSearchWatcher implements TextWatcher {
	final NewChooseSchoolActivity activity;

	SchoolSearchWatcher(NewChooseSchoolActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(Editable s) {
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		NewChooseSchoolActivity.filterSchools(activity, s.toString());
	}
}
