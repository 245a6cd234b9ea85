/*
 * Dialog click handler that logs in as the type-1 account from the stored two-account string,
 * using the password given at construction.
 */
package com.ralretec.banbantong.api.request;

import android.content.Context;
import android.content.DialogInterface;

import com.ralretec.banbantong.storage.local.AppPreferences;

final class OnAccountTypeOneClick implements DialogInterface.OnClickListener {
	private final Context context;
	private final String password;

	OnAccountTypeOneClick(Context context, String password) {
		this.context = context;
		this.password = password;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		String username = AccountManager.parseAccountByType(
				AppPreferences.getInstance().getDoubleTypeData(), 1);
		// The chosen type is saved before the request is sent, so a later switchAccount starts
		// from type 1.
		AppPreferences.getInstance().setAccountType(1);
		LoginTask task = new LoginTask(context, username, password);
		task.setAccountType("1");
		AccountManager.sendLogin(context, username, password, "1", 0, task);
	}

}
