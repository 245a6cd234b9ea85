/*
 * Switches HomeActivity to the desk tab with the campus title and refreshed tab icons, and ignores
 * clicks while that tab is already current.
 */
package com.ralretec.banbantong.ui;

import android.view.View;

final class DeskTabClickListener implements View.OnClickListener {

	final HomeActivity homeActivity;

	DeskTabClickListener(HomeActivity homeActivity) {
		this.homeActivity = homeActivity;
	}

	@Override
	public final void onClick(View arg0) {
		if (!homeActivity.tabHost.getCurrentTabTag().equals("desk")) {
			homeActivity.titleText.setText("校园");
			homeActivity.tabHost.setCurrentTabByTag("desk");
			homeActivity.updateTabIcons();
		}

	}
}
