/*
 * One countdown tick: it lowers the count and updates the button label before scheduling the next
 * tick, or sends message 2 when the count reaches zero.
 */
package com.ralretec.banbantong.ui;

final class ForgetPwd1CountdownRunnable implements Runnable {

	final ForgetPwd1CountdownHandler handler;

	ForgetPwd1CountdownRunnable(ForgetPwd1CountdownHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void run() {
		handler.count--;
		// Starting from 120, the first tick shows 119; when the count reaches 0, message 2 ends
		// the countdown.
		if (handler.count > 0) {
			handler.activity.captchaButton
					.setText(String.valueOf(handler.count) + "\"后重新发送");
			handler.obtainMessage(1, handler.count).sendToTarget();
		} else {
			handler.obtainMessage(2).sendToTarget();
		}
	}

}
