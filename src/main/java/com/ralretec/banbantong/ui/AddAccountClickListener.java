/*
 * One listener serves two views and tells them apart by id. The clear button runs searchAccount
 * with the box's text, or null when getText gives none, plus the activity's account type. The
 * action-bar left button finishes the activity, and other ids are ignored.
 */
package com.ralretec.banbantong.ui;

import android.view.View;

import com.ralretec.banbantong.R;

final class AddAccountClickListener implements View.OnClickListener {
	final OpAddAccountActivity activity;

	AddAccountClickListener(OpAddAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_edit_clear_button:
			activity.searchAccount(activity, activity.searchInput.getText() == null ? null
					: activity.searchInput.getText().toString(), activity.accountType);
			break;
		case R.id.common_actionbar_leftbtn:
			activity.finish();
			break;
		default:
			break;
		}
	}
}
