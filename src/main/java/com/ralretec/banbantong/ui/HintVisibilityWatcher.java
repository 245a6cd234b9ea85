/*
 * Shows the subject hint section while the field is empty and hides it otherwise, after every
 * edit; the two earlier callbacks stay empty because only the final text is checked.
 */
package com.ralretec.banbantong.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/** 输入为空时显示提示，否则隐藏 */
final class HintVisibilityWatcher implements TextWatcher {
	final SendBulletinActivity activity;

	HintVisibilityWatcher(SendBulletinActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public final void afterTextChanged(Editable s) {
		// TextUtils.isEmpty treats null and zero length alike, so clearing the field brings the
		// section back.
		if (TextUtils.isEmpty(s))
			activity.subjectSection.setVisibility(View.VISIBLE);
		else
			activity.subjectSection.setVisibility(View.GONE);
	}
}
