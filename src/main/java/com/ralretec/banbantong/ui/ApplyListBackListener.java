/*
 * Closes the approval list screen only when the clicked view is the return button; a click from
 * any other view does nothing.
 */
package com.ralretec.banbantong.ui;

import android.view.View;

import com.ralretec.banbantong.R;

/** 审批列表 */
final class ApplyListBackListener implements View.OnClickListener {
	final ApplyListActivity activity;

	ApplyListBackListener(ApplyListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.returnBtn:
			activity.finish();
			break;
		}
	}
}
