/*
 * Closes the add-child screen when its close control is clicked, by finishing the activity without
 * setting a result.
 */
package com.ralretec.banbantong.ui;

import android.view.View;

/**
 * 添加孩子点击【关闭】监听器
 */
final class AddChildCloseListener implements View.OnClickListener {

	final AddChildActivity activity;

	AddChildCloseListener(AddChildActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}

}
