/*
 * Dialog click handler that logs in as the type-2 account from the stored two-account string,
 * using the password given at construction.
 */
package com.ralretec.banbantong.api.request;

import android.content.Context;
import android.content.DialogInterface;

import com.ralretec.banbantong.storage.local.AppPreferences;

final class OnAccountTypeTwoClick implements DialogInterface.OnClickListener {
	private final Context context;
	private final String password;

	OnAccountTypeTwoClick(Context context, String password) {
		this.context = context;
		this.password = password;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		String username = AccountManager.parseAccountByType(AppPreferences
				.getInstance().getDoubleTypeData(), 2);
		// The chosen type is saved before the request is sent, so a later switchAccount starts
		// from type 2.
		AppPreferences.getInstance().setAccountType(2);
		LoginTask task = new LoginTask(context, username, password);
		task.setAccountType("2");
		AccountManager.sendLogin(context, username, password, "2", 0, task);
	}

}
