package com.ralretec.banbantong.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Filters the school list on every keystroke.
 */
final class SchoolSearchWatcher implements TextWatcher {
	final NewChooseSchoolActivity activity;

	SchoolSearchWatcher(NewChooseSchoolActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(Editable paramEditable) {
	}

	@Override
	public final void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
	}

	@Override
	public final void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
		// Called once for each change, including when the field is cleared to an empty string.
		NewChooseSchoolActivity.filterSchools(activity, paramCharSequence.toString());
	}
}
