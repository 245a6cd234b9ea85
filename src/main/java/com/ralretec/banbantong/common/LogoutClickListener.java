/*
 * Handles the signed-in-elsewhere dialog's button: dismisses it, clears double-type login data,
 * records the XMPP conflict as notified, disconnects, resets login state and token, clears the
 * session, finishes all tracked activities, then opens LoginActivity. Unlike ExpiredClickListener
 * it leaves the thread pool running.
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
import com.ralretec.banbantong.ui.LoginActivity;
import com.ralretec.banbantong.xmpp.XmppConnectionManager;

final class LogoutClickListener implements DialogInterface.OnClickListener {
	private final Context context;

	LogoutClickListener(Context context) {
		this.context = context;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Any failure is caught and printed, and the remaining steps, including opening the login
		// screen, are skipped.
		try {
			dialog.dismiss();
			// 清除双子星登陆标志
			AppPreferences.getInstance().disableDoubleType();
			AppPreferences.getInstance().clearDoubleTypeData();

			AppPreferences.getInstance().setXmppConflictNotified(true);

			XmppConnectionManager xmppManager = XmppConnectionManager
					.getInstance(context);
			xmppManager.disconnect();

			AppPreferences.getInstance().setLoginComplete(false);
			AppPreferences.getInstance().clearAccessToken();
			BanbantongApp.getInstance().clearUserSession();
			UserPreferences.getInstance().setIsFirstLogin(true);
			AppPreferences.getInstance().setIsFromLoginForLoadOfflineMessage(
					true);

			AppManager.getAppManager().finishAll();
			Intent intent = new Intent(context, LoginActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);

			if (context instanceof Activity) {
				((Activity) context).finish();
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
