/*
 * Switches HomeActivity to the contact tab, setting its title and refreshing the tab icons; a
 * click on the tab already showing does nothing.
 */
package com.ralretec.banbantong.ui;

import android.view.View;

final class ContactTabClickListener implements View.OnClickListener {

	final HomeActivity homeActivity;

	ContactTabClickListener(HomeActivity homeActivity) {
		this.homeActivity = homeActivity;
	}

	@Override
	public final void onClick(View arg0) {
		if (!homeActivity.tabHost.getCurrentTabTag().equals("contact")) {
			homeActivity.titleText.setText("联系人");
			homeActivity.tabHost.setCurrentTabByTag("contact");
			homeActivity.updateTabIcons();
		}

	}
}
