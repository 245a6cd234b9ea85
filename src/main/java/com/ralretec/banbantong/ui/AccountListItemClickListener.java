/*
 * Forwards a tap on one row's action button to the adapter's actionListener, passing along the
 * adapter, the row position and the account captured when this listener was built.
 */
package com.ralretec.banbantong.ui;

import android.view.View;

import com.ralretec.banbantong.api.model.AccountProfile;

/**
 * 关注按钮的点击监听器
 */
final class AccountListItemClickListener implements View.OnClickListener {

    /**
     * Fixed at construction, so a row reused for another account needs a new listener to report
     * the new position.
     */
    private final int position;
    private final AccountProfile account;
    final AccountListAdapter adapter;

    AccountListItemClickListener(AccountListAdapter adapter, int position,
                              AccountProfile account) {
        super();
        this.adapter = adapter;
        this.position = position;
        this.account = account;
    }

	@Override
	public final void onClick(View v) {
		// The adapter must have setOnActionClick called before any row is tapped.
		adapter.actionListener.onAccountAction(adapter, position, account);
	}
}
