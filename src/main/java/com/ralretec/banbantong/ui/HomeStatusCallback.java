/*
 * Reacts to a prompt status on the home screen: status 2 exits the app through AppUtils.exitApp,
 * and every other status is ignored.
 */
package com.ralretec.banbantong.ui;

import com.ralretec.banbantong.api.model.PromptStatus;
import com.ralretec.banbantong.common.AppUtils;
import com.ralretec.banbantong.common.PromptCallback;

/**
 * 首页状态监听器
 */
final class HomeStatusCallback implements PromptCallback {
	
	final HomeActivity activity;

	HomeStatusCallback(HomeActivity activity) {
		this.activity = activity;
	}

    @Override
	public final void onResult(PromptStatus status) {
		switch (status.getStatus()) {
		case 2:
			AppUtils.exitApp(activity);
		default:
			break;
		}
	}

}
