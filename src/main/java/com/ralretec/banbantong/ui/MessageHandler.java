/*
 * Receives the list built by MessageLoader: for a message whose what code is 2 it dismisses any
 * loading dialog and shows the list from obj; other codes are ignored.
 */
package com.ralretec.banbantong.ui;

import android.os.Handler;
import android.os.Message;

import java.util.List;

/** 系统消息加载完成后刷新列表 */
final class MessageHandler extends Handler {
	final SystemMessageActivity activity;

	MessageHandler(SystemMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 2) {
			if (activity.loadingDialog != null) {
				activity.loadingDialog.dismiss();
			}
			activity.showMessages((List<?>) msg.obj);
		}
	}
}
