/*
 * Runs message-list UI updates for ChatBaseActivity: what -3 scrolls to the end, 1 and 2 refresh
 * the adapter, and 3 positions the list at the row index given in msg.obj.
 */
package com.ralretec.banbantong.ui;

import android.os.Handler;
import android.os.Message;

final class ChatBaseHandler extends Handler {

	final ChatBaseActivity activity;

	ChatBaseHandler(ChatBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case -3:
			// ScrollToBottomTask runs on the list view 100 ms later.
			activity.messageListView.postDelayed(new ScrollToBottomTask(this), 100);
			break;
		case 1:
			activity.messageAdapter.notifyDataSetChanged();
			break;
		case 2:
			activity.messageAdapter.notifyDataSetChanged();
			break;
		case 3:
			int pos = (Integer) msg.obj;
			int before = activity.messageListView.getCount();
			if (pos > 0) {
				activity.messageAdapter.notifyDataSetChanged();
				activity.messageListView.setSelectionFromTop(pos, activity.pullDownView.getTopViewHeight());
			} else {
				activity.messageListView.setSelectionFromTop(0, activity.pullDownView.getTopViewHeight());
			}
			// scrollToBottom stays true unless the list already had rows and pos is positive: for
			// example, before 20 and pos 10 select row 10 below the top view and clear the flag.
			if (before <= 0) {
				activity.scrollToBottom = true;
			} else {
				if (pos <= 0) {
					activity.scrollToBottom = true;
				} else {
					activity.scrollToBottom = false;
				}
			}
			break;
		}
	}

}
