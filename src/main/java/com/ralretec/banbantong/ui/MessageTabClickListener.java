/*
 * Switches HomeActivity to the message tab with its title and refreshed icons, and skips the work
 * when the message tab is already current.
 */
package com.ralretec.banbantong.ui;

import android.view.View;

final class MessageTabClickListener implements View.OnClickListener {

	final HomeActivity homeActivity;

	MessageTabClickListener(HomeActivity homeActivity) {
		this.homeActivity = homeActivity;
	}

	@Override
	public final void onClick(View arg0) {
		if (!homeActivity.tabHost.getCurrentTabTag().equals("message")) {
			homeActivity.titleText.setText("知了");
			homeActivity.tabHost.setCurrentTabByTag("message");
			homeActivity.updateTabIcons();
		}
	}
}
