/*
 * Opens the new-child form from the children info screen. The form's result returns here under
 * request code 3.
 */
package com.ralretec.banbantong.ui;

import android.content.Intent;
import android.view.View;

/**孩子信息新增监听*/
final class NewChildrenInfoAddClickListener implements View.OnClickListener {
	final NewChildrenInfoActivity activity;

	NewChildrenInfoAddClickListener(NewChildrenInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(activity, NewAddChildActivity.class);
		activity.startActivityForResult(intent, 3);
	}
}
