/*
 * Drives the resend countdown of the verification code button together with
 * ForgetPwd1CountdownRunnable.
 */
package com.ralretec.banbantong.ui;

import android.os.Handler;
import android.os.Message;
import com.ralretec.banbantong.R;

final class ForgetPwd1CountdownHandler extends Handler {

	final ForgetPwd1Activity activity;
	/**
	 * Seconds left, set from each message 1 and lowered by the runnable.
	 */
	int count;

	ForgetPwd1CountdownHandler(ForgetPwd1Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		// Stores the count and schedules one tick a second later; the tick sends message 1 again,
		// so the countdown advances about once a second.
		case 1:
			count = (Integer) msg.obj;
			postDelayed(new ForgetPwd1CountdownRunnable(this), 1000);
			break;
		// Ends the countdown by re-enabling the code button and restoring both labels.
		case 2:
			activity.captchaButton.setEnabled(true);
			activity.captchaButton.setTextColor(activity.getResources()
					.getColor(R.color.captcha_button_enabled));
			activity.captchaButton.setText("发送验证码");
			activity.nextButton.setText(R.string.forget_pwd_next);
			break;
		default:
			break;
		}
	}

}
