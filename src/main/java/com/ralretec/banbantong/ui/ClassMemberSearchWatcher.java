/*
 * Searches class members on each text change, passing the raw text and true to searchMembers.
 */
package com.ralretec.banbantong.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 班级成员搜索框输入监听器
 */
final class ClassMemberSearchWatcher implements TextWatcher {

	final ClassMemberActivity activity;
	
	ClassMemberSearchWatcher(ClassMemberActivity activity) {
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
	 * afterTextChanged and beforeTextChanged are empty, so only this hook triggers a search.
	 */
	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
		activity.searchMembers(s, true);
	}

}
