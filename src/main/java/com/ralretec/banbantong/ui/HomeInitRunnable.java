/*
 * When run, checks for an app update for the home screen by calling AppUpdateHelper.checkUpdate.
 */
package com.ralretec.banbantong.ui;

import com.ralretec.banbantong.common.AppUpdateHelper;

final class HomeInitRunnable implements Runnable {

	final HomeActivity activity;

	HomeInitRunnable(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		AppUpdateHelper.checkUpdate(activity);
	}

}
