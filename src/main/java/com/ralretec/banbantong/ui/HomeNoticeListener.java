/*
 * Runs one home pop-up menu entry: it closes the menu held by menuCountHelper, then starts sending
 * a bulletin of the fixed type 1 with the text given at construction.
 */
package com.ralretec.banbantong.ui;

import android.view.View;

/**
 * 首页弹出菜单操作（类型固定为1）的点击监听器
 */
final class HomeNoticeListener implements View.OnClickListener {
	
	final HomeActivity activity;
	
	private final int type;
	private final String text;
	
	HomeNoticeListener(HomeActivity activity, String text) {
		this.activity = activity;
		// The type is always 1 here; other types use HomeActionListener.
		this.type = 1;
		this.text = text;
	}

    @Override
	public final void onClick(View v) {
		// Closes the menu before the action runs, so it does not stay over any page that gets
		// opened.
		activity.menuCountHelper.dismiss();
		HomeActivity.startSendBulletin(activity, type, text);
	}

}
