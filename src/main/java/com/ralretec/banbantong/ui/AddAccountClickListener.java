package com.ralretec.banbantong.ui;

import android.view.View;

import com.ralretec.banbantong.R;

/**
 * Searches with the input text, or passes null when there is no text.
 */
final class AddAccountClickListener implements View.OnClickListener {
	final OpAddAccountActivity activity;

	AddAccountClickListener(OpAddAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_search_account:
			activity.searchAccounts(activity, activity.searchInput.getText() == null ? null
					: activity.searchInput.getText().toString(), activity.accountType);
			break;
		// This raw id is compared with the clicked view's id; a click on that view finishes the
		// activity.
		case 2131492950:
			activity.finish();
			break;
		default:
			break;
		}
	}
}
