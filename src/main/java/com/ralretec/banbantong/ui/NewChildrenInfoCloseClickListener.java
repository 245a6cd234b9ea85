/*
 * Closes the children info screen on each click, without setting a result.
 */
package com.ralretec.banbantong.ui;

import android.view.View;

/**孩子信息关闭监听*/
final class NewChildrenInfoCloseClickListener implements View.OnClickListener {
	final NewChildrenInfoActivity activity;

	NewChildrenInfoCloseClickListener(NewChildrenInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
