/*
 * Handles the result of the step-two request: on success it opens step three, and on failure it
 * shows a toast unless showErrorAndRelogin handled the error.
 */
package com.ralretec.banbantong.ui;

import android.content.Intent;

import com.ralretec.banbantong.AppException;
import com.ralretec.banbantong.api.request.QuietApiCallback;
import com.ralretec.banbantong.common.ToastUtil;

/**
 * 验证码验证监听器
 */
final class ForgetPwd2VerifyCallback extends QuietApiCallback {

	final ForgetPwd2Activity activity;

	ForgetPwd2VerifyCallback(ForgetPwd2Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSuccess(Object data) {
		// 转到找回密码第3步
		activity.startActivity(new Intent(activity, ForgetPwd3Activity.class));
	}

	@Override
	public final void onError(AppException e) {
		// A null error, or showErrorAndRelogin returning false, shows the recovery-failed toast.
		if (null == e || !e.showErrorAndRelogin(activity)) {
			ToastUtil.show(activity, "找回密码失败!");
		}
	}

}
