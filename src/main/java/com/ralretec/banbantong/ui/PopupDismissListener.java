/*
 * Dismiss listener for ChatBaseActivity popup windows; onDismiss has an empty body, so a dismissal
 * triggers nothing here.
 */
package com.ralretec.banbantong.ui;

import android.widget.PopupWindow;

final class PopupDismissListener implements PopupWindow.OnDismissListener {

	final ChatBaseActivity activity;

	PopupDismissListener(ChatBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss() {
	}
}
