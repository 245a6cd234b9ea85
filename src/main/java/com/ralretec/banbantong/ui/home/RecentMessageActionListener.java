/*
 * Deletes a row from the recent message list according to its category: the stored row is removed
 * or hidden through a preference, then the app's recent messages are re-sorted and the fragment's
 * list redrawn so the change shows at once.
 */
package com.ralretec.banbantong.ui.home;

import android.support.v4.app.FragmentActivity;

import com.renvovan.BanbantongApp;
import com.ralretec.banbantong.storage.db.RecentMessageStore;
import com.ralretec.banbantong.storage.db.model.InboxMessage;
import com.ralretec.banbantong.storage.local.UserPreferences;
import com.ralretec.banbantong.ui.adapter.MessageActionListener;

final class RecentMessageActionListener implements MessageActionListener {

	final MessageListFragment fragment;

	RecentMessageActionListener(MessageListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemDelete(int position, InboxMessage message) {
		FragmentActivity activity = this.fragment.getActivity();
		int category = message.getCategory();
		Long sqliteId = message.getSqliteId();
		// Only categories 2 to 6 are handled; any other category leaves the list and storage
		// untouched, with no refresh.
		switch (category) {
		default:
			break;
		case 2:
		case 3:
		case 4:
		case 5:
			// Category 3 is hidden by a preference flag instead of being deleted by sqliteId;
			// categories 2, 4 and 5 delete their stored row.
			if (message.getCategory() == 3) {
				UserPreferences.getInstance().setShowSystemMessageItem(false);
			} else {
				RecentMessageStore.getInstance(activity).deleteBySqliteId(
						sqliteId);
			}
			BanbantongApp.getInstance().sortRecentMessages();
			this.fragment.refreshMessageList();
			break;
		case 6:
			// Category 6 is an entrance controlled by a preference, so turning that preference off
			// removes it from the next sort.
			UserPreferences.getInstance().setShowOpServiceFoldingEntrance(false);
			BanbantongApp.getInstance().sortRecentMessages();
			this.fragment.refreshMessageList();
			break;
		}
	}
}
