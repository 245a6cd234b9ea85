/*
 * Receives the result of BitmapDecodeRunnable. Message what 0 shows the decoded bitmap, and any
 * other what shows a decode-failure toast.
 */
package com.ralretec.banbantong.ui;

import android.os.Handler;
import android.os.Message;

import com.ralretec.banbantong.common.ToastUtil;

import java.lang.ref.WeakReference;

/**
 * 预览Handler
 */
final class PreviewHandler extends Handler {
	/**
	 * A weak reference lets the activity be collected while messages are still queued, and
	 * messages that arrive afterwards are dropped.
	 */
	private WeakReference<PreviewActivity> activityRef;
	
	PreviewHandler(PreviewActivity activity) {
		activityRef = new WeakReference<PreviewActivity>(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		PreviewActivity activity = activityRef.get();
		if (activity != null) {
			if (msg.what == 0) {
				activity.showBitmap();
			} else {
				ToastUtil.show(activity, "图片解析失败.");
			}
		}
		super.handleMessage(msg);
	}
}
