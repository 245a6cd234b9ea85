/*
 * Scrolls ChatBaseActivity's message list to its last row unless history is loading, then sets
 * scrollToBottom.
 */
package com.ralretec.banbantong.ui;

import android.os.Build;

final class ScrollToBottomTask implements Runnable {

	final ChatBaseHandler handler;

	ScrollToBottomTask(ChatBaseHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void run() {
		// smoothScrollToPosition exists only from API level 8, so older devices jump with
		// setSelection alone.
		if (Build.VERSION.SDK_INT > 7) {
			if (handler.activity.messageAdapter != null && !handler.activity.loadingHistory) {
				handler.activity.messageListView.smoothScrollToPosition(handler.activity.messageAdapter.getCount() - 1);
				handler.activity.messageListView.setSelection(handler.activity.messageAdapter.getCount() - 1);
			}
		} else {
			if (handler.activity.messageAdapter != null && !handler.activity.loadingHistory) {
				handler.activity.messageListView.setSelection(handler.activity.messageAdapter.getCount() - 1);
			}
		}
		// The flag is set even when the scroll was skipped.
		handler.activity.scrollToBottom = true;
	}
}
