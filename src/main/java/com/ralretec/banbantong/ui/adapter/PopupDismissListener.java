/*
 * Closes the comment popup when a moment row is tapped while the popup is showing. It also hides
 * the soft keyboard through the adapter's context, which it casts to MomentsActivity.
 */
package com.ralretec.banbantong.ui.adapter;

import android.view.View;

import com.ralretec.banbantong.common.AppUtils;
import com.ralretec.banbantong.ui.MomentsActivity;

final class PopupDismissListener implements View.OnClickListener {
	
	final MomentsAdapter adapter;

	PopupDismissListener(MomentsAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View v) {
		if (adapter.popupMenu.isShow()) {
			adapter.popupMenu.show(false);
			AppUtils.hideKeyboard((MomentsActivity) adapter.context);
		}
	}

}
