/*
 * Handles taps on the message list by taking the tapped InboxMessage from the owner's adapter and
 * dispatching on its category to system messages, a conversation, an account chat or the service
 * account list.
 */
package com.ralretec.banbantong.ui.home;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ralretec.banbantong.storage.db.model.InboxMessage;
import com.ralretec.banbantong.ui.OpServiceAccountListActivity;

final class ItemClickListener implements AdapterView.OnItemClickListener {

	final MessageListFragment owner;

	ItemClickListener(MessageListFragment fragment) {
		owner = fragment;
	}

	@Override
	final public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// The list position is used directly as the adapter index, so list positions must line up
		// with the adapter's items.
		InboxMessage message = owner.adapter.getItem(position);
		Context context = parent.getContext();

		// Category 3 opens the system messages, 1, 2 and 4 open the conversation, 5 the account
		// chat and 6 the service account list; any other category does nothing.
		switch (message.getCategory()) {
		case 3:
			MessageListFragment.startSystemMessageActivity(context);
			break;
		case 1:
		case 2:
		case 4:
			owner.openConversation(context, message);
			break;
		case 5:
			owner.openAccountChat(context, message);
			break;
		case 6:
			// The service account list is started from the list view's context, not through the
			// fragment.
			Intent intent = new Intent(context,
					OpServiceAccountListActivity.class);
			context.startActivity(intent);
			break;
		}
	}

}
