/*
 * Handles the account-expired dialog's button by signing the user out. It dismisses the dialog,
 * clears double-type login data, disconnects XMPP, stops the thread pool, resets the login flag,
 * access token, first-login and offline-message flags, clears the session, then starts
 * LoginActivity before finishing all tracked activities.
 */
package com.ralretec.banbantong.common;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.renvovan.BanbantongApp;
import com.ralretec.banbantong.AppManager;
import com.ralretec.banbantong.storage.local.AppPreferences;
import com.ralretec.banbantong.storage.local.UserPreferences;
import com.ralretec.banbantong.task.ThreadPoolManager;
import com.ralretec.banbantong.ui.LoginActivity;
import com.ralretec.banbantong.xmpp.XmppConnectionManager;

final class ExpiredClickListener implements DialogInterface.OnClickListener {
	private final Context context;

	ExpiredClickListener(Context context) {
		this.context = context;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		Context context = this.context;
		// 清除双子星登陆标志
		AppPreferences.getInstance().disableDoubleType();
		AppPreferences.getInstance().clearDoubleTypeData();

		XmppConnectionManager xmppManager = XmppConnectionManager
				.getInstance(context);
		xmppManager.disconnect();
		ThreadPoolManager.getInstance().shutdown();
		AppPreferences.getInstance().setLoginComplete(false);
		AppPreferences.getInstance().clearAccessToken();
		UserPreferences.getInstance().setIsFirstLogin(true);
		AppPreferences.getInstance().setIsFromLoginForLoadOfflineMessage(true);
		BanbantongApp.getInstance().clearUserSession();

		Intent intent = new Intent(context, LoginActivity.class);
		// NEW_TASK is needed because the stored context may not be an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);

		AppManager.getAppManager().finishAll();

		if (context instanceof Activity) {
			((Activity) context).finish();
		}
	}
}
