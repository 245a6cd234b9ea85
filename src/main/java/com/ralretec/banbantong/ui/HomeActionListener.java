/*
 * One entry of the home pop-up menu: it holds a type and text, closes the menu and starts sending
 * a bulletin with them.
 */
package com.ralretec.banbantong.ui;

import android.view.View;

/**
 * 首页弹出菜单操作的点击监听器
 */
final class HomeActionListener implements View.OnClickListener {
	
	final HomeActivity activity;
	
	/**
	 * Fixed for each menu entry and passed unchanged to startSendBulletin.
	 */
	private final int type;
	private final String text;
	
	HomeActionListener(HomeActivity activity, int type, String text) {
		this.activity = activity;
		this.type = type;
		this.text = text;
	}

    @Override
	public final void onClick(View v) {
		activity.menuCountHelper.dismiss();
		HomeActivity.startSendBulletin(activity, type, text);
	}

}
