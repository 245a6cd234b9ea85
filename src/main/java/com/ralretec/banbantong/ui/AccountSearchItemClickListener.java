/*
 * Handles a tap on a row of the activity's account adapter: the profile at that position goes to
 * openAccountInfo, and a position that yields no profile is ignored.
 */
package com.ralretec.banbantong.ui;

import android.view.View;
import android.widget.AdapterView;

import com.ralretec.banbantong.api.model.AccountProfile;

final class AccountSearchItemClickListener implements AdapterView.OnItemClickListener {
	final OpAddAccountActivity activity;

	AccountSearchItemClickListener(OpAddAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		AccountProfile profile = activity.accountAdapter.getItem(position);
		if (profile != null) {
			activity.openAccountInfo(profile);
		}
	}
}
