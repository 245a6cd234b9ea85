/*
 * Launches OpenPlatformAccountInfoActivity for the bound account when a view is clicked. It passes
 * the account's id and name plus a from value of 3, and uses the adapter's activity as context and
 * launcher.
 */
package com.ralretec.banbantong.ui.adapter;

import android.content.Intent;
import android.view.View;

import com.ralretec.banbantong.api.model.AccountProfile;
import com.ralretec.banbantong.ui.OpenPlatformAccountInfoActivity;

final class OpenPlatformAccountClickListener implements View.OnClickListener {
	final ChatAdapter adapter;
	private final AccountProfile account;

	OpenPlatformAccountClickListener(ChatAdapter adapter, AccountProfile account) {
		this.adapter = adapter;
		this.account = account;
	}

	@Override
	final public void onClick(View v) {
		final Intent intent = new Intent(adapter.activity,
				OpenPlatformAccountInfoActivity.class);
		intent.putExtra("account_id", account.getAccountId());
		intent.putExtra("account_name", account.getName());
		intent.putExtra("from", 3);
		adapter.activity.startActivity(intent);
	}

}
