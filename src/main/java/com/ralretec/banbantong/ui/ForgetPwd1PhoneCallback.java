/*
 * Handles the result of checking the verification code on the first recovery step. On success it
 * opens step two with the phone number; on failure it shows a wrong-code toast unless the error
 * was already handled.
 */
package com.ralretec.banbantong.ui;

import android.content.Intent;

import com.ralretec.banbantong.AppException;
import com.ralretec.banbantong.api.request.QuietApiCallback;
import com.ralretec.banbantong.common.ToastUtil;

/**
 * 验证码校验监听器
 */
final class ForgetPwd1PhoneCallback extends QuietApiCallback {

	final ForgetPwd1Activity activity;
	private final String phoneNum;

	ForgetPwd1PhoneCallback(ForgetPwd1Activity activity, String phoneNum) {
		this.activity = activity;
		this.phoneNum = phoneNum;
	}

	@Override
	public final void onSuccess(Object data) {
		// 进入找回密码第2步
		Intent intent = new Intent(activity, ForgetPwd2Activity.class);
		intent.putExtra("phoneNum", phoneNum);
		// Request code 10 lets this screen recognise the result coming back from step two.
		activity.startActivityForResult(intent, 10);
	}

	@Override
	public final void onError(AppException e) {
		if (null == e || !e.showErrorAndRelogin(activity)) {
			ToastUtil.show(activity, "验证码输入错误!");
		}
	}

}
