/*
 * Reacts to two app broadcasts on HomeActivity: a received-message broadcast updates badges
 * according to its type extra, and a role-change broadcast rechecks the platform switch.
 */
package com.ralretec.banbantong.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * 类描述： 用于接收消息对应的广播，用于显示IM红点角标或刷新消息
 */
final class HomeMessageReceiver extends BroadcastReceiver {

	/** 广播消息接收类所属HomeActivity */
	final HomeActivity homeActivity;

	/**
	 * 默认构造函数
	 * 
	 * @param home
	 */
	HomeMessageReceiver(HomeActivity home) {
		this.homeActivity = home;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.content.BroadcastReceiver#onReceive(android.content.Context,
	 * android.content.Intent)
	 */
	@Override
	public final void onReceive(Context context, Intent intent) {
		final String action = intent.getAction();
		if ("com.ralretec.banbantong.ui.ACTION_MESSAGE_RECV".equals(action)) {
			// A missing type extra reads as -1 and, like any type other than 5, 6 or 7, changes
			// nothing.
			final int type = intent.getIntExtra("type", -1);
			switch (type) {
			case 5:
				// Type 5 only shows the desk badge, while types 6 and 7 recompute the badges
				// through updateBadges.
				homeActivity.deskBadge.setVisibility(View.VISIBLE);
				break;
			case 6:
			case 7:
				homeActivity.updateBadges();
				break;
			default:
				break;

			}
		} else if ("com.ralretec.banbantong.ui.ACTION_XJ_ROLE_CHANGE".equals(action)) {
			HomeActivity.recheckPlatformSwitch(homeActivity);
		}
	}
}
