/*
 * Handles the request for a verification code on the first password recovery step. On success it
 * disables the code button, labels it with a 120-second wait and starts the countdown by sending
 * message 1 with 120 to the handler; on failure it shows a toast unless the error was already
 * handled.
 */
package com.ralretec.banbantong.ui;

import com.ralretec.banbantong.AppException;
import com.ralretec.banbantong.R;
import com.ralretec.banbantong.api.request.QuietApiCallback;
import com.ralretec.banbantong.common.ToastUtil;

/**
 * 获取验证码监听器
 */
final class ForgetPwd1CaptchaCallback extends QuietApiCallback {

	final ForgetPwd1Activity activity;

	ForgetPwd1CaptchaCallback(ForgetPwd1Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSuccess(Object data) {
		activity.captchaButton.setText("120\"后重新发送");
		activity.captchaButton.setEnabled(false);
		activity.captchaButton.setTextColor(activity.getResources()
				.getColor(R.color.captcha_button_disabled));
		activity.nextButton.setText(R.string.forget_pwd_verify_sent);
		activity.handler.obtainMessage(1, 120).sendToTarget();
	}

	@Override
	public final void onError(AppException e) {
		// A null error, or showErrorAndRelogin returning false, leads to the generic toast.
		if ((null == e || !e.showErrorAndRelogin(activity))) {
			ToastUtil.show(activity, "获取验证码失败!");
		}
	}

}
