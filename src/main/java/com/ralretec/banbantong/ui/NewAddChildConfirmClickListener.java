/*
 * Submits the new-child form through the activity's submitForm on each click.
 */
package com.ralretec.banbantong.ui;

import android.view.View;

/**新增孩子点击确定*/
final class NewAddChildConfirmClickListener implements View.OnClickListener {
	final NewAddChildActivity activity;

	NewAddChildConfirmClickListener(NewAddChildActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.submitForm();
	}
}
