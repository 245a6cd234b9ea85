/*
 * Handles a tap on a row of the activity's search adapter: the row's item is cast to
 * AccountSummary and passed to openAccountInfo, and a position with no item is ignored.
 */
package com.ralretec.banbantong.ui;

import android.view.View;
import android.widget.AdapterView;

import com.ralretec.banbantong.api.model.AccountSummary;

final class AccountAdapterItemClickListener implements AdapterView.OnItemClickListener {
	final OpAddAccountActivity activity;

	AccountAdapterItemClickListener(OpAddAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		AccountSummary summary = (AccountSummary) activity.searchAdapter.getItem(position);
		if (summary != null) {
			activity.openAccountInfo(summary);
		}
	}
}
