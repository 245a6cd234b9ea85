/*
 * Watches the search box. Only the after-change hook acts: when an edit leaves the box empty while
 * the activity's needsRefresh flag is set, the loading view is shown and the search result list is
 * hidden.
 */
package com.ralretec.banbantong.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

final class AccountSearchTextWatcher implements TextWatcher {
	final OpAddAccountActivity activity;

	AccountSearchTextWatcher(OpAddAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void afterTextChanged(Editable s) {
		// TextUtils.isEmpty treats both null and "" as empty, so deleting the last character meets
		// this test.
		if (activity.needsRefresh && TextUtils.isEmpty(s)) {
			// search text cleared
			activity.loadingView.setVisibility(View.VISIBLE);
			activity.searchResultList.setVisibility(View.GONE);
		}
	}
}
