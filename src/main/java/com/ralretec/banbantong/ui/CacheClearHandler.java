/*
 * Reports the outcome of a cache clear to the user, using the codes ClearCacheTask sends: 1 for
 * success and 2 for failure.
 */
package com.ralretec.banbantong.ui;

import android.os.Handler;
import android.os.Message;

import com.ralretec.banbantong.common.ToastUtil;

final class CacheClearHandler extends Handler {
	
	final CacheClearActivity activity;

	CacheClearHandler(CacheClearActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		// The progress dialog is dismissed for every message code before any toast is shown.
		if (activity.dialog != null) {
			activity.dialog.dismiss();
		}
		switch (msg.what) {
		case 1:
			ToastUtil.show(activity, "清除缓存成功.");
			break;
		case 2:
			ToastUtil.show(activity, "清除出错，请重试.");
			break;
		}
	}

}
