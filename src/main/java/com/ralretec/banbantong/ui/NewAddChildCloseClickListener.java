/*
 * Closes the new-child form on click, without submitting or setting a result.
 */
package com.ralretec.banbantong.ui;

import android.view.View;

/**新增孩子点击退出*/
final class NewAddChildCloseClickListener implements View.OnClickListener {
	final NewAddChildActivity activity;

	NewAddChildCloseClickListener(NewAddChildActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
