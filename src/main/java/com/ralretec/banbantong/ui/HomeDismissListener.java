/*
 * Closes the home pop-up menu through menuCountHelper and does nothing else.
 */
package com.ralretec.banbantong.ui;

import android.view.View;

/**
 * 关闭首页弹出菜单的点击监听器
 */
final class HomeDismissListener implements View.OnClickListener {

	final HomeActivity activity;

	HomeDismissListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.menuCountHelper.dismiss();
	}

}
