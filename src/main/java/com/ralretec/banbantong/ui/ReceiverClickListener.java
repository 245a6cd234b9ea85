/*
 * Handles the buttons on the receiver-selection screen. Both right-action ids return the selected
 * classes through the activity. Back sets RESULT_CANCELED and finishes, and other ids do nothing.
 */
package com.ralretec.banbantong.ui;

import android.app.Activity;
import android.view.View;

import com.ralretec.banbantong.R;

/**
 * 点击事件监听器
 */
final class ReceiverClickListener implements View.OnClickListener {

	final SelectBulletinReceiverActivity activity;

	ReceiverClickListener(SelectBulletinReceiverActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
        switch (view.getId()) {
		case R.id.right_action:
		case R.id.right_action_button:
			SelectBulletinReceiverActivity.returnSelectedClasses(activity);
			break;
		case R.id.back_button:
			activity.setResult(Activity.RESULT_CANCELED);
			activity.finish();
			break;
		default:
			break;
		}
	}
}
