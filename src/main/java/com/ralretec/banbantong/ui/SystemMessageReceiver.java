/*
 * Appends a newly received system message to the open list when the broadcast carries the
 * system-message action; broadcasts with other actions are ignored.
 */
package com.ralretec.banbantong.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

/** 系统消息接收 */
final class SystemMessageReceiver extends BroadcastReceiver {
	final SystemMessageActivity activity;

	SystemMessageReceiver(SystemMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if ("com.ralretec.banbantong.ui.ACTION_SYSTEM_MESSAGE_RECV".equals(intent.getAction())) {
			Serializable msg = intent.getSerializableExtra("msg");
			// Skipped when the extra is missing or the adapter is not set yet, so such messages
			// are dropped, not queued.
			if (msg != null && activity.adapter != null) {
				activity.adapter.addItem(msg);
			}
		}
	}
}
