/*
 * Shows the home pop-up menu through menuCountHelper; the menu's entry listeners close it again
 * when clicked.
 */
package com.ralretec.banbantong.ui;

import android.view.View;

/**
 * 首页显示弹出菜单的点击监听器
 */
final class HomeRefreshListener implements View.OnClickListener {
	
	final HomeActivity activity;
	
	HomeRefreshListener(HomeActivity activity) {
		this.activity = activity;
	}

    @Override
	public final void onClick(View v) {
		activity.menuCountHelper.show();
	}

}
