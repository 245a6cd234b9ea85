/*
 * Switches HomeActivity to the me tab, titled 我, and refreshes the tab icons; a click while that
 * tab is showing changes nothing.
 */
package com.ralretec.banbantong.ui;

import android.view.View;

final class MeTabClickListener implements View.OnClickListener {

	final HomeActivity homeActivity;

	MeTabClickListener(HomeActivity homeActivity) {
		this.homeActivity = homeActivity;
	}

	@Override
	public final void onClick(View arg0) {
		if (!homeActivity.tabHost.getCurrentTabTag().equals("me")) {
			homeActivity.titleText.setText("我");
			homeActivity.tabHost.setCurrentTabByTag("me");
			homeActivity.updateTabIcons();
		}

	}
}
