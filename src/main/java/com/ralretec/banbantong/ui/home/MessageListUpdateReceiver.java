/*
 * Handles the message-list update broadcast. When need_update_user_info is true it resyncs from
 * the server; otherwise it re-sorts recent messages app-wide and redraws the list.
 */
package com.ralretec.banbantong.ui.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.renvovan.BanbantongApp;
import com.ralretec.banbantong.common.ObjectUtils;

final class MessageListUpdateReceiver extends BroadcastReceiver {

	final MessageListFragment owner;

	MessageListUpdateReceiver(MessageListFragment fragment) {
		owner = fragment;
	}

	@Override
	final public void onReceive(Context context, Intent intent) {
		if (ObjectUtils.equalsNullSafe(
				"com.ralretec.banbantong.ui.fragment.ACTION_MESSAGE_LIST_UPDATE", intent.getAction())) {
			if (intent.getBooleanExtra(
					"need_update_user_info", false)) {
				owner.syncFromServer();
			} else {
				BanbantongApp.getInstance().sortRecentMessages();
				owner.refreshMessageList();
			}
		}
		// This runs for any action received and applies the scroll offsets that
		// ScrollStateListener saved when the list last went idle.
		owner.messageListView.scrollTo(owner.totalItemCount, owner.visibleItemCount);
	}

}
