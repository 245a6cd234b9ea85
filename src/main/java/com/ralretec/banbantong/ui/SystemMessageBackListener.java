/*
 * Click handler for SystemMessageActivity that finishes the activity when the clicked view's id is
 * R.id.header_back_view; a click from any other view does nothing.
 */
package com.ralretec.banbantong.ui;

import android.view.View;

import com.ralretec.banbantong.R;

/** 系统消息 */
final class SystemMessageBackListener implements View.OnClickListener {
	final SystemMessageActivity activity;

	SystemMessageBackListener(SystemMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Reacts only to the top-left back button.
		switch (v.getId()) {
		case R.id.header_back_view:
			activity.finish();
			break;
		}
	}
}
