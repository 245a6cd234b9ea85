/*
 * A one-off thread that gives itself a message loop, so a long toast can still appear after the
 * crashed main thread has stopped running.
 */
package com.ralretec.banbantong;

import android.os.Looper;

import com.ralretec.banbantong.common.ToastUtil;

/**
 * Started by AppException.uncaughtException while the main thread is dying: shows the crash
 * notice on its own looper in the seconds before the process is killed.
 */
final class CrashNoticeThread extends Thread {
	final AppException exception;

	CrashNoticeThread(AppException exception) {
		this.exception = exception;
	}

	@Override
	public final void run() {
		// Toasts need a Looper on the calling thread, and prepare creates one. loop() then blocks
		// for good, keeping the thread alive until the process ends.
		Looper.prepare();
		// 很抱歉，程序出现异常，即将退出。
		ToastUtil.showLong(exception.context,
				"\u5F88\u62B1\u6B49\uFF0C\u7A0B\u5E8F\u51FA\u73B0\u5F02\u5E38\uFF0C\u5373\u5C06\u9000\u51FA\u3002");
		Looper.loop();
	}
}
