/*
 * Handles the result of sending a bulletin: a failure shows the error, which may lead to a
 * re-login, and hides the keyboard; a success confirms, saves the bulletin locally and closes the
 * send screen.
 */
package com.ralretec.banbantong.ui;

import com.ralretec.banbantong.AppException;
import com.ralretec.banbantong.api.request.QuietApiCallback;
import com.ralretec.banbantong.common.AppUtils;
import com.ralretec.banbantong.common.ToastUtil;

/**
 * 发送通知回调
 * 
 * 
 */
final class BulletinSendCallback extends QuietApiCallback {
	final SendBulletinActivity activity;
	private final String title;
	private final String content;

	BulletinSendCallback(SendBulletinActivity activity, String title, String content) {
		this.activity = activity;
		this.title = title;
		this.content = content;
	}

	@Override
	public final void onError(AppException e) {
		if (e != null) {
			e.showErrorAndRelogin(activity);
			AppUtils.hideKeyboardForView(activity, activity.receiverButton);
		}
	}

	@Override
	public final void onSuccess(Object t) {
		ToastUtil.show(activity, "发送成功！");
		AppUtils.hideKeyboardForView(activity, activity.receiverButton);
		// The success result is cast to a String and saved with the title and content this
		// callback was built with.
		SendBulletinActivity.saveBulletins(activity, (String) t, title, content, activity.type);
		activity.finish();
	}

}
