/*
 * Runs the captcha resend countdown together with CaptchaCountdownRunnable. Message 1 stores the
 * remaining seconds and schedules one tick a second later, and message 2 re-enables the captcha
 * button.
 */
package com.ralretec.banbantong.ui;

import android.os.Handler;
import android.os.Message;

/**
 * 获取验证码倒计时
 */
final class CaptchaCountdownHandler extends Handler {
	int countdown;
	final Register1Activity activity;
	
	CaptchaCountdownHandler(Register1Activity register1Activity) {
		activity = register1Activity;
	}

	@Override
	public void handleMessage(Message msg){
		switch(msg.what){
		case 1:
			// msg.obj must be an Integer, and the countdown field it sets is what the runnable
			// decrements.
			countdown = (Integer)msg.obj;
			postDelayed(new CaptchaCountdownRunnable(this), 1000L);
			break;
		case 2:
			activity.getCaptchaButton.setEnabled(true);
			activity.getCaptchaButton.setText("发送验证码");
			activity.nextButton.setText("验证码已发送,请查收.");
			break;
		default:
			break;
		}
	}
}
