/*
 * Performs the logout once the user confirms: it disconnects XMPP, clears the in-memory session,
 * the stored login flag and the access token, resets first-login and offline-message flags, clears
 * double-type data, then opens the login screen and finishes the other screens.
 */
package com.ralretec.banbantong.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.renvovan.BanbantongApp;
import com.ralretec.banbantong.AppManager;
import com.ralretec.banbantong.storage.local.AppPreferences;
import com.ralretec.banbantong.storage.local.UserPreferences;
import com.ralretec.banbantong.xmpp.XmppConnectionManager;

/**
 * 确定退出
 * 
 * 
 */
final class LogoutConfirmListener implements DialogInterface.OnClickListener {
	final LogoutClickListener owner;
	
	LogoutConfirmListener(LogoutClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The connection is dropped first, before the session and token are cleared.
		XmppConnectionManager.getInstance(owner.activity).disconnect();
		BanbantongApp.getInstance().clearUserSession();
		AppPreferences.getInstance().setLoginComplete(Boolean.valueOf(false));
		AppPreferences.getInstance().clearAccessToken();
		UserPreferences.getInstance().setIsFirstLogin(true);
		AppPreferences.getInstance().setIsFromLoginForLoadOfflineMessage(true); 
		AppPreferences.getInstance().clearDoubleTypeData();
		AppPreferences.getInstance().disableDoubleType();
		// The login screen is started before the other screens and this one are finished.
		owner.activity.startActivity(new Intent(owner.activity, LoginActivity.class));
		AppManager.getAppManager().finishAll();
		owner.activity.finish();
	}
}
