/*
 * Toggles the follow state of one account row. A profile whose isAttention is 1 goes to
 * OpAddAccountActivity.cancelAttention, and any other value goes to attention; each call gets the
 * adapter and the row position.
 */
package com.ralretec.banbantong.ui;

import android.view.View;

import com.ralretec.banbantong.api.model.AccountProfile;

final class AttentionClickListener implements View.OnClickListener {
	final AccountAdapter adapter;
	private final int position;
	private final AccountProfile account;

	AttentionClickListener (AccountAdapter adapter, AccountProfile account, int position) {
		this.adapter = adapter;
		this.account = account;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (account.getIsAttention() == 1) {
			OpAddAccountActivity.cancelAttention(adapter, position, account);
		} else {
			OpAddAccountActivity.attention(adapter, position, account);
		}
	}
}
