/*
 * Picks the screen that follows the welcome screen, then finishes the welcome activity. The
 * beginner guide comes first whenever "guide_app" has not been shown, whatever the login state.
 * After that, a completed login connects XMPP, initializes the app and opens HomeActivity;
 * otherwise LoginActivity opens.
 */
package com.ralretec.banbantong.ui;

import android.app.Activity;
import android.content.Intent;

import com.renvovan.BanbantongApp;
import com.ralretec.banbantong.storage.local.AppPreferences;
import com.ralretec.banbantong.xmpp.XmppConnectionManager;

final class WelcomeNavigator implements Runnable {
	
	final WelcomeActivity activity;
	
	WelcomeNavigator(WelcomeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		// 是否第一次引导
		Class<? extends Activity> targetActivity = null;
		AppPreferences settings = AppPreferences.getInstance();
		if(settings.isLoginComplete()) {
			if(!settings.isGuideShow("guide_app")) {
				targetActivity = BeginnerGuideActivity.class;
			} else {
				// Open the connection.
				XmppConnectionManager connectionManager = XmppConnectionManager.getInstance(activity);
				connectionManager.connect();
				BanbantongApp.initApp(activity);
				targetActivity = HomeActivity.class;
			}
		} else {
			if(!settings.isGuideShow("guide_app")) {
				targetActivity = BeginnerGuideActivity.class;
			} else {
				targetActivity = LoginActivity.class;
			}
		}
		activity.startActivity(new Intent(activity, targetActivity));
		// Finishing after the start removes the welcome screen from the back stack, so Back does
		// not return to it.
		activity.finish();
	}
}
